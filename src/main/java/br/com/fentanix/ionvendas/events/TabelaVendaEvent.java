/*
 * Event holding only a message, though it is built from an old and a new TabelaVenda.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class TabelaVendaEvent extends ErrorInfo {

    /**
     * Only errorMessage is handed on to the superclass constructor.
     */
    public TabelaVendaEvent(String errorMessage, TabelaVenda oldTabelaVenda, TabelaVenda newTabelaVenda) {
        super(errorMessage);
    }
}
