package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass of ItemTituloRowView that inflates row_consulta_titulo and fills the parent's view
 * fields once the layout exists.
 */
public final class ItemTituloRowView_
    extends ItemTituloRowView
    implements a, b_2
{

    private boolean initialized = false;
    private final c_2 holder = new c_2();

    public ItemTituloRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Use this factory rather than the constructor alone: calling onFinishInflate here inflates
     * the layout, so the fields are non-null before the row is bound.
     */
    public static ItemTituloRowView build(Context context) {
        ItemTituloRowView_ instance = new ItemTituloRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // The holder is swapped in only for the call to c_2.b and the previous one is restored
        // afterwards, so building one row leaves any outer row's holder unchanged.
        final c_2 previousHolder = c_2.c(holder);
        c_2.b(this);
        c_2.c(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second inflate when onFinishInflate runs both from build and from the
        // framework; without it the children would be added twice.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_consulta_titulo, this);
            holder.a(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void u1(a finder) {
        numDuplicata = (TextViewIon)finder.v(R.id.textViewNumDuplicata);
        parcela = (TextViewIon)finder.v(R.id.textViewParcela);
        parcelaLabel = (TextViewIon)finder.v(R.id.labelParcela);
        valor = (TextViewIon)finder.v(R.id.textViewValor);
        dtEmissao = (TextViewIon)finder.v(R.id.textViewDtEmissao);
        dtVenc = (TextViewIon)finder.v(R.id.textViewDtVenc);
        atrasoRow = (LinearLayoutIon)finder.v(R.id.linhaAtraso);
        descontoRow = (LinearLayoutIon)finder.v(R.id.linhaValorDesc);
        emissaoRow = (LinearLayoutIon)finder.v(R.id.linhaDtEmissao);
        diasAtraso = (TextViewIon)finder.v(R.id.textViewDiasAtraso);
        valorDesconto = (TextViewIon)finder.v(R.id.textViewValorDesconto);
        saldo = (TextViewIon)finder.v(R.id.textViewSaldo);
        juros = (TextViewIon)finder.v(R.id.textViewJuros);
        txJuros = (TextViewIon)finder.v(R.id.textViewTxJuros);
        jurosDia = (TextViewIon)finder.v(R.id.textViewJurosDia);
        masks = (MaskGroupView)finder.v(R.id.mascaraTitulos);
        cobranca = (TextViewIon)finder.v(R.id.textViewCobranca);
        separatorLinhaDigitavel = finder.v(R.id.viewSeparatorLinhaDigitavel);
        contentLinhaDigitavel = finder.v(R.id.contentLinhaDigitavel);
        copyLinhaDigitavelButton = finder.v(R.id.buttonCopiarLinhaDigitavel);
        codFilial = (TextViewIon)finder.v(R.id.textViewCodFilial);
        totalComJuros = (TextViewIon)finder.v(R.id.textViewTotalComJuros);
        labelTotal = (TextView)finder.v(R.id.textTotal);
        vendedor = (TextViewIon)finder.v(R.id.textVendedor);
        linhaDigitavel = (TextView)finder.v(R.id.textViewLinhaDigitavel);
        // The result is not kept; the lookup is made but no field receives it.
        finder.v(R.id.linhaMulta);
        encargosRow = (LinearLayoutIon)finder.v(R.id.linhaEncargos);
        txMulta = (TextViewIon)finder.v(R.id.textViewTxMulta);
        histCobButton = (ImageButtonIon)finder.v(R.id.buttonVisualizaHistCob);
        imprimirButton = (ImageButtonIon)finder.v(R.id.buttonImprimir);
        compartilharButton = (ImageButtonIon)finder.v(R.id.buttonCompartilhar);
        compartilharContainer = (LinearLayoutIon)finder.v(R.id.containerCompartilhar);
    }

    @Override
    public <T extends View> T v(int id) {
        // Unchecked cast: a wrong field type shows up as a ClassCastException where the result is
        // assigned in u1.
        return ((T) findViewById(id));
    }

}
