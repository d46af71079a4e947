/*
 * Inflates row_alerta_titulo_aberto into an ItemTituloAlertRowView and fills the parent's view
 * fields so that bind can use them. The constructor registers this view as a listener on its own
 * OnViewChangedNotifier. onFinishInflate then inflates the layout once and fires that notifier,
 * which calls onViewChanged to look up each field by id through internalFindViewById. create
 * builds the view and runs onFinishInflate immediately, so a row made in code is ready to bind as
 * soon as it is returned.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemTituloAlertRowView_ extends ItemTituloAlertRowView
        implements HasViews, OnViewChangedListener {
    /**
     * This flag guards onFinishInflate, so a second call does not add the layout's children to the
     * row a second time.
     */
    private boolean inflated = false;
    /**
     * Each view has its own notifier, and only this view is registered on it, so notifyViewChanged
     * reaches only this row's onViewChanged.
     */
    private final OnViewChangedNotifier notifiers = new OnViewChangedNotifier();

    public ItemTituloAlertRowView_(Context context) {
        super(context);
        registerNotifiers();
    }

    /**
     * A row built in code does not get onFinishInflate from a layout inflater, so create calls it
     * here to inflate the layout and fill the fields before returning.
     */
    public static ItemTituloAlertRowView create(Context context) {
        ItemTituloAlertRowView_ view = new ItemTituloAlertRowView_(context);
        view.onFinishInflate();
        return view;
    }

    private void registerNotifiers() {
        // registerOnViewChangedListener adds the listener to whichever notifier is current. So
        // this view's notifier is swapped in, the view is registered on it, and the previous
        // notifier is put back for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifiers);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Passing this as the root attaches the inflated layout's views as children of this
            // row.
            inflate(getContext(), R.layout.row_alerta_titulo_aberto, this);
            // This calls onViewChanged now that the children exist; before this line every view
            // field is still null.
            notifiers.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, after the guarded block.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup is cast to its field's type, so a layout element of another type fails here
        // with a ClassCastException. An id that is absent from the layout leaves its field null.
        this.numDuplicata = (TextViewIon) finder.internalFindViewById(R.id.textViewNumDuplicata);
        this.parcela = (TextViewIon) finder.internalFindViewById(R.id.textViewParcela);
        this.parcelaLabel = (TextViewIon) finder.internalFindViewById(R.id.labelParcela);
        this.valor = (TextViewIon) finder.internalFindViewById(R.id.textViewValor);
        this.dtEmissao = (TextViewIon) finder.internalFindViewById(R.id.textViewDtEmissao);
        this.dtVenc = (TextViewIon) finder.internalFindViewById(R.id.textViewDtVenc);
        this.atrasoRow = (LinearLayoutIon) finder.internalFindViewById(R.id.linhaAtraso);
        this.descontoRow = (LinearLayoutIon) finder.internalFindViewById(R.id.linhaValorDesc);
        this.emissaoRow = (LinearLayoutIon) finder.internalFindViewById(R.id.linhaDtEmissao);
        this.diasAtraso = (TextViewIon) finder.internalFindViewById(R.id.textViewDiasAtraso);
        this.valorDesconto = (TextViewIon) finder.internalFindViewById(R.id.textViewValorDesconto);
        this.saldo = (TextViewIon) finder.internalFindViewById(R.id.textViewSaldo);
        this.juros = (TextViewIon) finder.internalFindViewById(R.id.textViewJuros);
        this.txJuros = (TextViewIon) finder.internalFindViewById(R.id.textViewTxJuros);
        this.jurosDia = (TextViewIon) finder.internalFindViewById(R.id.textViewJurosDia);
        this.labelTotal = (TextView) finder.internalFindViewById(R.id.textTotal);
        this.masks = (MaskGroupView) finder.internalFindViewById(R.id.mascaraTitulos);
        this.cobranca = (TextViewIon) finder.internalFindViewById(R.id.textViewCobranca);
        this.separatorLinhaDigitavel = finder.internalFindViewById(R.id.viewSeparatorLinhaDigitavel);
        this.contentLinhaDigitavel = finder.internalFindViewById(R.id.contentLinhaDigitavel);
        this.copyLinhaDigitavelButton = finder.internalFindViewById(R.id.buttonCopiarLinhaDigitavel);
        this.codFilial = (TextViewIon) finder.internalFindViewById(R.id.textViewCodFilial);
        this.totalComJuros = (TextViewIon) finder.internalFindViewById(R.id.textViewTotalComJuros);
        this.vendedor = (TextViewIon) finder.internalFindViewById(R.id.textVendedor);
        this.linhaDigitavel = (TextView) finder.internalFindViewById(R.id.textViewLinhaDigitavel);
        this.encargosRow = (LinearLayoutIon) finder.internalFindViewById(R.id.linhaEncargos);
        this.txMulta = (TextViewIon) finder.internalFindViewById(R.id.textViewTxMulta);
        this.histCobButton = (ImageButtonIon) finder.internalFindViewById(R.id.buttonVisualizaHistCob);
        this.imprimirButton = (ImageButtonIon) finder.internalFindViewById(R.id.buttonImprimir);
        this.compartilharButton = (ImageButtonIon) finder.internalFindViewById(R.id.buttonCompartilhar);
        this.compartilharContainer = (LinearLayoutIon) finder.internalFindViewById(R.id.containerCompartilhar);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through this row's own findViewById, so they search only this row's view
        // tree.
        return findViewById(id);
    }
}
