/*
 * Event holding only a message, though it is built from an old and a new Regiao.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class RegiaoEvent extends ErrorInfo {

    /**
     * Only errorMessage reaches the superclass constructor.
     */
    public RegiaoEvent(String errorMessage, Regiao oldRegiao, Regiao newRegiao) {
        super(errorMessage);
    }
}
