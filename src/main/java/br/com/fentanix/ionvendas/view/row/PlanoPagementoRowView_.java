/*
 * Builds the payment plan row on top of PlanoPagementoRowView. The constructor registers the view
 * with its own notifier. onFinishInflate inflates row_plano_pag once and then fires the notifier.
 * onViewChanged then assigns the code, name, average term, minimum value and surcharge text views
 * and the alert icon that bind uses. Rows created in code come from createAndInflate, which runs
 * inflation right away.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlanoPagementoRowView_
    extends PlanoPagementoRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so repeat calls skip both inflation and view lookup.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier componentRegistry = new OnViewChangedNotifier();

    public PlanoPagementoRowView_(Context context) {
        super(context);
        bindComponents();
    }

    public static PlanoPagementoRowView createAndInflate(Context context) {
        // Calling onFinishInflate here is what fills the view fields; without it, bind would hit
        // null views.
        PlanoPagementoRowView_ instance = new PlanoPagementoRowView_(context);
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
            inflate(getContext(), R.layout.row_plano_pag, this);
            this.componentRegistry.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.codeView = ((TextViewIon) finder.internalFindViewById(R.id.textViewCode));
        this.nameView = ((TextViewIon) finder.internalFindViewById(R.id.textViewName));
        this.prazoMedioView = ((TextViewIon) finder.internalFindViewById(R.id.textViewPrazoMedio));
        this.valorMinimoView = ((TextViewIon) finder.internalFindViewById(R.id.textViewValorMin));
        this.acrescimoView = ((TextViewIon) finder.internalFindViewById(R.id.textViewAcrescimo));
        // The alert icon is a MaterialIconView rather than a TextViewIon, so each cast must match
        // the view type declared in row_plano_pag.
        this.alertIconView = ((MaterialIconView) finder.internalFindViewById(R.id.iconAlertValorMinPedido));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int resId) {
        return ((T) findViewById(resId));
    }

}
