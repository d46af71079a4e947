package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * This view needs the editable flag, so it cannot be built from XML.
 */
@SuppressLint("ViewConstructor")
public final class ClientAddressRowView_ extends ClientAddressRowView
    implements a, b_2
{

    private final c_2 viewsHolder = new c_2();

    private boolean inflated = false;

    public ClientAddressRowView_(Context context, boolean editable) {
        super(context, editable);
        initTracker();
    }

    /**
     * Use this factory; it runs the inflate step that fills the fields before bindAddress can be
     * called.
     */
    public static ClientAddressRowView build(Context context, boolean editable) {
        ClientAddressRowView_ view = new ClientAddressRowView_(context, editable);
        view.onFinishInflate();
        return view;
    }

    /**
     * Saves the current c_2 state, registers this view, then restores the saved state so that
     * building this view does not change the context used by others.
     */
    private void initTracker() {
        c_2 viewInjectorSavedToRestore = c_2.c(viewsHolder);
        c_2.b(this);
        c_2.c(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        // The flag ensures the layout is inflated only once even if onFinishInflate is called
        // again.
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente_detalhes_endereco, this);
            viewsHolder.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Every id listed here must exist in row_cliente_detalhes_endereco, or the matching field
     * stays null and bindAddress fails.
     */
    @Override
    public void u1(a finder) {
        // This lookup is stored in a local variable and never assigned to a field.
        TextViewIon nameClientText = ((TextViewIon) finder.v(R.id.textViewNameClient));
        enderecoValue = ((ViewLabelValue) finder.v(R.id.viewEndereco));
        complementoText = ((TextViewIon) finder.v(R.id.textViewComplemento));
        bairroText = ((TextViewIon) finder.v(R.id.textViewBairro));
        cidadeText = ((TextViewIon) finder.v(R.id.textViewCidade));
        estadoText = ((TextViewIon) finder.v(R.id.textViewEstado));
        cepText = ((TextViewIon) finder.v(R.id.textViewCep));
        telefoneValue = ((ViewLabelValue) finder.v(R.id.viewTelefone));
        celularValue = ((ViewLabelValue) finder.v(R.id.viewCelular));
        faxValue = ((ViewLabelValue) finder.v(R.id.viewFax));
        tipoText = ((TextViewIon) finder.v(R.id.textViewTipoContato));
        deleteButton = ((ImageButtonIon) finder.v(R.id.imageButtonButtonDelete));
        editButton = ((ImageButtonIon) finder.v(R.id.imageButtonButtonEdit));
        duplicateButton = ((ImageButtonIon) finder.v(R.id.imageButtonButtonDuplicate));
        pontoReferenciaText = ((TextViewIon) finder.v(R.id.textViewPontoReferencia));
        faxLine = finder.v(R.id.linhaFax);
        copyAddressButton = finder.v(R.id.buttonCopiarEnderecoCliente);
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
    }
}
