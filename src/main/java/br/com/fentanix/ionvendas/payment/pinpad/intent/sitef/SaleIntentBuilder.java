/*
 * Builds the Sitef sale intent, adding the card modality, the restrictions and, for credit, the
 * installment count.
 */
package br.com.fentanix.ionvendas.payment.pinpad.intent.sitef;

public class SaleIntentBuilder extends SitefIntentBuilder {

    @Override
    public void putDefaults() {
        super.putDefaults();

        if (this.isDebito()) {
            this.putExtra("modalidade", "2");
            this.putExtra("restricoes", "TransacoesHabilitadas=16");
        }
        else if (this.isCredito()) {
            this.putExtra("modalidade", "3");
            // Three installments give "TransacoesHabilitadas=27" and numParcelas "3"; one
            // installment gives "=26".
            this.putExtra("restricoes", "TransacoesHabilitadas=" + (this.isParcelado() ? "27" : "26"));
            this.putExtra("numParcelas", String.valueOf(this.getInstallments()));
        }
    }

}
