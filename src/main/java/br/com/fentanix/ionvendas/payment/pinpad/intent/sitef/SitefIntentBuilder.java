/*
 * Sets the Sitef client activity action and the connection extras shared by the Sitef sale and
 * reversal builders, taking them from the agreement's service data and the paired pinpad.
 */
package br.com.fentanix.ionvendas.payment.pinpad.intent.sitef;

import br.com.fentanix.ionvendas.payment.pinpad.intent.PinpadIntentBuilder;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;

public abstract class SitefIntentBuilder extends PinpadIntentBuilder {

    public SitefIntentBuilder() {
        super("br.com.jaldazo.sitef.msitef.ACTIVITY_CLISITEF");
    }

    @Override
    public void putDefaults() {
        super.putDefaults();

        // A missing service-data key becomes an empty string instead of null.
        this.putExtra("empresaSitef", ObjectFallbacks.defaultIfNull(this.getAgreement().getServiceData().get("empresaSitef"), "").toString());
        this.putExtra("enderecoSitef", ObjectFallbacks.defaultIfNull(this.getAgreement().getServiceData().get("enderecoSitef"), "").toString());
        this.putExtra("CNPJ_CPF", ObjectFallbacks.defaultIfNull(this.getAgreement().getServiceData().get("cnpjSitef"), "").toString());
        this.putExtra("operador", "0001");
        this.putExtra("tipoPinpad", "ANDROID_BT");
        this.putExtra("timeoutcoleta", String.valueOf(180));
        // Drops the first nine characters, so "00:11:22:33:44:55" gives "33:44:55". An address
        // shorter than nine characters makes substring throw.
        this.putExtra("terminalSitef", this.getPinpadDevice().substring(9));
        this.putExtra("pinpadMac", this.getPinpadDevice());
    }

}
