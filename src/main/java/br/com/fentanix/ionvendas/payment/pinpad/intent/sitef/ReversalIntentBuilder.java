/*
 * Builds the Sitef reversal intent, adding modalidade 200 only for an order that holds pinpad
 * payment data and is cancelled or refused.
 */
package br.com.fentanix.ionvendas.payment.pinpad.intent.sitef;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public class ReversalIntentBuilder extends SitefIntentBuilder {

    @Override
    public void putDefaults() {
        // Parent defaults are written first, so when a check below throws, build returns no intent
        // but the extras map already holds them.
        super.putDefaults();

        if (this.getPedido().getDadosRecebidosPagamentoPinpad() == null || this.getPedido().getDadosRecebidosPagamentoPinpad().isEmpty()) {
            throw new IonRuntimeException("O pedido não possui os dados de pagamento através do Pinpad");
        }
        else if (this.getPedido().getStatus() != Pedido.StatusPedido.CANCELADO && this.getPedido().getStatus() != Pedido.StatusPedido.RECUSADO) {
            throw new IonRuntimeException("O pedido deve estar cancelado ou recusado para que seja possível realizar o estorno do pagamento.");
        }
        else {
            this.putExtra("modalidade", "200");
        }
    }

}
