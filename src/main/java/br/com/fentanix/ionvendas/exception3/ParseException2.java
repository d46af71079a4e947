/*
 * Error pairing a description with its causing exception, both passed unchanged to ErrorWithCause.
 */
package br.com.fentanix.ionvendas.exception3;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

public class ParseException2 extends ErrorWithCause {

    public ParseException2(String descricao, Exception cause) {
        super(descricao, cause);
    }
}
