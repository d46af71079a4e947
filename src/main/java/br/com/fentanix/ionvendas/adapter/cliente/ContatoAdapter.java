/*
 * Renders ClienteContato entries as ClienteContatoRowView rows, optionally editable and optionally
 * checked against a map of field validations. The editable flag and the listener reach a row only
 * when it is built, while contact data and validations are reapplied on every bind, so a recycled
 * row always shows the item it is given.
 */
package br.com.fentanix.ionvendas.adapter.cliente;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.view.row.ClienteContatoRowView;
import br.com.fentanix.ionvendas.view.row.ClienteContatoRowView_;

import java.util.HashMap;
import java.util.List;

public class ContatoAdapter extends ClickableListAdapter<ClienteContato> {
    private ClienteContatoRowView.ContatoListener contatoListener;
    private boolean editable;
    private HashMap<String, FieldValidation> validations;

    public ContatoAdapter(BaseActivityRoot activity, List<ClienteContato> items, boolean editable,
            HashMap<String, FieldValidation> validations) {
        super(activity, items);
        this.editable = editable;
        this.validations = validations;
    }

    @Override
    public View createRowView(int position, View contentView, ViewGroup parent,
            ClienteContato item) {
        ClienteContatoRowView rowView;
        // Editable mode and the listener are fixed at creation; call setContatoListener before the
        // list draws its rows, because rows that already exist keep the listener they were built
        // with.
        if (contentView == null) {
            rowView = ClienteContatoRowView_.build(getContext(), editable);
            rowView.setOnContatoListener(contatoListener);
        } else {
            rowView = (ClienteContatoRowView) contentView;
        }
        rowView.populate(item, position);
        // With no validation map, rows are only populated; otherwise the map is applied together
        // with the contact's isSincronizado flag.
        if (validations != null) {
            rowView.applyValidation(validations, item.isSincronizado());
        }

        return rowView;
    }

    public void setContatoListener(ClienteContatoRowView.ContatoListener contatoListener) {
        this.contatoListener = contatoListener;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
