/*
 * Fills a SimpleRowView from view_simple_spinner, and onViewChanged stores its textView.
 * Construction registers the view on a private OnViewChangedNotifier, and the first
 * onFinishInflate inflates the layout and fires that notifier. As in the drop-down variant, create
 * is generic and lets the caller pick T.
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
 * Subclass that inflates view_simple_spinner and then fills textView through onViewChanged.
 */
public final class SimpleRowView_<T>
    extends SimpleRowView<T>
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures only one copy of the layout is ever inflated into this view.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public SimpleRowView_(Context context) {
        super(context);
        injectDependencies();
    }

    public static <T> SimpleRowView<T> create(Context context) {
        SimpleRowView_<T> instance = (new SimpleRowView_<>(context));
        // Runs the inflate step that a view made with new would never get; without it bind would
        // meet a null textView.
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies() {
        // injector is made current only for this registration, and the old notifier is then put
        // back.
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
            LinearLayout.inflate(getContext(), R.layout.view_simple_spinner, this);
            // Runs after inflate so that onViewChanged's lookup succeeds.
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        textView = ((TextViewIon) finder.internalFindViewById(R.id.textView));
    }

}
