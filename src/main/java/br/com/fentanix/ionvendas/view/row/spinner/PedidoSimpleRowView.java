/*
 * Shows a Pedido in the closed spinner as its number and date, using the ERP number when one is
 * set.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PedidoSimpleRowView
    extends RowView<Pedido>
{

    TextViewIon textViewNumero;
    TextViewIon textViewData;


    public PedidoSimpleRowView(Context context) {
        super(context);
    }

    public TextViewIon getTextViewNumero() { return this.textViewNumero; }

    public TextViewIon getTextViewData() { return this.textViewData; }

    /**
     * A null p still reaches super.bind, then the method returns with the views untouched.
     * Example: numeroERP 0 and numero 12 show 12; numeroERP 5031 shows 5031; numero -1 shows
     * opcao_nenhum with the date hidden.
     */
    public void bindPedidoSimple(Pedido p, int index) {
        super.bind(p, index);

        if (p == null) {
            return;
        }

        if (p.getNumero() == -1) {
            getTextViewData().setVisibility(View.GONE);
            getTextViewNumero().setText(R.string.opcao_nenhum);
        } else {
            getTextViewData().setVisibility(View.VISIBLE);
            if (p.getNumeroERP() != 0) {
                getTextViewNumero().setValue(p.getNumeroERP());
            } else {
                getTextViewNumero().setValue(p.getNumero());
            }

            getTextViewData().setValue(p.getData());
        }
    }

}
