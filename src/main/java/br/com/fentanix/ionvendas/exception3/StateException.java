/*
 * ErrorInfo subclass built from a description alone, which it passes on unchanged.
 */
package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class StateException extends ErrorInfo {

    public StateException(String descricao) {
        super(descricao);
    }
}
