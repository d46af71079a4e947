/*
 * Fills a FilialSimpleRowView from the view_simple_spinner_code_name layout. Construction
 * registers the instance on a private OnViewChangedNotifier. The first onFinishInflate inflates
 * the layout into this view and fires that notifier, and onViewChanged then stores textViewCode
 * and textViewName, which bindFilial reads. create performs the inflate step for a row built in
 * code.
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
 * Subclass that inflates view_simple_spinner_code_name and then fills textViewCode and
 * textViewName through onViewChanged.
 */
public final class FilialSimpleRowView_
    extends FilialSimpleRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a second call neither re-inflates nor adds a duplicate
     * set of children.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public FilialSimpleRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    public static FilialSimpleRowView create(Context context) {
        FilialSimpleRowView_ instance = (new FilialSimpleRowView_(context));
        // Needed because a view made with new is not inflated by the framework; binding before
        // this would meet null fields.
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies() {
        // Registers this view on injector alone by making it the current notifier for one call and
        // then restoring the old one.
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
            // Must follow inflate, since onViewChanged uses findViewById on the children just added.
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
