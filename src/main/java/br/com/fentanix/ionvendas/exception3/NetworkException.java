package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Wraps a network-related failure, keeping both a description and the originating exception.
 */
public class NetworkException extends ErrorWithCause
{
    /**
     * Creates the exception with a description and cause.
     *
     * @param descricao Description of the error
     * @param cause     The underlying exception
     */
    public NetworkException(String descricao, Exception cause)
    {
        super(descricao, cause);
    }

}
