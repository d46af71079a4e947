/*
 * Builds the interest row for a payment plan on top of PlPagJurosRowView. Construction registers
 * the view with its own notifier. onFinishInflate then inflates row_plpag_juros into the view once
 * and fires that notifier. onViewChanged looks up the child views by id and stores them in the
 * inherited fields. Rows built in code should come from createAndInflate, or those fields stay
 * null until onFinishInflate runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlPagJurosRowView_
    extends PlPagJurosRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and bind only on its first call; later calls just pass through
     * to the superclass.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier componentRegistry = new OnViewChangedNotifier();

    public PlPagJurosRowView_(Context context) {
        super(context);
        bindComponents();
    }

    /**
     * Calls onFinishInflate directly, so the returned row already has its child views found and
     * assigned before any bind.
     */
    public static PlPagJurosRowView createAndInflate(Context context) {
        PlPagJurosRowView_ instance = new PlPagJurosRowView_(context);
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
            inflate(getContext(), R.layout.row_plpag_juros, this);
            // Runs after inflate so that the lookups in onViewChanged find the newly added
            // children rather than null.
            this.componentRegistry.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.prazoInicial = ((TextViewIon) finder.internalFindViewById(R.id.textViewPrazoIni));
        this.prazoFinal = ((TextViewIon) finder.internalFindViewById(R.id.textViewPrazoFim));
        this.percDesc = ((TextViewIon) finder.internalFindViewById(R.id.textViewJuros));
        LinearLayout linearDatas = ((LinearLayout) finder.internalFindViewById(R.id.linearDataTermino));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int resId) {
        return ((T) findViewById(resId));
    }

}
