/*
 * ErrorInfo subclass with no members; its only constructor is the implicit no-argument one.
 */
package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class SimpleException extends ErrorInfo {

}
