/*
 * Marker subtype of ErrorInfo with no members, built through the no-argument constructor.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class EmptyInfo extends ErrorInfo {
}
