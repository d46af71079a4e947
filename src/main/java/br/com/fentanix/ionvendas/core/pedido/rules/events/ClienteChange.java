package br.com.fentanix.ionvendas.core.pedido.rules.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Change of the order's client while an order step runs; the steps list it among their action classes.
 */
public class ClienteChange extends ErrorInfo {
}
