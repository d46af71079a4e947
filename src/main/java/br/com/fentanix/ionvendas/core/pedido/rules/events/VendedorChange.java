package br.com.fentanix.ionvendas.core.pedido.rules.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Change of the seller while an order step runs; the steps list it among their action classes.
 */
public class VendedorChange extends ErrorInfo {
}
