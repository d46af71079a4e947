/*
 * Concrete Q promotion row: inflates row_produto_promocao_q into itself and binds the children to
 * fields of ProdutoPromocaoRowView and ProdutoPromocaoQRowView. A notifier registered in the
 * constructor is fired by the first onFinishInflate, which triggers onViewChanged and its lookups.
 * build() runs both steps, so the returned row can be bound straight away.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoPromocaoQRowView_
        extends ProdutoPromocaoQRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so later calls to onFinishInflate do not add the layout again.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier holder;

    public ProdutoPromocaoQRowView_(Context context) {
        super(context);
        // Created before initBindings, which registers this view on it.
        holder = new OnViewChangedNotifier();
        initBindings();
    }

    /**
     * Has to run during construction; otherwise the notify in onFinishInflate has no listener and
     * the fields remain null.
     */
    private void initBindings() {
        // Register this view with its own notifier, then restore the previously active one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // With this as root, the layout's children become direct descendants of this row.
            inflate(getContext(), R.layout.row_produto_promocao_q, this);
            // Calls onViewChanged synchronously right after inflation.
            holder.notifyViewChanged(this);
        }
        // The parent's onFinishInflate still runs when inflation is skipped.
        super.onFinishInflate();
    }

    public static ProdutoPromocaoQRowView build(Context context) {
        ProdutoPromocaoQRowView_ instance =
                new ProdutoPromocaoQRowView_(context);
        // A code-built view gets no onFinishInflate from the framework, so build() calls it
        // itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base-class fields are bound first, then the Q-specific ones; an id missing from the
        // layout leaves its field null.
        applyButton = hasViews.internalFindViewById(R.id.buttonAplicar);
        removeButton = hasViews.internalFindViewById(R.id.buttonRemoverPromo);
        numeroPoliticaText = hasViews.internalFindViewById(R.id.textViewNumeroPolitica);
        descricaoText = hasViews.internalFindViewById(R.id.textViewDescricao);
        politicaCCText = hasViews.internalFindViewById(R.id.textViewPoliticaCC);
        creditaCCText = hasViews.internalFindViewById(R.id.textViewCreditaCC);
        maskView = hasViews.internalFindViewById(R.id.maskView);
        aplicadaView = hasViews.internalFindViewById(R.id.aplicadaView);
        descontoText = hasViews.internalFindViewById(R.id.textViewDesconto);
        intervaloText = hasViews.internalFindViewById(R.id.textViewIntervalo);
        qtdeInicialText = hasViews.internalFindViewById(R.id.textViewQtdeInicial);
        qtdeFinalText = hasViews.internalFindViewById(R.id.textViewQtdeFinal);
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
