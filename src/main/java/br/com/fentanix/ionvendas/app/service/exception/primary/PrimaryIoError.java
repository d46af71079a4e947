package br.com.fentanix.ionvendas.app.service.exception.primary;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Evento de falha de uma tarefa do gerenciador; code é o nome da tarefa e cause, a exceção.
 */
public class PrimaryIoError extends ErrorWithCause {

    public PrimaryIoError(String code, Exception cause) {
        super(code, cause);
    }
}
