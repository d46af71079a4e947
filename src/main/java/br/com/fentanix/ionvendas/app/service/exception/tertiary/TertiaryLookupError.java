package br.com.fentanix.ionvendas.app.service.exception.tertiary;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento de início ou de fim de uma tarefa do gerenciador; code é o nome da tarefa.
 */
public class TertiaryLookupError extends ErrorInfo {

    public TertiaryLookupError(String code) {
        super(code);
    }
}
