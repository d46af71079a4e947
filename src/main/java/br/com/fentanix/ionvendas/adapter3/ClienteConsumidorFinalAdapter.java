/*
 * Shows clients as final-consumer rows, starting from an empty list. When a row is drawn, it gets
 * the current callbacks listener and the client at its position.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.view.row.ClienteConsumidorFinalRowView;
import br.com.fentanix.ionvendas.view.row.ClienteConsumidorFinalRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;

public class ClienteConsumidorFinalAdapter extends ClickableListAdapter<Cliente> {

    /**
     * Listener handed to every row on bind; it may be null, and the row then receives null.
     */
    ClienteConsumidorFinalRowView.ConsumidorFinalCallbacks listener;

    public ClienteConsumidorFinalAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Cliente cliente) {
        ClienteConsumidorFinalRowView rowView;
        if (convertView == null) {
            rowView = ClienteConsumidorFinalRowView_.build(getContext());
        } else {
            rowView = (ClienteConsumidorFinalRowView) RowView.cast(convertView);
        }

        // Set before binding on every call, so a recycled row does not keep a listener from an
        // earlier bind. A listener changed through setListener reaches rows as they are next
        // drawn.
        rowView.setOnClienteConsumidorFinalCallbacks(listener);
        rowView.bindCliente(cliente, position);

        return rowView;
    }

    public void setListener(ClienteConsumidorFinalRowView.ConsumidorFinalCallbacks listener) {
        this.listener = listener;
    }

}
