package br.com.fentanix.ionvendas.app.service.exception.primary;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Evento de início ou de fim de uma tarefa do gerenciador; code é o nome da tarefa.
 */
public class PrimaryQueryError extends ErrorInfo {

    public PrimaryQueryError(String code) {
        super(code);
    }
}
