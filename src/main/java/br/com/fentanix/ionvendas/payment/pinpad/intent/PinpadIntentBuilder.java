/*
 * Builds an Android Intent for a pinpad payment app from an order (Pedido) and a payment
 * agreement. Callers set both, then call build. build checks the inputs in createIntent, lets
 * putDefaults (extended by subclasses) fill a string map of extras, and copies that map onto the
 * intent. The order's common payment plan and its charge supply the installment and credit/debit
 * answers. The pinpad address is read from the BluetoothManager singleton on each call.
 */
package br.com.fentanix.ionvendas.payment.pinpad.intent;

import android.content.Intent;

import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class PinpadIntentBuilder {
    /**
     * Extras live in one map for the builder's whole lifetime, so a second build keeps the first
     * build's keys and overwrites any it writes again.
     */
    private final HashMap<String, String> extras;
    private String action;
    private AcordoPagamentoModel agreement;
    private Pedido pedido;

    public PinpadIntentBuilder(String action) {
        this.extras = new HashMap<>();
        this.action = action;
    }

    /**
     * Reverses the encoding done in putDefaults, so "1250" gives 12.5. Returns null when the key
     * is absent, and a non-numeric value makes Double.parseDouble throw.
     */
    public static Double parseValor(HashMap<String, String> extras) {
        Double valor = null;
        if (extras.containsKey("valor")) {
            valor = Double.parseDouble(extras.get("valor")) / 100d;
        }
        return valor;
    }

    public final Intent build() {
        // Validation runs before putDefaults, so overrides can rely on a non-null order, agreement
        // and pinpad address.
        Intent intent = this.createIntent();
        this.putDefaults();

        for (Map.Entry<String, String> entry : this.getExtras().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        return intent;
    }

    public AcordoPagamentoModel getAgreement() {
        return agreement;
    }

    public String getAction() {
        return action;
    }

    public Cobranca getCobranca() {
        return this.getPedido().getCobranca();
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public int getInstallments() {
        // A plan with a null or zero installment count counts as one installment, which keeps
        // isParcelado false.
        return NumberUtils2.isNullOrZero(this.getPlpag().getNumParcelas()) ? 1 : this.getPlpag().getNumParcelas();
    }

    public Pedido getPedido() {
        return this.pedido;
    }

    public String getPinpadDevice() {
        BluetoothManager manager = BluetoothManager.getInstance();
        return manager.getPinpadAddress();
    }

    public Plpag getPlpag() {
        return PaymentPlanHelper.getPlan(this.getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM);
    }

    public boolean isCredito() {
        return this.getCobranca().isOperacaoCredito();
    }

    public boolean isDebito() {
        return this.getCobranca().isOperacaoDebito();
    }

    public boolean isParcelado() {
        return this.getInstallments() > 1;
    }

    protected Intent createIntent() {
        if (this.getAction() == null || this.getAction().isEmpty()) {
            throw new IonRuntimeException("A action para a intent deve ser informada");
        }

        if (this.getPedido() == null) {
            throw new IonRuntimeException("O pedido não pode ser nulo.");
        }

        if (this.getAgreement() == null) {
            throw new IonRuntimeException("O acordo de pagamento não pode ser nulo.");
        }

        if (this.getPinpadDevice() == null || this.getPinpadDevice().isEmpty()) {
            throw new IonRuntimeException("O dispositivo PINPAD deve ser configurado primeiro. Faça isso em Configurações > Dispositivos.", 1);
        }

        return new Intent(this.getAction());
    }

    protected void putDefaults() {
        // Turns the total into cents as bare digits: 12.5 formats as "12.50" ("12,50" under a
        // comma locale), and getDigits strips the separator, giving "1250" either way.
        this.putExtra("valor", StringUtils.getDigits(String.format("%.2f", this.getPedido().getTotalizadores().getPrecoVenda())));
    }

    protected void putExtra(String key, String value) {
        this.getExtras().put(key, value);
    }

    public void setAgreement(AcordoPagamentoModel agreement) {
        this.agreement = agreement;
    }

    public void setPedido(Pedido pedido) {
        this.pedido = pedido;
    }

}
