/*
 * Inflates row_pedido_oferta_dinamica into this view and fills the four view fields that
 * OfertaDinamicaRowView binds against. Each constructor calls init to register this view on its
 * own notifier. onFinishInflate inflates the layout once and then notifies, which runs
 * onViewChanged to look up the title, description, status icon and arrow by id through
 * internalFindViewById. build is for rows created in code: it constructs the view and calls
 * onFinishInflate directly, because no layout inflater will do so.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaDinamicaRowView_
    extends OfertaDinamicaRowView
    implements HasViews, OnViewChangedListener
{
 
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public OfertaDinamicaRowView_(Context context) {
        super(context);
        init();
    }

    public static OfertaDinamicaRowView build(Context context) {
        OfertaDinamicaRowView_ instance = new OfertaDinamicaRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public OfertaDinamicaRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfertaDinamicaRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The swap makes the static registration target this view's notifier. Restoring the
        // previous one leaves the shared current notifier unchanged for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a second call, from build and then from the framework, from adding the
        // layout again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pedido_oferta_dinamica, this);
            viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewTitulo));
        this.descriptionView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao));
        this.statusIcon = ((ImageViewIon) hasViews.internalFindViewById(R.id.statusOferta));
        this.arrowIcon = hasViews.internalFindViewById(R.id.iconArrow);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
