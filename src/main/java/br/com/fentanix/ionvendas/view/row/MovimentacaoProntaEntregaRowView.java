package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProntaEntregaMovimentacao;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row for one stock movement of the ready-delivery stock: product, operation, date and quantity,
 * green for stock coming in and red for stock going out.
 */
public class MovimentacaoProntaEntregaRowView extends RowView<ProntaEntregaMovimentacao> {
    TextViewIon textViewProduto;
    TextViewIon textViewOperacao;
    TextViewIon textViewData;
    TextViewIon textViewQtde;

    public MovimentacaoProntaEntregaRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(ProntaEntregaMovimentacao movimentacao, int position) {
        super.bind(movimentacao, position);

        textViewProduto.setText(movimentacao.getProduto() != null
                ? movimentacao.getCodprod() + " - " + movimentacao.getProduto().getDescricao()
                : String.valueOf(movimentacao.getCodprod()));
        textViewOperacao.setText(movimentacao.getOperacao());
        textViewData.setText(movimentacao.getDataMovimentacao() != null
                ? DateUtils2.formatDateTime(getContext(), movimentacao.getDataMovimentacao(), false) : "");
        double qtde = movimentacao.isSaidaEstoque() ? -movimentacao.getQtde() : movimentacao.getQtde();
        textViewQtde.setText(String.valueOf(qtde));
        textViewQtde.setTextColor(ContextCompat.getColor(getContext(), movimentacao.isSaidaEstoque() ? R.color.red_500 : R.color.green_500));
    }
}
