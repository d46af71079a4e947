/*
 * Row for one stock-count record, showing the client's name via toString, the trade name and the
 * record date. The client must be non-null, since both text lines call through it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoque;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class HistoricoColetaEstoqueRowView
        extends RowView<ClienteColetaEstoque> {

    TextViewIon textViewRazaoSocial;
    TextViewIon textViewFantasia;
    TextViewIon textViewData;

    public HistoricoColetaEstoqueRowView(Context context) {
        super(context);
    }

    public void bindEstoque(ClienteColetaEstoque coletaEstoque, int position){
        super.bind(coletaEstoque, position);

        // The first line uses the client's toString, not a dedicated getter, so its content
        // follows that method.
        textViewRazaoSocial.setText(coletaEstoque.getCliente().toString());

        textViewFantasia.setText(coletaEstoque.getCliente().getFantasia());

        textViewData.setValue(coletaEstoque.getData());
    }
}
