/*
 * Concrete item row for the order-history detail, wired through the AndroidAnnotations
 * view-injection API. The constructor registers the instance with its own notifier. build calls
 * onFinishInflate, which inflates row_historico_pedido_item once and triggers onViewChanged.
 * onViewChanged then assigns the parent's view fields by id. bindItem may run only after build,
 * because it reads every one of those fields.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoricoPedidoItemRowView_
    extends HistoricoPedidoItemRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps a second onFinishInflate call from inflating the layout again and adding a duplicate
     * set of children.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier that belongs to this instance alone; it holds only this row's listener.
     */
    private final OnViewChangedNotifier viewInjector_ = new OnViewChangedNotifier();

    public HistoricoPedidoItemRowView_(Context context) {
        super(context);
        injectDependencies_();
    }

    /**
     * A view made in code gets no onFinishInflate from the framework, so build makes that call to
     * inflate and inject the fields.
     */
    public static HistoricoPedidoItemRowView build(Context context) {
        HistoricoPedidoItemRowView_ instance = new HistoricoPedidoItemRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Swaps in viewInjector_, registers this row, then restores the previous notifier so the
     * registration affects only this instance.
     */
    private void injectDependencies_() {
        OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(viewInjector_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_historico_pedido_item, this);
            // Runs after inflate so the lookups in onViewChanged can find the new children.
            viewInjector_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup casts to the field's type; a layout with a different widget type under an id
        // throws ClassCastException here.
        codigoProduto = ((TextViewIon) finder.internalFindViewById(R.id.textViewCodigoProduto));
        descricao = ((TextViewIon) finder.internalFindViewById(R.id.textViewDescricao));
        TextViewIon codigoBarras = ((TextViewIon) finder.internalFindViewById(R.id.textViewCodigoBarras));
        TextViewIon unidade = ((TextViewIon) finder.internalFindViewById(R.id.textViewUnidade));
        quantidade = ((TextViewIon) finder.internalFindViewById(R.id.textViewQtde));
        precoTabela = ((TextViewIon) finder.internalFindViewById(R.id.textViewPrecoTabela));
        precoVenda = ((TextViewIon) finder.internalFindViewById(R.id.textViewPrecoVenda));
        percDesconto = ((TextViewIon) finder.internalFindViewById(R.id.textViewPercDesconto));
        precoTotal = ((TextViewIon) finder.internalFindViewById(R.id.textViewPrecoTotal));
        valorImposto = ((TextViewIon) finder.internalFindViewById(R.id.textViewValorImposto));
        // The tax cell is looked up as the container so bindItem can show or hide the whole cell,
        // not just its text.
        celulaValorImposto = ((LinearLayoutIon) finder.internalFindViewById(R.id.celulaValorImposto));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this row's hierarchy, which the inflate above filled.
        return findViewById(id);
    }

}
