package br.com.fentanix.ionvendas.exception.api;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Evento de falha de uma tarefa que chama a API, com a exceção que a interrompeu.
 */
public class WrappedApiException extends ErrorWithCause {

    public WrappedApiException(Exception exception) {
        super(exception);
    }

    public WrappedApiException(String message, Exception exception) {
        super(message, exception);
    }

    public Exception getException() {
        return getCause();
    }
}
