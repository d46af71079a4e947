/*
 * Concrete D promotion row: inflates row_produto_promocao_d into itself and binds the children to
 * fields declared in ProdutoPromocaoRowView and ProdutoPromocaoDRowView. Construction registers
 * the view on its own OnViewChangedNotifier. The first onFinishInflate inflates the layout and
 * fires that notifier, and the resulting onViewChanged call resolves each id through
 * internalFindViewById. build() performs both steps, so the row it returns is ready for bind.
 */
package br.com.fentanix.ionvendas.view.row.promocao;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProdutoPromocaoDRowView_ extends ProdutoPromocaoDRowView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate, so repeat calls do not inflate the layout a second time.
     */
    private boolean inflated = false;
    /**
     * Initialized at declaration, so it already exists when the constructor body calls
     * initBindings.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public ProdutoPromocaoDRowView_(Context context) {
        super(context);
        this.initBindings();
    }

    /**
     * Registration has to come before onFinishInflate; otherwise notifyViewChanged has no listener
     * and every field stays null.
     */
    private void initBindings() {
        // Register this view with its own notifier, then restore the previously active one
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.holder);
        // Adds this view to the current notifier, which replaceNotifier has just made holder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the earlier notifier so that registrations made later by other code do not go
        // to this row.
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            // Inflates with this as root, attaching the row's children directly under this view.
            inflate(this.getContext(), R.layout.row_produto_promocao_d, this);
            // Invokes onViewChanged synchronously, so fields are bound as soon as the children
            // exist.
            this.holder.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    /**
     * Declared to return the parent type, although the instance is still this subclass.
     */
    public static ProdutoPromocaoDRowView build(Context context) {
        ProdutoPromocaoDRowView_ instance = new ProdutoPromocaoDRowView_(context);
        // A view built in code gets no onFinishInflate from the framework. Without this call the
        // row would have no children and null fields.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The first eight lookups fill fields of ProdutoPromocaoRowView and the rest fill those of
        // ProdutoPromocaoDRowView. An id absent from the layout leaves its field null.
        this.applyButton = hasViews.internalFindViewById(R.id.buttonAplicar);
        this.removeButton = hasViews.internalFindViewById(R.id.buttonRemoverPromo);
        this.numeroPoliticaText = hasViews.internalFindViewById(R.id.textViewNumeroPolitica);
        this.descricaoText = hasViews.internalFindViewById(R.id.textViewDescricao);
        this.politicaCCText = hasViews.internalFindViewById(R.id.textViewPoliticaCC);
        this.creditaCCText = hasViews.internalFindViewById(R.id.textViewCreditaCC);
        this.maskView = hasViews.internalFindViewById(R.id.maskView);
        this.aplicadaView = hasViews.internalFindViewById(R.id.aplicadaView);
        this.descontoFinanceiroText = hasViews.internalFindViewById(R.id.textViewDescontoFinanceiro);
        this.descontoText = hasViews.internalFindViewById(R.id.textViewDesconto);
        this.descontoFinanceiroCell = hasViews.internalFindViewById(R.id.celulaDescontoFinanceiro);
        this.precoDescQtdeText = hasViews.internalFindViewById(R.id.textViewPrecoDescQtde);
        this.precoPromocionalCell = hasViews.internalFindViewById(R.id.celulaPrecoPromocional);
        this.numLoteCell = hasViews.internalFindViewById(R.id.celulaNumLote);
        this.numLoteText = hasViews.internalFindViewById(R.id.textViewNumLote);
        this.loteView = hasViews.internalFindViewById(R.id.loteView);
        View qtdEstoqueContainer = hasViews.internalFindViewById(R.id.celulaQtdEstoque);
        this.qtdEstoqueText = hasViews.internalFindViewById(R.id.textViewQtdEstoque);
        View dtValidadeContainer = hasViews.internalFindViewById(R.id.celulaDtValidade);
        this.dtValidadeText = hasViews.internalFindViewById(R.id.textViewDtValidade);
        this.precoDescQtdeUnitCell = hasViews.internalFindViewById(R.id.celulaPrecoDescQtdeUnit);
        this.precoDescQtdeUnitText = hasViews.internalFindViewById(R.id.textViewPrecoDescQtdeUnit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches this view and its descendants.
        return findViewById(id);
    }
}
