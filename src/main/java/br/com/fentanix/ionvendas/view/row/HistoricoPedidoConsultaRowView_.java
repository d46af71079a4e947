/*
 * Concrete row for the order-history list, wired through the AndroidAnnotations view-injection
 * API. The constructor registers the instance with its own notifier. build then calls
 * onFinishInflate, which inflates row_pedido_historico into the row once and notifies
 * onViewChanged. onViewChanged looks up each child by id into the parent's fields, so bindPedido
 * is usable only after build returns.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewStatusPedido;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class HistoricoPedidoConsultaRowView_
    extends HistoricoPedidoConsultaRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice if onFinishInflate runs more than once, for example from
     * build and again from the framework.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier. Only this row is registered on it, so notifyViewChanged reaches only
     * this row.
     */
    private final OnViewChangedNotifier viewInjector_ = new OnViewChangedNotifier();

    public HistoricoPedidoConsultaRowView_(Context context, PedidoConsultaActions actions) {
        super(context, actions);
        injectDependencies_();
    }

    /**
     * Calls onFinishInflate by hand because a view made with new, not from XML, never gets that
     * callback from the framework; without it every field would stay null.
     */
    public static HistoricoPedidoConsultaRowView build(Context context, PedidoConsultaActions actions) {
        HistoricoPedidoConsultaRowView_ instance = new HistoricoPedidoConsultaRowView_(context, actions);
        instance.onFinishInflate();
        return instance;
    }

    private void injectDependencies_() {
        // Swaps in this instance's notifier, registers, then puts the previous one back.
        // Registration lands only on viewInjector_ and any outer notifier is left as it was.
        OnViewChangedNotifier previousInjector_ = OnViewChangedNotifier.replaceNotifier(viewInjector_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector_);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_pedido_historico, this);
            // Notifies only after inflation so the id lookups find the new children; notifying
            // earlier would set every field to null.
            viewInjector_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The casts assume the layout's widget types; a layout whose id points to another type
        // fails here with ClassCastException.
        codFilial = ((TextViewIon) finder.internalFindViewById(R.id.textViewCodFilial));
        cliente = ((TextViewIon) finder.internalFindViewById(R.id.textViewCliente));
        tipo = ((TextViewIon) finder.internalFindViewById(R.id.textViewTipo));
        numero = ((TextViewIon) finder.internalFindViewById(R.id.textViewNumero));
        data = ((TextViewIon) finder.internalFindViewById(R.id.textViewData));
        valor = ((TextViewIon) finder.internalFindViewById(R.id.textViewValor));
        menuButton = ((ButtonNavigationMore) finder.internalFindViewById(R.id.buttonMenu));
        statusImage = ((ImageViewStatusPedido) finder.internalFindViewById(R.id.colorImageView));
        codFilialNF = ((TextViewIon) finder.internalFindViewById(R.id.textViewCodFilialNF));
        linhaFilialNF = finder.internalFindViewById(R.id.linhaFilialNF);
        tagFaltaCorte = ((TextViewIon) finder.internalFindViewById(R.id.tagFaltaCorte));
        tmktImage = ((ImageView) finder.internalFindViewById(R.id.imageTMKT));
        webImage = ((ImageView) finder.internalFindViewById(R.id.imageWeb));
        bonificadoMask = ((MaskView) finder.internalFindViewById(R.id.maskViewBonificado));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this row's own hierarchy, which holds the inflated layout.
        return findViewById(id);
    }

}
