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
 * Subclass that inflates row_pedido_oferta_faixa and binds the tier number, amount and discount
 * cells; build it through create.
 */
public final class PedidoOfertaFaixaRowView_ extends PedidoOfertaFaixaRowView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PedidoOfertaFaixaRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoOfertaFaixaRowView create(Context context) {
        PedidoOfertaFaixaRowView_ instance_ = new PedidoOfertaFaixaRowView_(context);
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
            LinearLayout.inflate(getContext(), R.layout.row_pedido_oferta_faixa, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        // The ids must match row_pedido_oferta_faixa, or the fields stay null and bindFaixa
        // throws.
        numeroFaixa = (TextViewIon) view_finder.v(R.id.textViewNumeroFaixa);
        valor = (TextViewIon) view_finder.v(R.id.textViewValor);
        percDesc = (TextViewIon) view_finder.v(R.id.textViewPercDesc);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
