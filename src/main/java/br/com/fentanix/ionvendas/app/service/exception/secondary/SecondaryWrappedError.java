package br.com.fentanix.ionvendas.app.service.exception.secondary;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Evento de falha de uma tarefa do gerenciador; code é o nome da tarefa e cause, a exceção.
 */
public class SecondaryWrappedError extends ErrorWithCause {

    public SecondaryWrappedError(String code, Exception cause) {
        super(code, cause);
    }
}
