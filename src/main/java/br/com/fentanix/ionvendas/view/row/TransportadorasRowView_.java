/*
 * Subclass that inflates row_transportadora into the row and assigns the six carrier row views.
 * The constructor attaches this view to its own notifier; inflating in onFinishInflate then fires
 * onViewChanged, which fills the fields. build is the entry point for rows created in code.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransportadorasRowView_
        extends TransportadorasRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so later calls skip inflation and only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public TransportadorasRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view made with new never receives it; without it
     * every field stays null.
     */
    public static TransportadorasRowView build(Context context) {
        TransportadorasRowView_ instance = new TransportadorasRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in this view's notifier, registers this view as its listener, then puts the previous
     * notifier back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            LinearLayout.inflate(getContext(), R.layout.row_transportadora, this);
            // Fires onViewChanged once the layout's children exist.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewCode = hasViews.internalFindViewById(R.id.textViewCode);
        textViewTransportador = hasViews.internalFindViewById(R.id.textViewTransportador);
        textViewValorMin = hasViews.internalFindViewById(R.id.textViewValorMin);
        textViewPercFrete = hasViews.internalFindViewById(R.id.textViewPercFrete);
        textViewFilialRetira = hasViews.internalFindViewById(R.id.textViewFilialRetira);
        iconAlertValorMinPedido = hasViews.internalFindViewById(R.id.iconAlertValorMinPedido);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
