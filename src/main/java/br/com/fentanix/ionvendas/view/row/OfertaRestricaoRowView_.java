/*
 * Inflates row_pedido_oferta_restricao into this view and assigns the notificationView field that
 * OfertaRestricaoRowView fills in bindRestricao. Constructors call init to register this view on
 * its own notifier. onFinishInflate inflates the layout once and notifies, which runs
 * onViewChanged to find tipRestricao. build constructs the row in code and calls onFinishInflate
 * itself.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.NotificationView_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaRestricaoRowView_
    extends OfertaRestricaoRowView
    implements HasViews, OnViewChangedListener
{
 
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public OfertaRestricaoRowView_(Context context) {
        super(context);
        init();
    }

    public static OfertaRestricaoRowView build(Context context) {
        OfertaRestricaoRowView_ instance = new OfertaRestricaoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public OfertaRestricaoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Swapping in this view's notifier points the static registration at it; the previous
        // notifier is then restored for the views that follow.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pedido_oferta_restricao, this);
            viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast requires tipRestricao in the layout to be a NotificationView_; any other type
        // throws ClassCastException here.
        this.notificationView = ((NotificationView_) hasViews.internalFindViewById(R.id.tipRestricao));
    }

    @Override
    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
