/*
 * Splits an amount evenly across a payment plan's due dates, producing one installment per date.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.entity.PedidoParcelaData;
import br.com.fentanix.ionvendas.entity.Plpag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PedidoParcelaCalculator extends AbstractDisposable {
    public PedidoParcelaCalculator() {}

    public ArrayList<PedidoParcelaData> calculaParcelas(final Plpag plpag, double valor) {
        ArrayList<PedidoParcelaData> parcelas = new ArrayList<>();

        if (plpag != null) {
            List<Date> datasVencimento = plpag.getParcelaDatas();
            // There is no rounding or remainder adjustment: 100.0 over three dates gives 33.333...
            // each. An empty date list or a null plan yields an empty result.
            double valorUnitario = valor / datasVencimento.size();

            for (Date data: datasVencimento) {
                parcelas.add(new PedidoParcelaData(data, valorUnitario));
            }
        }

        return parcelas;
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void dispose() {

    }
}
