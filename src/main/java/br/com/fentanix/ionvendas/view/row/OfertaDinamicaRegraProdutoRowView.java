/*
 * Shows one product of an offer rule. bind reads the wrapped product's code, description,
 * getCodEmbalagem value and stock into text views, and marks the row when the product already has
 * an ordered quantity. The view fields are assigned by OfertaDinamicaRegraProdutoRowView_.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.oferta.OfertaDinamicaRegraAdapter;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OfertaDinamicaRegraProdutoRowView extends RowView<OfertaDinamicaRegraAdapter.ProdutoItem> {

    TextViewIon produtoText;
    TextViewIon codigoProdutoText;
    TextViewIon codigoBarrasText;
    TextViewIon estoqueText;
    View checkView;

    public OfertaDinamicaRegraProdutoRowView(Context context) {
        super(context);
    }

    public OfertaDinamicaRegraProdutoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaDinamicaRegraProdutoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(OfertaDinamicaRegraAdapter.ProdutoItem produtoItem, int position) {
        super.bind(produtoItem, position);

        codigoProdutoText.setValue(produtoItem.getProduto().getCodProd());

        // TextUtils.isEmpty covers both null and empty, and either case shows the DESCONHECIDO
        // string.
        if (!TextUtils.isEmpty(produtoItem.getProduto().getDescricao())) {
            produtoText.setValue(produtoItem.getProduto().getDescricao());
        }
        else {
            produtoText.setValue(IonApplication.getInstance().getString(R.string.DESCONHECIDO));
        }

        codigoBarrasText.setValue(produtoItem.getProduto().getCodEmbalagem());
        estoqueText.setValue(produtoItem.getProduto().getEstoque());
        // Both cases set visibility, so a reused row never keeps the last product's check. A
        // quantity of 0 hides it.
        checkView.setVisibility(produtoItem.getProduto().getQtdPedido() > 0 ? VISIBLE : GONE);
    }

}
