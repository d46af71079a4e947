/*
 * Builds an order-item summary row by inflating row_pedido_item_resumo into itself and assigning
 * the inherited produto, quantidade, precoVenda and embalagem views. The constructor registers the
 * row as a listener on its own notifier. The first onFinishInflate then inflates the layout and
 * fires that notifier, which runs onViewChanged to fill the fields. Rows built in code should come
 * from create, which makes that first call.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoItemResumoRowView_ extends PedidoItemResumoRowView
    implements HasViews, OnViewChangedListener {


    /**
     * Set before inflating so a second onFinishInflate, from create and then the framework, skips
     * inflation and lookup.
     */
    private boolean injectionDone = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public PedidoItemResumoRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * A row built with new gets no framework onFinishInflate, so create calls it to leave the
     * fields filled.
     */
    public static PedidoItemResumoRowView create(Context context) {
        PedidoItemResumoRowView_ instance_ = new PedidoItemResumoRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // The notifier is swapped in only long enough to register this row, then the previous one
        // is restored so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_item_resumo, this);
            // Field lookup happens only after inflation; before it, internalFindViewById would return null for every
            // id.
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews view_finder) {
        // Each cast assumes the layout holds a TextViewIon under that id; any other view type
        // throws ClassCastException here.
        produto = (TextViewIon) view_finder.internalFindViewById(R.id.textViewProdutoDesc);
        quantidade = (TextViewIon) view_finder.internalFindViewById(R.id.textViewProdutoQtde);
        precoVenda = (TextViewIon) view_finder.internalFindViewById(R.id.textViewProdutoPrecoVenda);
        embalagem = (TextViewIon) view_finder.internalFindViewById(R.id.textViewProdutoEmbalagem);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
