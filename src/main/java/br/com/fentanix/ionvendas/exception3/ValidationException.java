package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorInfo;

/**
 * Carries only a description with no cause, for failures detected by checks rather than by a
 * thrown exception.
 */
public class ValidationException extends ErrorInfo {

    /**
     * Creates the exception with a description.
     *
     * @param descricao Description of the error
     */
    public ValidationException(String descricao) {
        super(descricao);
    }
}
