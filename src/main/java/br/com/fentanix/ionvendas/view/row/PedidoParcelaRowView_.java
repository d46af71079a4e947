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
 * Subclass that inflates row_pedido_parcela and binds the number, due date and value cells; build
 * it through create.
 */
public final class PedidoParcelaRowView_ extends PedidoParcelaRowView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PedidoParcelaRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoParcelaRowView create(Context context) {
        PedidoParcelaRowView_ instance_ = new PedidoParcelaRowView_(context);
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
        // The flag stops a repeated onFinishInflate from inflating the layout again.
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_parcela, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        // The ids must match row_pedido_parcela, or bindParcela hits a null field.
        numParcela = (TextViewIon) view_finder.v(R.id.txtNumParcela);
        vencimento = (TextViewIon) view_finder.v(R.id.txtVencimento);
        valor = (TextViewIon) view_finder.v(R.id.txtValor);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
