/*
 * An ErrorInfo subtype that adds nothing, so it is created through ErrorInfo's no-argument
 * constructor.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class GenericFailure extends ErrorInfo {
}
