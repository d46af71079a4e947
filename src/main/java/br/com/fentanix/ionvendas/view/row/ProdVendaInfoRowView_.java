/*
 * Inflates row_prod_venda_info into a ProdVendaInfoRowView and fills its five view fields by id.
 * build constructs the view and calls onFinishInflate, which inflates the layout once and then
 * fires the notifier. The notifier calls onViewChanged, which assigns the fields through
 * internalFindViewById. bindItem can run only after this sequence.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdVendaInfoRowView_
    extends ProdVendaInfoRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a second call, from build or from the framework,
     * does not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProdVendaInfoRowView_(Context context) {
        super(context);
        init_();
    }

    public static ProdVendaInfoRowView build(Context context) {
        ProdVendaInfoRowView_ instance = new ProdVendaInfoRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.row_prod_venda_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one so the static registration lands on
        // it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        texViewNumeroPedido = hasViews.internalFindViewById(R.id.texViewNumeroPedido);
        texViewData = hasViews.internalFindViewById(R.id.texViewData);
        textViewQtde = hasViews.internalFindViewById(R.id.textViewQtde);
        textViewPrecoVenda = hasViews.internalFindViewById(R.id.textViewPrecoVenda);
        textViewDesconto = hasViews.internalFindViewById(R.id.textViewDesconto);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

}
