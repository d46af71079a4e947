/*
 * ErrorWithCause subclass taking a description and a causing exception, both passed on unchanged.
 */
package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class StorageException extends ErrorWithCause {

    public StorageException(String descricao, Exception cause) {
        super(descricao, cause);
    }
}
