package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that inflates row_pedido_recomendacao and binds the image, product and confidence
 * views; build it through create.
 */
@SuppressLint("NonConstantResourceId")
public final class PedidoRecomendacaoRowView_ extends PedidoRecomendacaoRowView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PedidoRecomendacaoRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoRecomendacaoRowView create(Context context) {
        PedidoRecomendacaoRowView_ instance_ = new PedidoRecomendacaoRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void init_() {
        c_2 previousNotifier = c_2.c(viewNotifier);
        c_2.b(this);
        c_2.c(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a repeated onFinishInflate from inflating the layout twice.
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_recomendacao, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        // The ids must match row_pedido_recomendacao, or binding leaves null fields.
        imagem = (ImageView) view_finder.v(R.id.imagemProduto);
        produto = (TextViewIon) view_finder.v(R.id.txtProduto);
        percConfianca = (TextViewIon) view_finder.v(R.id.txtPercConfianca);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
