package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_pedido_item_resumo into this view and binds its four text fields;
 * build it through create so the layout exists before binding.
 */
public final class PedidoItemResumoRowView_ extends PedidoItemResumoRowView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PedidoItemResumoRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoItemResumoRowView create(Context context) {
        PedidoItemResumoRowView_ instance_ = new PedidoItemResumoRowView_(context);
        // Inflation runs here rather than in the constructor, so a row built with create is usable
        // at once.
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        // Swaps in this view's notifier while registering, then restores the previous one, so
        // nested views register with their own notifier.
        c_2 previousNotifier = c_2.c(viewNotifier);
        c_2.b(this);
        c_2.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from inflating the layout twice and adding
        // duplicate children.
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_item_resumo, this);
            // Field lookup happens only after inflation; before it, v would return null for every
            // id.
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        produto = (TextViewIon) view_finder.v(R.id.textViewProdutoDesc);
        quantidade = (TextViewIon) view_finder.v(R.id.textViewProdutoQtde);
        precoVenda = (TextViewIon) view_finder.v(R.id.textViewProdutoPrecoVenda);
        embalagem = (TextViewIon) view_finder.v(R.id.textViewProdutoEmbalagem);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
