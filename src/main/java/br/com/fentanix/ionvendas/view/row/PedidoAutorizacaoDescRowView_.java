/*
 * Inflates row_pedido_item_autorizacao_desc into this authorization row and fills the thirteen
 * view fields that PedidoAutorizacaoDescRowView.bindItem writes to. Each constructor calls init,
 * registering this view with its own notifier. onFinishInflate inflates the layout once and
 * notifies, which runs onViewChanged to look up every child by id. build covers rows made in code
 * by constructing the view and calling onFinishInflate directly, so the returned row can be bound
 * at once.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoAutorizacaoDescRowView_
    extends PedidoAutorizacaoDescRowView
    implements HasViews, OnViewChangedListener
{
 
    private boolean inflated = false;
    private final OnViewChangedNotifier viewHolder = new OnViewChangedNotifier();

    public PedidoAutorizacaoDescRowView_(Context context) {
        super(context);
        init();
    }

    /**
     * A static factory returning the base type; it relies on the inflated guard so that a later
     * framework onFinishInflate does not inflate again.
     */
    public static PedidoAutorizacaoDescRowView build(Context context) {
        PedidoAutorizacaoDescRowView_ instance = new PedidoAutorizacaoDescRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public PedidoAutorizacaoDescRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PedidoAutorizacaoDescRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The static registration binds to the current notifier, hence the temporary swap; putting
        // the previous one back keeps other views registered on their own notifiers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates: the flag stops a second inflation of the layout into the
        // same parent.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_pedido_item_autorizacao_desc, this);
            viewHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view type; a mismatched type throws ClassCastException
        // while onFinishInflate is running.
        this.codeView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewCodigoProduto));
        this.descriptionView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewDescricao));
        this.tabelaPriceView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPrecoTabela));
        this.quantityView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewQtde));
        this.salePriceView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPrecoVenda));
        this.discountView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPercDesconto));
        this.totalPriceView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPrecoTotal));
        this.counterPriceView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPrecoVendaContraproposta));
        this.counterDiscountView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPercDescontoContraproposta));
        this.counterTotalView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewPrecoTotalContraproposta));
        this.counterReasonView = ((TextViewIon) hasViews.internalFindViewById(R.id.textViewMotivoContraproposta));
        // reasonCell stays a plain View because bindItem only toggles its visibility.
        this.reasonCell = hasViews.internalFindViewById(R.id.celulaMotivoContraproposta);
        this.statusView = ((TextView) hasViews.internalFindViewById(R.id.txtStatus));
    }

    @Override
    @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
