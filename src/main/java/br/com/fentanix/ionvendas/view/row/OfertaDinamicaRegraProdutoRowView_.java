/*
 * Builds the rule-product row. Each constructor registers the view with its own AndroidAnnotations
 * notifier. onFinishInflate inflates row_oferta_regra_produto once and fires that notifier, and
 * onViewChanged assigns the code, description, codigoBarras, stock and check fields. Views made in
 * code must come from build, which calls onFinishInflate so the fields exist before bind.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaDinamicaRegraProdutoRowView_
    extends OfertaDinamicaRegraProdutoRowView
    implements HasViews, OnViewChangedListener
{
    /**
     * Keeps the layout from being added twice if onFinishInflate runs more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public OfertaDinamicaRegraProdutoRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerListener();
    }

    public OfertaDinamicaRegraProdutoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }

    public OfertaDinamicaRegraProdutoRowView_(Context context) {
        super(context);
        registerListener();
    }

    public static OfertaDinamicaRegraProdutoRowView build(Context context) {
        OfertaDinamicaRegraProdutoRowView_ instance = new OfertaDinamicaRegraProdutoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs in each constructor, before any onFinishInflate, so the view is already listening when
     * its notifier fires.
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
            inflate(getContext(), R.layout.row_oferta_regra_produto, this);
            // Fires only on the first inflation, after the children exist, so onViewChanged can
            // find them by id.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: an id whose view has another type fails with a ClassCastException at the
        // caller.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field that bind reads is assigned here, and each one is null until this runs.
        this.codigoProdutoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoProduto));
        this.produtoText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewProduto));
        this.codigoBarrasText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoBarras));
        MaskGroupView maskGroupView = ((MaskGroupView) hasViews.internalFindViewById(R.id.maskGroupView));
        this.estoqueText = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewProdutoEstoque));
        this.checkView = hasViews.internalFindViewById(R.id.check);
    }

}
