package br.com.fentanix.ionvendas.app.service.exception.secondary;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento de início ou de fim de uma tarefa do gerenciador; code é o nome da tarefa.
 */
public class SecondaryInputError extends ErrorInfo {

    public SecondaryInputError(String code) {
        super(code);
    }
}
