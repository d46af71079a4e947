/*
 * Renders ClienteEndereco entries as ClientAddressRowView rows, optionally editable, and applies
 * the given field validations on every bind. The editable flag and listener are handed to a row
 * only when it is built, while address data and validation are refreshed each time a row is
 * reused.
 */
package br.com.fentanix.ionvendas.adapter.cliente;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.view.row.ClientAddressRowView;
import br.com.fentanix.ionvendas.view.row.ClientAddressRowView_;

import java.util.HashMap;
import java.util.List;

public class EnderecoAdapter extends ClickableListAdapter<ClienteEndereco> {
    private ClientAddressRowView.EnderecoListener enderecoListener;
    /**
     * Defaults to false, but the only constructor always overwrites it.
     */
    private boolean editable = false;
    private HashMap<String, FieldValidation> validations;

    public EnderecoAdapter(BaseActivityRoot activity, List<ClienteEndereco> items,
            boolean editable, HashMap<String, FieldValidation> validations) {
        super(activity, items);
        this.editable = editable;
        this.validations = validations;
    }

    @Override
    public View createRowView(int position, View contentView, ViewGroup parent,
            ClienteEndereco item) {
        ClientAddressRowView rowView;
        if (contentView == null) {
            // Editable mode and listener are set only here, so setEnderecoListener must be called
            // before rows are created for every row to receive it.
            rowView = ClientAddressRowView_.build(getContext(), editable);
            rowView.setOnEnderecoListener(enderecoListener);
        } else {
            rowView = (ClientAddressRowView) contentView;
        }
        rowView.bindAddress(item, position);
        // Unlike ContatoAdapter, there is no null check here: whatever map the constructor
        // received, null included, reaches applyValidation together with the address's
        // isSincronizado flag.
        rowView.applyValidation(validations, item.isSincronizado());

        return rowView;
    }

    public void setEnderecoListener(ClientAddressRowView.EnderecoListener enderecoListener) {
        this.enderecoListener = enderecoListener;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
