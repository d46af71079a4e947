package br.com.fentanix.ionvendas.service.pedido.eventos.pedidos;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Asks the order product lists to reload. Posted without a tag, so it reaches every list tab.
 */
public class ListagemRefreshEvent extends ErrorInfo {

    public ListagemRefreshEvent() {
        super();
    }
}
