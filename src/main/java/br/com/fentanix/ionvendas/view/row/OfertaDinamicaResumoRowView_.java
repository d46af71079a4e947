/*
 * Builds the summary row. Each constructor registers the view with its own AndroidAnnotations
 * notifier. onFinishInflate inflates row_pedido_oferta_dinamica_resumo once and fires that
 * notifier, and onViewChanged stores the title, description, quantity and status image. build is
 * the entry point for views created in code, because it triggers that inflation itself.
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

public final class OfertaDinamicaResumoRowView_
    extends OfertaDinamicaResumoRowView
    implements HasViews, OnViewChangedListener
{
    /**
     * Prevents a second inflation and notification when onFinishInflate is called again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public OfertaDinamicaResumoRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
    }

    public OfertaDinamicaResumoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public OfertaDinamicaResumoRowView_(Context context) {
        super(context);
        registerListener();
    }

    /**
     * Returns the parent type, but the instance is this class with its layout already inflated.
     */
    public static OfertaDinamicaResumoRowView build(Context context) {
        OfertaDinamicaResumoRowView_ instance = new OfertaDinamicaResumoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called from every constructor, so the listener is in place before the first notification.
     */
    private void registerListener() {
        // Troca temporariamente o notificador para registrar esta view e restaura o anterior
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pedido_oferta_dinamica_resumo, this);
            // Sent after the children exist, so onViewChanged can resolve every id.
            notifier.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeated ones.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type throws a ClassCastException when the result is
        // assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tituloText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewTitulo));
        this.descricaoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao));
        this.qtText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQt));
        this.statusImage = ((ImageViewIon) hasViews.internalFindViewById(R.id.statusOferta));
        hasViews.internalFindViewById(R.id.iconArrow);
    }

}
