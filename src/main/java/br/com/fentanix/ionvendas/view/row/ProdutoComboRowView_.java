/*
 * Inflates row_produto_combo into a ProdutoComboRowView and assigns its view fields by id,
 * including the public message views that updateQtdMaxima toggles. The constructor registers this
 * instance as listener on its own OnViewChangedNotifier. build then calls onFinishInflate, which
 * inflates the layout on the first call only and fires that notifier, so onViewChanged runs once
 * with the children in place. bindItem dereferences these fields, so it must come after this
 * sequence.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoComboRowView_
    extends ProdutoComboRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so that repeated onFinishInflate calls add the layout's children only
     * once; super.onFinishInflate still runs on every call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProdutoComboRowView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the base type; by the time the instance is handed back, it is already inflated and
     * its fields are assigned.
     */
    public static ProdutoComboRowView build(Context context) {
        ProdutoComboRowView_ instance = new ProdutoComboRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_produto_combo, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaces, which is restored right after
        // registering. Registration therefore goes to this view's own notifier, and the
        // surrounding current notifier is left unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewProduto = hasViews.internalFindViewById(R.id.textViewProduto);
        textViewCodigoProduto = hasViews.internalFindViewById(R.id.textViewCodigoProduto);
        textViewEmbalagem = hasViews.internalFindViewById(R.id.textViewEmbalagem);
        textViewEstoque = hasViews.internalFindViewById(R.id.textViewEstoque);
        textViewQtMin = hasViews.internalFindViewById(R.id.textViewQtMin);
        TextViewIon textViewQtMaxKit = hasViews.internalFindViewById(R.id.textViewQtMaxKit);
        txtViewMsgQtdMaxima = hasViews.internalFindViewById(R.id.txtViewMsgQtdMaxima);
        editTextProdutoQtde = hasViews.internalFindViewById(R.id.editTextProdutoQtde);
        editTextProdutoValor = hasViews.internalFindViewById(R.id.editTextProdutoValor);
        editTextProdutoDesc = hasViews.internalFindViewById(R.id.editTextProdutoDesc);
        frameLoading = hasViews.internalFindViewById(R.id.frameLoading);
        frameDisasbled = hasViews.internalFindViewById(R.id.frameDisasbled);
        buttonRemover = hasViews.internalFindViewById(R.id.buttonRemover);
        buttonAdicionar = hasViews.internalFindViewById(R.id.buttonAdicionar);
        txtAtivo = hasViews.internalFindViewById(R.id.txtAtivo);
        contentEstoque = hasViews.internalFindViewById(R.id.contentEstoque);
        celulaDesconto = hasViews.internalFindViewById(R.id.celulaDesconto);
        contentQtMin = hasViews.internalFindViewById(R.id.contentQtMin);
        contentMsgQtdMaxima = hasViews.internalFindViewById(R.id.contentMsgQtdMaxima);
        imagemProduto = hasViews.internalFindViewById(R.id.imagemProduto);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through this view's own findViewById, so ids resolve within this row's own
        // view tree.
        return findViewById(id);
    }

}
