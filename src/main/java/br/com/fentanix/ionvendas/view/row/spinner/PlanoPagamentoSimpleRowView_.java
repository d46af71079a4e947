/*
 * Fills a PlanoPagamentoSimpleRowView from view_simple_spinner_code_name, the same layout and ids
 * the Filial simple row uses. The constructor registers this view on a private
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * and onViewChanged stores textViewCode and textViewName. Until onFinishInflate has run, the two
 * getters return null.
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

public final class PlanoPagamentoSimpleRowView_
    extends PlanoPagamentoSimpleRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PlanoPagamentoSimpleRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    private void injectDependencies() {
        // The prior notifier is kept and put back, so only injector learns of this listener.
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
            LinearLayout.inflate(getContext(), R.layout.view_simple_spinner_code_name, this);
            // Must follow inflate, since onViewChanged finds its views with findViewById.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        textViewCode = ((TextViewIon) finder.internalFindViewById(R.id.textViewCode));
        textViewName = ((TextViewIon) finder.internalFindViewById(R.id.textViewName));
    }

}
