/*
 * Empty ErrorInfo subtype that adds no fields or constructors.
 */
package br.com.fentanix.ionvendas.exception2;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class ExtraException extends ErrorInfo {
}
