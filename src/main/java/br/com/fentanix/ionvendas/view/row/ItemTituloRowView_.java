/*
 * Builds and wires up the row view for the row_consulta_titulo layout. build creates the instance,
 * whose constructor registers it as the listener of its own OnViewChangedNotifier holder, then
 * calls onFinishInflate. The first onFinishInflate inflates the layout into this view and notifies
 * the holder, which calls onViewChanged to look up every child by id and store it in the inherited
 * fields. Those fields stay null until then, so the superclass's onFinishInflate and any later
 * binding depend on inflation having run first.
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

public final class ItemTituloRowView_
    extends ItemTituloRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards inflation so that a second onFinishInflate call does not inflate the layout again and
     * duplicate the children.
     */
    private boolean initialized = false;
    /**
     * Per-instance notifier; the only listener it ever holds is this view, registered in inject
     * from the constructor.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public ItemTituloRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * The usual way to get a ready row: construction alone leaves the child fields null, and
     * calling onFinishInflate here inflates and binds them before the instance is returned.
     */
    public static ItemTituloRowView build(Context context) {
        ItemTituloRowView_ instance = new ItemTituloRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // The holder is swapped in only for the call to OnViewChangedNotifier.registerOnViewChangedListener and the previous one is restored
        // afterwards, so building one row leaves any outer row's holder unchanged.
        final OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // The flag is set before inflating, so a re-entrant call during inflation skips this
        // block.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_consulta_titulo, this);
            // Runs onViewChanged with this view as finder; this must come after inflate, or every
            // lookup would find nothing.
            holder.notifyViewChanged(this);
        }
        // Called on every invocation, after the fields are filled the first time, so the
        // superclass sees populated views.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup searches this view's inflated children; an id missing from the layout leaves
        // its field null, and a child of a different type throws ClassCastException here.
        numDuplicata = (TextViewIon)finder.internalFindViewById(R.id.textViewNumDuplicata);
        parcela = (TextViewIon)finder.internalFindViewById(R.id.textViewParcela);
        parcelaLabel = (TextViewIon)finder.internalFindViewById(R.id.labelParcela);
        valor = (TextViewIon)finder.internalFindViewById(R.id.textViewValor);
        dtEmissao = (TextViewIon)finder.internalFindViewById(R.id.textViewDtEmissao);
        dtVenc = (TextViewIon)finder.internalFindViewById(R.id.textViewDtVenc);
        atrasoRow = (LinearLayoutIon)finder.internalFindViewById(R.id.linhaAtraso);
        descontoRow = (LinearLayoutIon)finder.internalFindViewById(R.id.linhaValorDesc);
        emissaoRow = (LinearLayoutIon)finder.internalFindViewById(R.id.linhaDtEmissao);
        diasAtraso = (TextViewIon)finder.internalFindViewById(R.id.textViewDiasAtraso);
        valorDesconto = (TextViewIon)finder.internalFindViewById(R.id.textViewValorDesconto);
        saldo = (TextViewIon)finder.internalFindViewById(R.id.textViewSaldo);
        juros = (TextViewIon)finder.internalFindViewById(R.id.textViewJuros);
        txJuros = (TextViewIon)finder.internalFindViewById(R.id.textViewTxJuros);
        jurosDia = (TextViewIon)finder.internalFindViewById(R.id.textViewJurosDia);
        masks = (MaskGroupView)finder.internalFindViewById(R.id.mascaraTitulos);
        cobranca = (TextViewIon)finder.internalFindViewById(R.id.textViewCobranca);
        separatorLinhaDigitavel = finder.internalFindViewById(R.id.viewSeparatorLinhaDigitavel);
        contentLinhaDigitavel = finder.internalFindViewById(R.id.contentLinhaDigitavel);
        copyLinhaDigitavelButton = finder.internalFindViewById(R.id.buttonCopiarLinhaDigitavel);
        codFilial = (TextViewIon)finder.internalFindViewById(R.id.textViewCodFilial);
        totalComJuros = (TextViewIon)finder.internalFindViewById(R.id.textViewTotalComJuros);
        labelTotal = (TextView)finder.internalFindViewById(R.id.textTotal);
        vendedor = (TextViewIon)finder.internalFindViewById(R.id.textVendedor);
        linhaDigitavel = (TextView)finder.internalFindViewById(R.id.textViewLinhaDigitavel);
        // The linhaMulta view is looked up but not stored in any field.
        finder.internalFindViewById(R.id.linhaMulta);
        encargosRow = (LinearLayoutIon)finder.internalFindViewById(R.id.linhaEncargos);
        txMulta = (TextViewIon)finder.internalFindViewById(R.id.textViewTxMulta);
        histCobButton = (ImageButtonIon)finder.internalFindViewById(R.id.buttonVisualizaHistCob);
        imprimirButton = (ImageButtonIon)finder.internalFindViewById(R.id.buttonImprimir);
        compartilharButton = (ImageButtonIon)finder.internalFindViewById(R.id.buttonCompartilhar);
        compartilharContainer = (LinearLayoutIon)finder.internalFindViewById(R.id.containerCompartilhar);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong field type shows up as a ClassCastException where the result is
        // assigned in onViewChanged.
        return ((T) findViewById(id));
    }

}
