/*
 * Builds the supplier row. Each constructor registers the view with its own AndroidAnnotations
 * notifier. onFinishInflate inflates the supplier layout once and fires that notifier, and
 * onViewChanged then stores descricaoText from the inflated children. Rows created in code go
 * through build, which calls onFinishInflate directly.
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

public final class OfertaDinamicaFornecedorRowView_
    extends OfertaDinamicaFornecedorRowView
    implements HasViews, OnViewChangedListener
{
    /**
     * Keeps the layout from being added twice when onFinishInflate runs more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public OfertaDinamicaFornecedorRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
    }

    public OfertaDinamicaFornecedorRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public OfertaDinamicaFornecedorRowView_(Context context) {
        super(context);
        registerListener();
    }

    /**
     * Constructing a view in code does not trigger onFinishInflate, so build calls it to inflate
     * the layout and assign the fields before returning.
     */
    public static OfertaDinamicaFornecedorRowView build(Context context) {
        OfertaDinamicaFornecedorRowView_ instance = new OfertaDinamicaFornecedorRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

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
            inflate(getContext(), R.layout.row_pedido_oferta_dinamica_fornecedor, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type surfaces as a ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must run before bind, or descricaoText is null.
        this.descricaoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao));
    }

}
