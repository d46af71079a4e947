package br.com.fentanix.ionvendas.app.service.exception.primary;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Evento de falha de uma tarefa do gerenciador; code é o nome da tarefa e cause, a exceção.
 */
public class PrimaryEmptyError extends ErrorWithCause {

    public PrimaryEmptyError(String code, Exception cause) {
        super(code, cause);
    }
}
