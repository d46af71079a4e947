/*
 * Binds one promotion validation result into a row: policy mask, promotion code and description, a
 * requirement line comparing what has been inserted with the promotion's minimum, and a nested
 * list of its items. bindRow fills the header and then calls updateRequisitos and updateItens in
 * that order. The view fields must already have been filled by PromocaoValidacaoRowView_. The
 * requirement line picks its labels and values by promotion type "M", "F" or "V", and hides itself
 * once the minimum is reached or when the type is none of these.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PromocaoValidacaoItemAdapter;
import br.com.fentanix.ionvendas.entity.PromocaoValidacao;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

public class PromocaoValidacaoRowView extends RowView<PromocaoValidacao> {

    MaskView maskView;

    TextViewIon descricaoView;
    TextViewIon codPromoView;

    LinearLayout requisitosRow;
    TextViewIon requisitoInseridoSubtitle;
    TextViewIon requisitoInseridoView;
    TextViewIon requisitoMinimoSubtitle;
    TextViewIon requisitoMinimoView;

    LinearLayout itensRow;
    ViewGroupDynamic itensGroup;

    public PromocaoValidacaoRowView(Context context) {
        super(context);
    }

    public void bindRow(PromocaoValidacao promocaoValidacao, int position) {
        super.bind(promocaoValidacao, position);

        maskView.setMask(promocaoValidacao.getMaskTipoPolitica());
        codPromoView.setText(String.valueOf(promocaoValidacao.getCodPromo()));
        // String.valueOf turns a null description into the text "null" rather than throwing.
        descricaoView.setText(String.valueOf(promocaoValidacao.getDescricao()));

        updateRequisitos(promocaoValidacao);
        updateItens(promocaoValidacao);
    }

    /**
     * For "F" and "M", the count getTotalInseridos is compared with getValorOuQtdeMinimo; for "V",
     * the amount getValorInserido is compared instead. Example: type "F" with 4 inserted and a
     * minimum of 5 reaches the last branch and shows 4 against 5, while 5 inserted hides the row.
     * getTipoPromocao must not be null, because both equals and the switch dereference it.
     */
    private void updateRequisitos(PromocaoValidacao promocaoValidacao) {
        // Requirements already met are not shown
        if ((promocaoValidacao.getTipoPromocao().equals("F") || promocaoValidacao.getTipoPromocao().equals("M"))
                && promocaoValidacao.getTotalInseridos() >= promocaoValidacao.getValorOuQtdeMinimo()) {
            requisitosRow.setVisibility(View.GONE);

        } else if (promocaoValidacao.getTipoPromocao().equals("V")
                && promocaoValidacao.getValorInserido() >= promocaoValidacao.getValorOuQtdeMinimo()) {
            requisitosRow.setVisibility(View.GONE);

        } else {
            requisitosRow.setVisibility(View.VISIBLE);

            // "M" and "F" show the same two numbers and differ only in their labels. Any other
            // type falls to default, which hides the row that was just made visible.
            switch (promocaoValidacao.getTipoPromocao()) {
                case "M":
                    requisitoInseridoSubtitle.setText(R.string.skus_inseridos);
                    requisitoMinimoSubtitle.setText(R.string.skus_minimos);

                    requisitoInseridoView.setText(String.valueOf(promocaoValidacao.getTotalInseridos()));
                    requisitoMinimoView.setText(String.valueOf(promocaoValidacao.getValorOuQtdeMinimo()));
                    break;

                case "F":
                    requisitoInseridoSubtitle.setText(R.string.qtde_inserida);
                    requisitoMinimoSubtitle.setText(R.string.qtde_minima);

                    requisitoInseridoView.setText(String.valueOf(promocaoValidacao.getTotalInseridos()));
                    requisitoMinimoView.setText(String.valueOf(promocaoValidacao.getValorOuQtdeMinimo()));
                    break;

                case "V":
                    requisitoInseridoSubtitle.setText(R.string.valor_inserido);
                    requisitoMinimoSubtitle.setText(R.string.valor_minimo);

                    requisitoInseridoView.setText(String.valueOf(promocaoValidacao.getValorInserido()));
                    requisitoMinimoView.setText(String.valueOf(promocaoValidacao.getValorOuQtdeMinimo()));
                    break;

                default:
                    requisitosRow.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * An empty item list hides the whole section. Otherwise a new PromocaoValidacaoItemAdapter
     * over the list is built on every bind and handed to itensGroup. The list itself must be
     * non-null, since isEmpty is called on it.
     */
    private void updateItens(PromocaoValidacao promocaoValidacao) {
        if (promocaoValidacao.getPromocaoValidacaoItens().isEmpty()) {
            itensRow.setVisibility(View.GONE);

        } else {
            itensRow.setVisibility(View.VISIBLE);

            PromocaoValidacaoItemAdapter adapter = new PromocaoValidacaoItemAdapter(
                    getContext(),
                    promocaoValidacao.getPromocaoValidacaoItens());
            itensGroup.setAdapter(adapter);
        }
    }
}
