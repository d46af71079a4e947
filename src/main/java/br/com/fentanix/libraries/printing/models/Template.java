/*
 * Abstract base type for templates; it declares no members.
 */
package br.com.fentanix.libraries.printing.models;

public abstract class Template {
}
