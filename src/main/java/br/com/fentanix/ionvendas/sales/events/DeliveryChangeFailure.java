/*
 * A delivery-type change error: the message goes to ErrorInfo and the new TipoEntrega becomes the
 * error's data through setData.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class DeliveryChangeFailure extends ErrorInfo {

    public DeliveryChangeFailure(String message, TipoEntrega oldDelivery, TipoEntrega newDelivery) {
        super(message);
        setData(newDelivery);
    }

}
