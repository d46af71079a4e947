/*
 * Shows one client contact as a row. populate copies the contact's name, phones, email, birth
 * date, spouse, hobby, type description and notes into child views, and wires the edit and delete
 * buttons to a ContatoListener. The child view fields start null and must be filled by the
 * subclass's view lookup before populate runs. The showActions flag is fixed at construction and
 * decides, on every populate, whether both buttons are shown or gone. The listener can be set or
 * replaced at any time, because the click handlers read the field only when clicked.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Suppresses the lint warning about the missing standard View constructors; this row is built in
 * code from a Context and a flag.
 */
@SuppressLint("ViewConstructor")
public class ClienteContatoRowView extends BaseValidationRowView<ClienteContato> {

    TextViewIon nomeContato;

    ViewLabelValue telefone;

    ViewLabelValue celular;

    ViewLabelValue email;

    TextViewIon tipoContato;

    TextViewIon dtNascimento;

    TextViewIon nomeConjuge;

    TextViewIon hobby;

    TextViewIon observacoes;

    ImageButtonIon deleteButton;

    ImageButtonIon editButton;

    private boolean showActions;

    /**
     * Each callback receives the contact and the position captured by the last populate call that
     * set up the button.
     */
    public interface ContatoListener {
        void onEdit(ClienteContato clienteContato, int position);
        void onDelete(ClienteContato clienteContato, int position);
    }

    private ContatoListener contatoListener;

    public ClienteContatoRowView(Context context, boolean showActions) {
        super(context);
        this.showActions = showActions;
    }

    public ContatoListener getOnContatoListener() {
        return contatoListener;
    }

    public void populate(final ClienteContato clienteContato, final int position) {

        // Hands the item and position to the base class before any child view is touched.
        super.bind(clienteContato, position);

        nomeContato.setText(String.valueOf(clienteContato.getNomecontato()));

        telefone.setTextValue(String.valueOf(clienteContato.getTelefone()));
        celular.setTextValue(String.valueOf(clienteContato.getCelular()));
        email.setTextValue(String.valueOf(clienteContato.getEmail()));

        dtNascimento.setValue(clienteContato.getDtnascimento());

        nomeConjuge.setText(String.valueOf(clienteContato.getNomeconjuge()));
        hobby.setText(String.valueOf(clienteContato.getHobby()));

        // The stored contact type code is shown as the text returned by the TipoContato lookup,
        // not as the raw code.
        tipoContato.setText(ClienteContato.TipoContato.getTipoContatoDescricao(clienteContato.getTipocontato()));

        observacoes.setText(clienteContato.getObs());

        deleteButton.setVisibility(showActions ? View.VISIBLE : View.GONE);
        editButton.setVisibility(showActions ? View.VISIBLE : View.GONE);

        // The click listeners are replaced on every populate, so a reused row always reports the
        // contact and position of its latest binding; with no listener set, clicks do nothing.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contatoListener != null) {
                    contatoListener.onDelete(clienteContato, position);
                }
            }
        });

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contatoListener != null) {
                    contatoListener.onEdit(clienteContato, position);
                }
            }
        });
    }

    public void setOnContatoListener(ContatoListener contatoListener) {
        this.contatoListener = contatoListener;
    }


}
