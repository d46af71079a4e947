/*
 * Concrete row class that inflates view_cobranca_spinner_drop_down and stores only its textView in
 * the parent. There is no create factory, and the constructor only registers this object on a
 * private notifier. Whoever builds it must therefore let onFinishInflate run before getTextView
 * returns a view. That call inflates the layout once and fires the notifier, which reaches
 * onViewChanged.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CobrancaDropDownRowView_
    extends CobrancaDropDownRowView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public CobrancaDropDownRowView_(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Makes viewNotifier the current static notifier only for this registration, then restores the
     * previous one.
     */
    private void setupInjection() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a second inflation, which would add another copy of the layout's
        // children.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_cobranca_spinner_drop_down, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The lookup searches only this view's own tree; a missing id leaves textView null.
        this.textView = hasViews.internalFindViewById(R.id.textView);
        // looked up but not kept
        TextViewIon textViewValorMin = hasViews.internalFindViewById(R.id.textViewValorMin);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
