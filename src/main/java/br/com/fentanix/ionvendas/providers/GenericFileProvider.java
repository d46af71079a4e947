/*
 * Subclasses the AndroidX FileProvider without adding any behavior of its own.
 */
package br.com.fentanix.ionvendas.providers;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
