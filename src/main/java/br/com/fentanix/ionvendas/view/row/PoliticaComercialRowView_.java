/*
 * Inflates row_politica_comercial into the row and assigns every view field of
 * PoliticaComercialRowView by resource id. The constructor registers the row as a listener on its
 * own OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that
 * notifier, whose callback onViewChanged looks up the fields through internalFindViewById. Rows
 * made in code should come from create, which calls onFinishInflate straight away so the fields
 * are set before bind is used.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoliticaComercialRowView_ extends PoliticaComercialRowView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards inflation so that a second onFinishInflate call, from create and again from the
     * framework, does not add the layout twice.
     */
    private boolean hasInflated = false;

    /**
     * Per-row notifier whose only listener is this row, so notifying it fills just this row's
     * fields.
     */
    private final OnViewChangedNotifier eventRegistry = new OnViewChangedNotifier();

    public PoliticaComercialRowView_(Context context) {
        super(context);
        initInjections();
    }

    /**
     * Returns the row already inflated and with its fields assigned, ready for bind.
     */
    public static PoliticaComercialRowView create(Context context) {
        PoliticaComercialRowView_ tempView = new PoliticaComercialRowView_(context);
        tempView.onFinishInflate();
        return tempView;
    }

    // registers this view as listener while its own notifier is the active one
    private void initInjections() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in for the call and the previous one is put back. Registrations of other views
        // are left untouched.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(eventRegistry);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), R.layout.row_politica_comercial, this);
            // Runs onViewChanged with this row as the finder, after the inflated children exist.
            eventRegistry.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, inflated or not.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a layout view of another type than the field fails with
        // ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each field gets the view with the matching id in the inflated layout; an id the layout
        // lacks leaves the field null, and bind would then fail on it.
        this.btnItens = finder.internalFindViewById(R.id.buttonItens);
        this.btnAplicar = finder.internalFindViewById(R.id.buttonAplicar);
        this.numeroPolitica = finder.internalFindViewById(R.id.textViewNumeroPolitica);
        this.descricao = finder.internalFindViewById(R.id.textViewDescricao);
        this.subDescricao = finder.internalFindViewById(R.id.textViewSubDescricao);
        this.informacao = finder.internalFindViewById(R.id.textViewInformacao);
        this.labelInformacao = finder.internalFindViewById(R.id.textViewLabelInformacao);
        this.status = finder.internalFindViewById(R.id.textViewStatus);
        this.desconto = finder.internalFindViewById(R.id.textViewDesconto);
        this.descontoFinanceiro = finder.internalFindViewById(R.id.textViewDescontoFinanceiro);
        this.intervalo = finder.internalFindViewById(R.id.textViewIntervalo);
        this.qtdeInicial = finder.internalFindViewById(R.id.textViewQtdeInicial);
        this.qtdeFinal = finder.internalFindViewById(R.id.textViewQtdeFinal);
        this.vlrMinimo = finder.internalFindViewById(R.id.textViewVlrMinimo);
        this.vlrMaximo = finder.internalFindViewById(R.id.textViewVlrMaximo);
        this.precoDescQtde = finder.internalFindViewById(R.id.textViewPrecoDescQtde);
        this.precoDescQtdeUnit = finder.internalFindViewById(R.id.textViewPrecoDescQtdeUnit);
        this.politicaCC = finder.internalFindViewById(R.id.textViewPoliticaCC);
        this.creditaCC = finder.internalFindViewById(R.id.textViewCreditaCC);
        this.validaMultiplo = finder.internalFindViewById(R.id.textViewValidaMultiplo);
        this.precoFixo = finder.internalFindViewById(R.id.textViewPrecoFixo);
        this.codFilial = finder.internalFindViewById(R.id.textViewCodFilial);
        this.codCliente = finder.internalFindViewById(R.id.textViewCodCliente);
        this.obs = finder.internalFindViewById(R.id.textViewOBS);
        this.maskView = finder.internalFindViewById(R.id.maskView);
        this.qtde = finder.internalFindViewById(R.id.textViewQtde);
        this.qtdeMin = finder.internalFindViewById(R.id.textViewQtdeMin);
        this.qtdeFalta = finder.internalFindViewById(R.id.textViewQtdeFalta);
        this.descontoProximaFaixa = finder.internalFindViewById(R.id.textViewDescontoProximaFaixa);
        this.precoAtacado = finder.internalFindViewById(R.id.textViewPrecoAtacado);
        this.status2 = finder.internalFindViewById(R.id.textViewStatus2);
        this.qtRestante = finder.internalFindViewById(R.id.textViewQtRestante);
        this.aplicacaoAutomatica = finder.internalFindViewById(R.id.imageAplicacaoAutomatica);
        this.multiplo = finder.internalFindViewById(R.id.textViewMultiplo);
        this.celulaMultiplo = finder.internalFindViewById(R.id.celulaMultiplo);
        this.linhaNumeroPolitica = finder.internalFindViewById(R.id.linhaNumeroPolitica);
        this.linhaCabecalho = finder.internalFindViewById(R.id.linhaCabecalho);
        this.linhaIntervalo = finder.internalFindViewById(R.id.linhaIntervalo);
        this.linhaFalta = finder.internalFindViewById(R.id.linhaFalta);
        this.linhaAtacado = finder.internalFindViewById(R.id.linhaAtacado);
        finder.internalFindViewById(R.id.linhaPrecoAtacado);
        this.linhaQtdes = finder.internalFindViewById(R.id.linhaQtdes);
        this.linhaValores = finder.internalFindViewById(R.id.linhaValores);
        this.celulaDesconto = finder.internalFindViewById(R.id.celulaDesconto);
        this.celulaDescontoFinanceiro = finder.internalFindViewById(R.id.celulaDescontoFinanceiro);
        this.celulaPrecoFixo = finder.internalFindViewById(R.id.celulaPrecoFixo);
        this.linhaEstoquePromocional = finder.internalFindViewById(R.id.linhaEstoquePromocional);
        this.linhaStatus = finder.internalFindViewById(R.id.linhaStatus);
        this.celulaQtde = finder.internalFindViewById(R.id.celulaQtde);
        this.celulaQtdMin = finder.internalFindViewById(R.id.celulaQtdMin);
        this.celulaQtdMax = finder.internalFindViewById(R.id.celulaQtdMax);
        this.qtdMin = finder.internalFindViewById(R.id.textViewQtdMin);
        this.qtdMax = finder.internalFindViewById(R.id.textViewQtdMax);
        this.linhaOBS = finder.internalFindViewById(R.id.linhaOBS);
        this.linhaBotoes = finder.internalFindViewById(R.id.linhaBotoes);
        this.celulaFilial = finder.internalFindViewById(R.id.celulaFilial);
        this.celulaCodigoCliente = finder.internalFindViewById(R.id.celulaCodigoCliente);
        this.celularValidarMultiplo = finder.internalFindViewById(R.id.celularValidarMultiplo);
        this.cardPolitica = finder.internalFindViewById(R.id.cardPolitica);
        this.linhaProduto = finder.internalFindViewById(R.id.linhaProduto);
        this.linearDadosCC = finder.internalFindViewById(R.id.linearDadosCC);
        this.textProduto = finder.internalFindViewById(R.id.textViewProduto);
        this.linhaUnidade = finder.internalFindViewById(R.id.linhaUnidade);
        this.politicaUnidade = finder.internalFindViewById(R.id.textViewPoliticaUnidade);
        this.fornecedor = finder.internalFindViewById(R.id.textViewFornecedor);
        this.linhaFornecedor = finder.internalFindViewById(R.id.linhaFornecedor);
        this.linearSeparador = finder.internalFindViewById(R.id.linearSeparador);
        this.linhaInformacao = finder.internalFindViewById(R.id.linhaInformacao);
    }
}
