/*
 * Holds one PaymentRequestMessage, fixed at construction and returned by the getter, with no other
 * state or behavior.
 */
package br.com.fentanix.ionvendas.payment;

import br.com.fentanix.ionvendas.entity.system.payment.PaymentRequestMessage;

public class PaymentMessageHolder {

    private final PaymentRequestMessage message;
    
    public PaymentMessageHolder(PaymentRequestMessage message) {
        
        this.message = message;
        
    }

    public PaymentRequestMessage getMessage() {
        return message;
    }
    
}
