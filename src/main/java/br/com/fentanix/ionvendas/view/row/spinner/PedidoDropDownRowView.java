/*
 * Shows a Pedido in a drop-down row as its number, its date and the getPrecoVenda value of its
 * totals, or as the opcao_nenhum text alone when its number is -1.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PedidoDropDownRowView
    extends RowView<Pedido>
{

    TextViewIon textViewNumero;
    TextViewIon textViewData;
    TextViewIon textViewValor;


    public PedidoDropDownRowView(Context context) {
        super(context);
    }

    public TextViewIon getTextViewNumero() { return this.textViewNumero; }

    public TextViewIon getTextViewData() { return this.textViewData; }

    public TextViewIon getTextViewValor() { return this.textViewValor; }

    public void bindPedidoDropDown(Pedido p, int index) {
        super.bind(p, index);

        // p must not be null. For -1 the date and value views are hidden. The else branch makes
        // them visible again, which a recycled row needs after it has shown the -1 entry.
        if (p.getNumero() == -1) {
            getTextViewData().setVisibility(View.GONE);
            getTextViewValor().setVisibility(View.GONE);
            getTextViewNumero().setText(R.string.opcao_nenhum);
        } else {
            getTextViewData().setVisibility(View.VISIBLE);
            getTextViewValor().setVisibility(View.VISIBLE);
            getTextViewNumero().setValue(p.getNumero());
            getTextViewData().setValue(p.getData());
            getTextViewValor().setValue(p.getTotalizadores().getPrecoVenda());
        }

    }

}
