/*
 * Adds layout loading to CustomerResourceRowView. init registers this view with its own notifier.
 * onFinishInflate inflates row_customer_resource into the view and notifies, and onViewChanged
 * then assigns nameText and detailText from textViewTitulo and textViewDescription.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerResourceRowView_ extends CustomerResourceRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Calls onFinishInflate directly because a view made in code gets no inflation callback, so
     * bind can be used right after build returns.
     */
    public static CustomerResourceRowView build(Context context) {
        CustomerResourceRowView_ instance = new CustomerResourceRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public CustomerResourceRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The static current notifier is swapped in and then restored, so registration targets
        // only this instance's notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation, which would add a duplicate set of children to the
        // row.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_customer_resource, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A view of another type under either id throws ClassCastException here, and a missing id
        // leaves the field null until bind dereferences it.
        nameText = (TextViewIon) finder.internalFindViewById(R.id.textViewTitulo);
        detailText = (TextViewIon) finder.internalFindViewById(R.id.textViewDescription);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
