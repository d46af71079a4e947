/*
 * Fills a PracaDropDownRowView from view_praca_spinner_drop_down. Construction registers the view
 * on a private OnViewChangedNotifier. The first onFinishInflate inflates the layout into the view
 * and fires that notifier, so onViewChanged stores textView and textViewRegiao, both of which
 * bindPraca uses. create runs this inflate step for a row built in code.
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
 * Subclass that inflates view_praca_spinner_drop_down and then fills textView and textViewRegiao
 * through onViewChanged.
 */
public final class PracaDropDownRowView_
    extends PracaDropDownRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflate so a second onFinishInflate does not add another copy of the layout.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PracaDropDownRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    public static PracaDropDownRowView create(Context context) {
        PracaDropDownRowView_ instance = (new PracaDropDownRowView_(context));
        // A view built with new gets no inflation callback, so create triggers it; without it
        // bindPraca would meet null fields.
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies() {
        // Registers with injector only, by making it current for one call and then restoring the
        // previous notifier.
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
            LinearLayout.inflate(getContext(), R.layout.view_praca_spinner_drop_down, this);
            // Runs after inflate so the findViewById lookups in onViewChanged find the children.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        textView = ((TextViewIon) finder.internalFindViewById(R.id.textView));
        textViewRegiao = ((TextViewIon) finder.internalFindViewById(R.id.textViewRegiao));
    }

}
