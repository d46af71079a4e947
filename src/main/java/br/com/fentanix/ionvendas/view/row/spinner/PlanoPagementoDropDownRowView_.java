/*
 * Inflates view_pl_pag_spinner_drop_down into a PlanoPagementoDropDownRowView the first time
 * onFinishInflate runs. It then fires a private OnViewChangedNotifier on which the constructor
 * registered this view, so onViewChanged runs with this view as finder. internalFindViewById
 * answers those lookups from this view's own children.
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

public final class PlanoPagementoDropDownRowView_
        extends PlanoPagementoDropDownRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout's children are added only once.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PlanoPagementoDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // injector becomes the current notifier just for the registration below; the previous one
        // is restored so other views are not tied to it.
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
            LinearLayout.inflate(getContext(), R.layout.view_pl_pag_spinner_drop_down, this);
            // Must come after inflate, since the lookups in onViewChanged search this view's
            // children.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        TextViewIon textViewCode = ((TextViewIon) finder.internalFindViewById(R.id.textViewCode));
        TextViewIon textViewName = ((TextViewIon) finder.internalFindViewById(R.id.textViewName));
        TextViewIon textViewPrazoMedio = ((TextViewIon) finder.internalFindViewById(R.id.textViewPrazoMedio));
        TextViewIon textViewValorMin = ((TextViewIon) finder.internalFindViewById(R.id.textViewValorMin));
        TextViewIon textViewAcrescimo = ((TextViewIon) finder.internalFindViewById(R.id.textViewAcrescimo));
    }

}
