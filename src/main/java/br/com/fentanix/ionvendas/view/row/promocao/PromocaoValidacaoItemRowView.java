/*
 * Binds one promotion-validation item into a row: product code, description, a mandatory tag, and
 * three quantity lines (inserted, minimum, maximum). Each quantity line appears only when its
 * quantity is positive. The view fields are filled by PromocaoValidacaoItemRowView_ after it
 * inflates its layout, so bindRow must only run after that has happened; before then every field
 * is null.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.PromocaoValidacaoItem;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.TagTextView;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class PromocaoValidacaoItemRowView extends RowView<PromocaoValidacaoItem> {

    TextViewIon codprodView;
    TextViewIon descricaoView;
    TagTextView obrigatorioTag;

    LinearLayoutIon qtdeInseridaRow;
    TextViewIon qtdeInseridaView;
    LinearLayoutIon qtdeMinimaRow;
    TextViewIon qtdeMinimaView;
    LinearLayoutIon qtdeMaximaRow;
    TextViewIon qtdeMaximaView;

    public PromocaoValidacaoItemRowView(Context context) {
        super(context);
    }

    /**
     * Each condition sets visibility in both branches, so binding a second item to the same row
     * never leaves the previous item's tag or quantity lines visible.
     */
    public void bindRow(PromocaoValidacaoItem item, int position) {
        super.bind(item, position);
        codprodView.setValue(item.getCodprod());
        descricaoView.setText(item.getDescricao());

        if(item.isObrigatorio()) {
            obrigatorioTag.setVisibility(View.VISIBLE);
        } else {
            obrigatorioTag.setVisibility(View.GONE);
        }

        // Zero or negative counts hide the line. For example, qtdeInserida 0 hides it, while 3
        // shows the line with 3.
        if(item.getQtdeInserida() > 0) {
            qtdeInseridaRow.setVisibility(View.VISIBLE);
            qtdeInseridaView.setValue(item.getQtdeInserida());
        } else {
            qtdeInseridaRow.setVisibility(View.GONE);
        }

        if(item.getQtdeMinima() > 0) {
            qtdeMinimaView.setValue(item.getQtdeMinima());
            qtdeMinimaRow.setVisibility(View.VISIBLE);
        } else {
            qtdeMinimaRow.setVisibility(View.GONE);
        }

        if(item.getQtdeMaxima() > 0) {
            // The maximum goes through String.valueOf and setText, while the other two quantities
            // use setValue; for example, 12 is written as the text "12".
            qtdeMaximaView.setText(String.valueOf(item.getQtdeMaxima()));
            qtdeMaximaRow.setVisibility(View.VISIBLE);
        } else {
            qtdeMaximaRow.setVisibility(View.GONE);
        }
    }
}
