package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Generated subclass that inflates row_pedido_devolucao_item and fills the fields; create builds a
 * ready row in code.
 */
public final class PedidoDevolucaoItemRowView_ extends PedidoDevolucaoItemRowView implements a, b_2 {

    private boolean viewInflated = false;

    private final c_2 injector = new c_2();

    public PedidoDevolucaoItemRowView_(Context context) {
        super(context);
        initInjection();
    }

    public static PedidoDevolucaoItemRowView create(Context context) {
        PedidoDevolucaoItemRowView_ view = new PedidoDevolucaoItemRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Registers this view with its own injector and then restores the previous one, so nested
     * creation is not affected.
     */
    private void initInjection() {
        c_2 previousInjector = c_2.c(injector);
        c_2.b(this);
        c_2.c(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating and binding twice.
        if (viewInflated == false) {
            viewInflated = true;
            this.inflate(this.getContext(), R.layout.row_pedido_devolucao_item, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // These ids must exist in the layout, or bind will meet null fields.
        productText = finder.v(R.id.textViewProduto);
        packagingText = finder.v(R.id.textViewCodEmbalagem);
        quantityText = finder.v(R.id.textViewQt);
        returnValueText = finder.v(R.id.textViewValorDevolucao);
    }

    @Override
    public <T extends View> T v(int resourceId) {
        return findViewById(resourceId);
    }

    public PedidoDevolucaoItemRowView_(Context context, AttributeSet set) {
        super(context, set);
        initInjection();
    }

    public PedidoDevolucaoItemRowView_(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initInjection();
    }

}
