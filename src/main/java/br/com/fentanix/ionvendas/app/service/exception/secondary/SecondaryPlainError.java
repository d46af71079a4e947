package br.com.fentanix.ionvendas.app.service.exception.secondary;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento de início ou de fim de uma tarefa do gerenciador; code é o nome da tarefa.
 */
public class SecondaryPlainError extends ErrorInfo {

    public SecondaryPlainError(String code) {
        super(code);
    }
}
