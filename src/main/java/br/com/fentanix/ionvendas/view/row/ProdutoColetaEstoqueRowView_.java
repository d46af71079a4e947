/*
 * Inflates row_produto_coleta_estoque into a ProdutoColetaEstoqueRowView and assigns its seven
 * view fields by id. The constructor registers this view with its own notifier. build then calls
 * onFinishInflate, which inflates the layout on the first call only and fires the notifier, whose
 * onViewChanged looks up the fields through internalFindViewById. A view created with the
 * constructor alone has null fields until onFinishInflate runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoColetaEstoqueRowView_
    extends ProdutoColetaEstoqueRowView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProdutoColetaEstoqueRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calling onFinishInflate here is what inflates the layout, since a view constructed in code
     * does not receive that callback on its own.
     */
    public static ProdutoColetaEstoqueRowView build(Context context) {
        ProdutoColetaEstoqueRowView_ instance = new ProdutoColetaEstoqueRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_produto_coleta_estoque, this);
            // Must follow the inflate call, because onViewChanged finds the fields among the
            // children that call adds.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewProduto = hasViews.internalFindViewById(R.id.textViewProduto);
        textViewCodigoProduto = hasViews.internalFindViewById(R.id.textViewCodigoProduto);
        textViewEmbalagem = hasViews.internalFindViewById(R.id.textViewEmbalagem);
        textViewDataTermino = hasViews.internalFindViewById(R.id.textViewDataTermino);
        editTextProdutoQtde = hasViews.internalFindViewById(R.id.editTextProdutoQtde);
        frameLoading = hasViews.internalFindViewById(R.id.frameLoading);
        linearDataTermino = hasViews.internalFindViewById(R.id.linearDataTermino);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
