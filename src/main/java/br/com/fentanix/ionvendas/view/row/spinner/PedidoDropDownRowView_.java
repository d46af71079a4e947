/*
 * Fills a PedidoDropDownRowView from view_simple_spinner_pedido_dropdown. The constructor
 * registers this view as a listener on its own OnViewChangedNotifier. The first onFinishInflate
 * inflates the layout into the view and fires that notifier, so onViewChanged stores
 * textViewNumero, textViewData and textViewValor. bindPedidoDropDown uses all three, so it must
 * run only after that step, which create ensures for rows built in code.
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
 * Subclass that inflates view_simple_spinner_pedido_dropdown and then fills the three Pedido text
 * views through onViewChanged.
 */
public final class PedidoDropDownRowView_
    extends PedidoDropDownRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating twice when both create and the framework call it.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    public static PedidoDropDownRowView create(Context context) {
        // onFinishInflate is called by hand because a view created with new is never inflated from
        // XML.
        PedidoDropDownRowView_ instance = (new PedidoDropDownRowView_(context));
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies() {
        // The old notifier is saved and restored, so registering this listener on injector leaves
        // the current notifier as it was.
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
            LinearLayout.inflate(getContext(), R.layout.view_simple_spinner_pedido_dropdown, this);
            // Must follow inflate; onViewChanged can only find the three views once they are children of this
            // view.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        textViewNumero = ((TextViewIon) finder.internalFindViewById(R.id.textViewNumero));
        textViewData = ((TextViewIon) finder.internalFindViewById(R.id.textViewData));
        textViewValor = ((TextViewIon) finder.internalFindViewById(R.id.textViewValor));
    }

}
