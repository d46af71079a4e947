/*
 * Fills a PedidoSimpleRowView from view_simple_spinner_pedido. A private OnViewChangedNotifier
 * gets this view as its listener at construction. The first onFinishInflate inflates the layout
 * into the view and fires that notifier, so onViewChanged stores textViewNumero and textViewData
 * before bindPedidoSimple reads them. create does the inflate step for rows built in code.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that inflates view_simple_spinner_pedido and then fills textViewNumero and textViewData
 * through onViewChanged.
 */
public final class PedidoSimpleRowView_
    extends PedidoSimpleRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated into this view only once, however many times onFinishInflate
     * is called.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoSimpleRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    public static PedidoSimpleRowView create(Context context) {
        // Called explicitly since a view made with new receives no inflation callback from the
        // framework, and the two fields would stay null.
        PedidoSimpleRowView_ instance = (new PedidoSimpleRowView_(context));
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies() {
        // Makes injector current for this one registration, then restores the prior notifier so it
        // is left as it was.
        OnViewChangedNotifier viewInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjector);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_simple_spinner_pedido, this);
            // Runs after inflate because onViewChanged resolves the children by id.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        textViewNumero = ((TextViewIon) finder.internalFindViewById(R.id.textViewNumero));
        textViewData = ((TextViewIon) finder.internalFindViewById(R.id.textViewData));
    }

}
