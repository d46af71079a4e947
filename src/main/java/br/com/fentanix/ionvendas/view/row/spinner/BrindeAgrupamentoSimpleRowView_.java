/*
 * Concrete row class that inflates view_simple_spinner_code_name and assigns its code and name
 * views to the parent's fields. The constructor registers this object on a private notifier.
 * onFinishInflate inflates once and fires it, which calls onViewChanged. create runs both steps,
 * so the getters return real views right away.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrindeAgrupamentoSimpleRowView_
    extends BrindeAgrupamentoSimpleRowView
    implements HasViews, OnViewChangedListener
{


    /**
     * Ensures a single inflation even when onFinishInflate is called from create and again by the
     * framework.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public BrindeAgrupamentoSimpleRowView_(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Calls onFinishInflate directly because a view built in code is not inflated by the
     * framework; otherwise getTextViewCode and getTextViewName return null.
     */
    public static BrindeAgrupamentoSimpleRowView create(Context context) {
        BrindeAgrupamentoSimpleRowView_ instance = new BrindeAgrupamentoSimpleRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Briefly makes viewNotifier the current static notifier so this listener registers on it,
     * then restores the previous one.
     */
    private void setupInjection() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.view_simple_spinner_code_name, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.codeView = hasViews.internalFindViewById(R.id.textViewCode);
        this.nameView = hasViews.internalFindViewById(R.id.textViewName);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
