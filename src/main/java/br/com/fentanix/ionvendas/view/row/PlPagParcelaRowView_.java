/*
 * Builds the installment row on top of PlPagParcelaRowView. The constructor registers the view
 * with a private notifier. onFinishInflate inflates row_plpag_parcela into the view and fires that
 * notifier. That calls onViewChanged, which fills parcelasView and valorMinimoView so that bind
 * can write to them. createAndInflate runs these steps in that order for rows built in code.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlPagParcelaRowView_
    extends PlPagParcelaRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated and bound twice when onFinishInflate is called more
     * than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier componentRegistry = new OnViewChangedNotifier();

    public PlPagParcelaRowView_(Context context) {
        super(context);
        bindComponents();
    }

    public static PlPagParcelaRowView createAndInflate(Context context) {
        PlPagParcelaRowView_ instance = new PlPagParcelaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    // Registers this view with its own notifier, then restores the previous one
    private void bindComponents() {
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(componentRegistry);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_plpag_parcela, this);
            // Must come after inflate, because onViewChanged finds the children by id inside this
            // view.
            this.componentRegistry.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.parcelasView = ((TextViewIon) finder.internalFindViewById(R.id.textViewParcelas));
        this.valorMinimoView = ((TextViewIon) finder.internalFindViewById(R.id.textViewValorMinimo));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int resId) {
        // Unchecked cast: an id that resolves to another view type fails at the cast in
        // onViewChanged, and an id not found yields null.
        return ((T) findViewById(resId));
    }

}
