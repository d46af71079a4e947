/*
 * Concrete F promotion row: inflates row_produto_promocao_f into itself, then binds the children
 * to fields of ProdutoPromocaoRowView and ProdutoPromocaoFRowView. The constructor registers the
 * view on a private notifier. The first onFinishInflate inflates the layout and fires that
 * notifier, and onViewChanged does the id lookups. build() runs these steps in order and returns a
 * row ready for bind.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoPromocaoFRowView_
        extends ProdutoPromocaoFRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Set before the inflate call, so a repeated onFinishInflate does not inflate twice.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier holder;

    public ProdutoPromocaoFRowView_(Context context) {
        super(context);
        // Assigned before initBindings, which registers against holder and needs it to be
        // non-null.
        holder = new OnViewChangedNotifier();
        initBindings();
    }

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
            // The children are attached under this view, where internalFindViewById can reach
            // them.
            inflate(getContext(), R.layout.row_produto_promocao_f, this);
            holder.notifyViewChanged(this);
        }
        // Runs on every call, even when inflation was skipped.
        super.onFinishInflate();
    }

    public static ProdutoPromocaoFRowView build(Context context) {
        ProdutoPromocaoFRowView_ instance =
                new ProdutoPromocaoFRowView_(context);
        // Views built in code get no onFinishInflate from the framework, so build() calls it to
        // inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base-class fields are bound first, then the F-specific ones.
        applyButton = hasViews.internalFindViewById(R.id.buttonAplicar);
        removeButton = hasViews.internalFindViewById(R.id.buttonRemoverPromo);
        numeroPoliticaText = hasViews.internalFindViewById(R.id.textViewNumeroPolitica);
        descricaoText = hasViews.internalFindViewById(R.id.textViewDescricao);
        politicaCCText = hasViews.internalFindViewById(R.id.textViewPoliticaCC);
        creditaCCText = hasViews.internalFindViewById(R.id.textViewCreditaCC);
        maskView = hasViews.internalFindViewById(R.id.maskView);
        aplicadaView = hasViews.internalFindViewById(R.id.aplicadaView);
        intervaloText = hasViews.internalFindViewById(R.id.textViewIntervalo);
        qtdeInicialText = hasViews.internalFindViewById(R.id.textViewQtdeInicial);
        qtdeFinalText = hasViews.internalFindViewById(R.id.textViewQtdeFinal);
        precoDescQtdeText = hasViews.internalFindViewById(R.id.textViewPrecoDescQtde);
        descontoFinanceiroCell = hasViews.internalFindViewById(R.id.celulaDescontoFinanceiro);
        descontoFinanceiroText = hasViews.internalFindViewById(R.id.textViewDescontoFinanceiro);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up the id among this view and its descendants.
        return findViewById(id);
    }
}
