/*
 * Gives ClientAddressRowView its layout and view fields. The constructor keeps the editable flag
 * and registers this view with its own viewsHolder. build calls onFinishInflate, which inflates
 * row_cliente_detalhes_endereco once and notifies viewsHolder, and that runs onViewChanged to fill
 * the parent's fields by id. Only after this can bindAddress run, since it writes to those fields
 * without null checks.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ViewConstructor")
public final class ClientAddressRowView_ extends ClientAddressRowView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewsHolder = new OnViewChangedNotifier();

    /**
     * Set on the first onFinishInflate, so a second call skips inflation and notification and
     * keeps the already-bound children.
     */
    private boolean inflated = false;

    public ClientAddressRowView_(Context context, boolean editable) {
        super(context, editable);
        initTracker();
    }

    public static ClientAddressRowView build(Context context, boolean editable) {
        ClientAddressRowView_ view = new ClientAddressRowView_(context, editable);
        // The view comes from code rather than XML, so this call is what inflates the layout.
        // Until it runs, every field in the parent is null.
        view.onFinishInflate();
        return view;
    }

    /**
     * Saves the current OnViewChangedNotifier state, registers this view, then restores the saved state so that
     * building this view does not change the context used by others.
     */
    private void initTracker() {
        OnViewChangedNotifier viewInjectorSavedToRestore = OnViewChangedNotifier.replaceNotifier(viewsHolder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(viewInjectorSavedToRestore);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.row_cliente_detalhes_endereco, this);
            viewsHolder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs from notifyViewChanged after row_cliente_detalhes_endereco is inflated and fills the
     * fields that bindAddress reads. If an id is missing, that field stays null and bindAddress
     * fails on it.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        // The result is held only in this local, so no field receives it.
        TextViewIon nameClientText = ((TextViewIon) finder.internalFindViewById(R.id.textViewNameClient));
        enderecoValue = ((ViewLabelValue) finder.internalFindViewById(R.id.viewEndereco));
        complementoText = ((TextViewIon) finder.internalFindViewById(R.id.textViewComplemento));
        bairroText = ((TextViewIon) finder.internalFindViewById(R.id.textViewBairro));
        cidadeText = ((TextViewIon) finder.internalFindViewById(R.id.textViewCidade));
        estadoText = ((TextViewIon) finder.internalFindViewById(R.id.textViewEstado));
        cepText = ((TextViewIon) finder.internalFindViewById(R.id.textViewCep));
        telefoneValue = ((ViewLabelValue) finder.internalFindViewById(R.id.viewTelefone));
        celularValue = ((ViewLabelValue) finder.internalFindViewById(R.id.viewCelular));
        faxValue = ((ViewLabelValue) finder.internalFindViewById(R.id.viewFax));
        tipoText = ((TextViewIon) finder.internalFindViewById(R.id.textViewTipoContato));
        deleteButton = ((ImageButtonIon) finder.internalFindViewById(R.id.imageButtonButtonDelete));
        editButton = ((ImageButtonIon) finder.internalFindViewById(R.id.imageButtonButtonEdit));
        duplicateButton = ((ImageButtonIon) finder.internalFindViewById(R.id.imageButtonButtonDuplicate));
        pontoReferenciaText = ((TextViewIon) finder.internalFindViewById(R.id.textViewPontoReferencia));
        // faxLine and copyAddressButton are plain Views because the parent only changes their
        // visibility and click handling.
        faxLine = finder.internalFindViewById(R.id.linhaFax);
        copyAddressButton = finder.internalFindViewById(R.id.buttonCopiarEnderecoCliente);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a type mismatch appears as a ClassCastException at the caller's
        // assignment.
        return ((T) findViewById(id));
    }
}
