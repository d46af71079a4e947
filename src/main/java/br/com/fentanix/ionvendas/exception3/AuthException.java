/*
 * Error holding a description and its causing exception, both passed unchanged to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class AuthException extends ErrorWithCause {

    public AuthException(String descricao, Exception cause) {
        super(descricao, cause);
    }
}
