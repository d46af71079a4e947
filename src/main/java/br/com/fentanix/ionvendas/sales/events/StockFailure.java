/*
 * A stock error handing both its message and an untyped values object to ErrorInfo's two-argument
 * constructor.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class StockFailure extends ErrorInfo {

    public StockFailure(String message, Object values) {
        super(message, values);
    }
}
