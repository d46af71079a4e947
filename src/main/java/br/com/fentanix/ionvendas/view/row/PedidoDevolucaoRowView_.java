/*
 * Subclass of PedidoDevolucaoRowView that inflates R.layout.row_pedido_devolucao and assigns its
 * nine view fields. Each constructor registers this view with a private notifier. The first call
 * to onFinishInflate, whether from create() or from the framework after XML inflation, adds the
 * layout and makes the notifier call onViewChanged, where every child is found by id. Only after
 * that can bind be used.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoDevolucaoRowView_ extends PedidoDevolucaoRowView implements HasViews, OnViewChangedListener {

    /**
     * Prevents a second inflation when onFinishInflate is called again.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoDevolucaoRowView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Builds the row in code and runs onFinishInflate by hand so that its children exist before it
     * is returned.
     */
    public static PedidoDevolucaoRowView create(Context context) {
        PedidoDevolucaoRowView_ view = new PedidoDevolucaoRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Makes injector the current notifier only for the registration call, then restores the
     * previous one, so this view's listener goes only to its own notifier.
     */
    private void initInjection() {
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (viewInflated == false) {
            viewInflated = true;
            // Attaches the inflated children directly to this view.
            this.inflate(this.getContext(), R.layout.row_pedido_devolucao, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A field whose id is missing from the layout stays null, and bind would fail on it.
        issueDateText = finder.internalFindViewById(R.id.textViewDtemissao);
        clientText = finder.internalFindViewById(R.id.textViewCliente);
        returnNumberText = finder.internalFindViewById(R.id.textViewNumDevolucao);
        invoiceNumberText = finder.internalFindViewById(R.id.textViewNumNota);
        orderNumberText = finder.internalFindViewById(R.id.textViewNumPedido);
        branchText = finder.internalFindViewById(R.id.textViewCodFilial);
        reasonText = finder.internalFindViewById(R.id.textViewMotivo);
        returnValueText = finder.internalFindViewById(R.id.textViewValorDevolucao);
        sellerText = finder.internalFindViewById(R.id.textViewVendedor);
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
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
