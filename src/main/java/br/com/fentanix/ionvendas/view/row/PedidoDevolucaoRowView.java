/*
 * Row showing one returned order: seller code, issue date, client code and name, return, invoice
 * and order numbers, branch, reason and returned value. The view fields are filled by
 * PedidoDevolucaoRowView_ after it inflates the layout, so bind requires an inflated row.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoDevolucaoRowView extends RowView<PedidoDevolucao> {

    public PedidoDevolucaoRowView(Context context) {
        super(context);
    }

    TextViewIon issueDateText;

    TextViewIon clientText;

    TextViewIon returnNumberText;

    TextViewIon invoiceNumberText;

    TextViewIon orderNumberText;

    TextViewIon branchText;

    TextViewIon reasonText;

    TextViewIon returnValueText;

    TextViewIon sellerText;

    @Override
    public void bind(PedidoDevolucao devolucao, int index) {
        super.bind(devolucao, index);

        // Built as HTML so that only the seller code appears in bold after the plain label.
        sellerText.setText(Html.fromHtml("Vendedor: <b>" + devolucao.getCodigoVendedor() + "</b>"));

        issueDateText.setValue(devolucao.getDtEmissao());
        // Client code as formatted by TextFormatter.integerFormat, one space, then the company
        // name.
        clientText.setText(TextFormatter.integerFormat.format(devolucao.getCodCli())
                + " " + devolucao.getRazaoSocial());
        returnNumberText.setValue(devolucao.getNumDevolucao());
        invoiceNumberText.setValue(devolucao.getNumNota());
        orderNumberText.setValue(devolucao.getNumPedido());
        branchText.setValue(devolucao.getCodFilial());
        reasonText.setValue(devolucao.getMotivo());
        returnValueText.setValue(devolucao.getVlDevolucao());
    }

    public PedidoDevolucaoRowView(Context context, AttributeSet set) {
        super(context, set);
    }

    public PedidoDevolucaoRowView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

}
