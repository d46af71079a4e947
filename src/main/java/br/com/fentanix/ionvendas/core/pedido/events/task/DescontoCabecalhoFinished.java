package br.com.fentanix.ionvendas.core.pedido.events.task;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Posted when the header discount task of the order finishes; the code is the caller's tag.
 */
public class DescontoCabecalhoFinished extends ErrorInfo {

    public DescontoCabecalhoFinished(String tag) {
        super(tag);
    }
}
