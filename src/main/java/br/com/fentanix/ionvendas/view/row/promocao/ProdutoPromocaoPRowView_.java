/*
 * Concrete P promotion row: inflates row_produto_promocao_p into itself and binds the children to
 * fields of ProdutoPromocaoRowView and ProdutoPromocaoPRowView. The constructor registers a
 * private notifier, and the first onFinishInflate fires it, which leads to onViewChanged and its
 * id lookups. build() chains construction and onFinishInflate.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoPromocaoPRowView_
        extends ProdutoPromocaoPRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so a repeated onFinishInflate skips the inflate step.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier holder;

    public ProdutoPromocaoPRowView_(Context context) {
        super(context);
        // holder must exist before initBindings registers this view on it.
        holder = new OnViewChangedNotifier();
        initBindings();
    }

    private void initBindings() {
        // Register this view with its own notifier, then restore the previously active one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the earlier notifier so that later registrations by other views stay out of
        // holder.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this as root attaches the children to this row.
            inflate(getContext(), R.layout.row_produto_promocao_p, this);
            // Calls back onViewChanged before onFinishInflate returns.
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public static ProdutoPromocaoPRowView build(Context context) {
        ProdutoPromocaoPRowView_ instance =
                new ProdutoPromocaoPRowView_(context);
        // Required because views built in code do not receive onFinishInflate from the framework.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Eight base-class fields come first, then the three P-specific ones.
        applyButton = hasViews.internalFindViewById(R.id.buttonAplicar);
        removeButton = hasViews.internalFindViewById(R.id.buttonRemoverPromo);
        numeroPoliticaText = hasViews.internalFindViewById(R.id.textViewNumeroPolitica);
        descricaoText = hasViews.internalFindViewById(R.id.textViewDescricao);
        politicaCCText = hasViews.internalFindViewById(R.id.textViewPoliticaCC);
        creditaCCText = hasViews.internalFindViewById(R.id.textViewCreditaCC);
        maskView = hasViews.internalFindViewById(R.id.maskView);
        aplicadaView = hasViews.internalFindViewById(R.id.aplicadaView);
        precoDescQtdeText = hasViews.internalFindViewById(R.id.textViewPrecoDescQtde);
        descontoFinanceiroCell = hasViews.internalFindViewById(R.id.celulaDescontoFinanceiro);
        descontoFinanceiroText = hasViews.internalFindViewById(R.id.textViewDescontoFinanceiro);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view and its descendants.
        return findViewById(id);
    }
}
