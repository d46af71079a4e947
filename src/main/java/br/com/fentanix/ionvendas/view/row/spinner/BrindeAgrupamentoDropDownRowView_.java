/*
 * Concrete row class that inflates view_filial_spinner_drop_down into itself and stores its code
 * and name views in the parent's fields. The constructor registers this object on a private
 * notifier. onFinishInflate inflates once and fires it, which triggers onViewChanged. create runs
 * both steps, so its result is ready for bindRow.
 */
package br.com.fentanix.ionvendas.view.row.spinner;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrindeAgrupamentoDropDownRowView_
    extends BrindeAgrupamentoDropDownRowView
    implements HasViews, OnViewChangedListener
{


    /**
     * Keeps the layout from being inflated twice if onFinishInflate is called both from create and
     * by the framework.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public BrindeAgrupamentoDropDownRowView_(Context context) {
        super(context);
        setupInjection();
    }

    /**
     * Calls onFinishInflate directly because a view built in code is not inflated by the
     * framework, so without this call codeView and nameView stay null.
     */
    public static BrindeAgrupamentoDropDownRowView create(Context context) {
        BrindeAgrupamentoDropDownRowView_ instance = new BrindeAgrupamentoDropDownRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Registers on viewNotifier by briefly making it the current static notifier, then restores
     * the previous one.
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
            View.inflate(getContext(), R.layout.view_filial_spinner_drop_down, this);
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
