/*
 * Shows one stock collection entry as a list row: the collection date as day/month, the suggested
 * quantity, the stock on hand, and the date stock is expected to run out. The run-out date shows
 * "---" when it is absent.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoqueItem;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ProdColetasInfoRowView extends RowView<ClienteColetaEstoqueItem> {


    TextViewIon texViewDataColeta;

    TextViewIon textViewQtdSugestao;

    TextViewIon textViewQtdEstoque;

    TextViewIon texViewDataFimEstoque;

    public ProdColetasInfoRowView(Context context) {
        super(context);
    }

    public void bindItem(ClienteColetaEstoqueItem item, int position) {
        super.bind(item, position);

        // Negative suggestions display as zero, e.g. -3 becomes 0.0 while 4 stays 4.0.
        double sugerido = Math.max(0.0, item.getQtdSugestao());

        texViewDataColeta.setText(DateUtil.formatDate(item.getDataColeta(),"dd/MM"));
        textViewQtdSugestao.setValue(sugerido);
        textViewQtdEstoque.setValue(item.getEstoque());

        // Both branches write text, so a reused row never keeps an earlier item's run-out date.
        if(item.getDataTerminoEstoque() == null) {
            texViewDataFimEstoque.setText("---");
        } else {
            String formatedDate = DateUtil.formatDate(item.getDataTerminoEstoque(), "dd/MM");
            texViewDataFimEstoque.setText(formatedDate);
        }
    }
}
