/*
 * Inflates the title row layout row_pedido_oferta_dinamica_titulo into this view and points the
 * inherited tituloText field at the layout's textViewDescricao. Every constructor calls init,
 * which registers this view as a listener on its own notifier. onFinishInflate then inflates the
 * layout once and fires that notifier, which runs onViewChanged to look up the child view. Rows
 * created in code go through build, which calls onFinishInflate itself.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaDinamicaResumoTituloRowView_
    extends OfertaDinamicaResumoTituloRowView
    implements HasViews, OnViewChangedListener
{
 
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public OfertaDinamicaResumoTituloRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The static registration attaches to whichever notifier is current, so this view's
        // notifier is swapped in for the call. The previous one is put back afterwards, leaving
        // the shared current notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops the layout from being inflated twice when both build and the framework
        // call onFinishInflate.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pedido_oferta_dinamica_titulo, this);
            viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static OfertaDinamicaResumoTituloRowView build(Context context) {
        OfertaDinamicaResumoTituloRowView_ instance = new OfertaDinamicaResumoTituloRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tituloText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao);
    }

    @Override
    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public OfertaDinamicaResumoTituloRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfertaDinamicaResumoTituloRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
