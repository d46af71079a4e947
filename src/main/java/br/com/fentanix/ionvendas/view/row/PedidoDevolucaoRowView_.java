package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Generated subclass that inflates row_pedido_devolucao and fills the fields; every constructor
 * registers injection.
 */
public final class PedidoDevolucaoRowView_ extends PedidoDevolucaoRowView implements a, b_2 {

    private boolean viewInflated = false;

    private final c_2 injector = new c_2();

    public PedidoDevolucaoRowView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Calls onFinishInflate directly because rows built in code are never inflated from XML.
     */
    public static PedidoDevolucaoRowView create(Context context) {
        PedidoDevolucaoRowView_ view = new PedidoDevolucaoRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Installs this view's injector only while registering, then restores the previous one.
     */
    private void initInjection() {
        c_2 previousInjector = c_2.c(injector);
        c_2.b(this);
        c_2.c(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and field binding happen once even if onFinishInflate runs
        // again.
        if (viewInflated == false) {
            viewInflated = true;
            this.inflate(this.getContext(), R.layout.row_pedido_devolucao, this);
            injector.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        // Every id must exist in row_pedido_devolucao, otherwise bind meets a null field.
        issueDateText = finder.v(R.id.textViewDtemissao);
        clientText = finder.v(R.id.textViewCliente);
        returnNumberText = finder.v(R.id.textViewNumDevolucao);
        invoiceNumberText = finder.v(R.id.textViewNumNota);
        orderNumberText = finder.v(R.id.textViewNumPedido);
        branchText = finder.v(R.id.textViewCodFilial);
        reasonText = finder.v(R.id.textViewMotivo);
        returnValueText = finder.v(R.id.textViewValorDevolucao);
        sellerText = finder.v(R.id.textViewVendedor);
    }

    @Override
    public <T extends View> T v(int resourceId) {
        return findViewById(resourceId);
    }

    public PedidoDevolucaoRowView_(Context context, AttributeSet set) {
        super(context, set);
        initInjection();
    }

    public PedidoDevolucaoRowView_(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initInjection();
    }

}
