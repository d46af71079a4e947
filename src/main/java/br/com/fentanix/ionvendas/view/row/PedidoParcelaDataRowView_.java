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
 * Subclass that inflates row_pedido_parcela_data_row and binds the date and value cells; build it
 * through create.
 */
public final class PedidoParcelaDataRowView_ extends PedidoParcelaDataRowView
    implements a, b_2 {


    private boolean injectionDone = false;

    private final c_2 viewNotifier = new c_2();

    public PedidoParcelaDataRowView_(Context context) {
        super(context);
        init_();
    }

    public static PedidoParcelaDataRowView create(Context context) {
        PedidoParcelaDataRowView_ instance_ = new PedidoParcelaDataRowView_(context);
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
        // Inflation is guarded so that only the first onFinishInflate adds the layout.
        if (!injectionDone) {
            injectionDone = true;
            LinearLayout.inflate(getContext(), R.layout.row_pedido_parcela_data_row, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a view_finder) {
        // The ids must match row_pedido_parcela_data_row, or the fields stay null and binding
        // throws.
        data = (TextViewIon) view_finder.v(R.id.textViewDataParcela);
        valor = (TextViewIon) view_finder.v(R.id.textViewValor);
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }
}
