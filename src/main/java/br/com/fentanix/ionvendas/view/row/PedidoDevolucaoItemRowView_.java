/*
 * Subclass of PedidoDevolucaoItemRowView that inflates R.layout.row_pedido_devolucao_item and
 * fills its four view fields. Each constructor registers this view with its own notifier. When
 * onFinishInflate first runs, whether from create() or after XML inflation, it adds the layout and
 * triggers onViewChanged, which looks up the children by id.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoDevolucaoItemRowView_ extends PedidoDevolucaoItemRowView implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is added only once.
     */
    private boolean viewInflated = false;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoDevolucaoItemRowView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * Calls onFinishInflate by hand because a view built in code is not inflated by the framework.
     */
    public static PedidoDevolucaoItemRowView create(Context context) {
        PedidoDevolucaoItemRowView_ view = new PedidoDevolucaoItemRowView_(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Temporarily makes injector the current notifier so that this view's registration goes to it,
     * then puts the previous one back.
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
            this.inflate(this.getContext(), R.layout.row_pedido_devolucao_item, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A missing id leaves its field null, and bind would fail on it.
        productText = finder.internalFindViewById(R.id.textViewProduto);
        packagingText = finder.internalFindViewById(R.id.textViewCodEmbalagem);
        quantityText = finder.internalFindViewById(R.id.textViewQt);
        returnValueText = finder.internalFindViewById(R.id.textViewValorDevolucao);
    }

    @Override
    public <T extends View> T internalFindViewById(int resourceId) {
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
