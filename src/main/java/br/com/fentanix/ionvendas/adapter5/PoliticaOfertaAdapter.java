/*
 * Shows offer policies for an order item, using a balance row for offers of type SALDO and a
 * generic row for any other type or a null entry. Before binding, every row receives the order
 * item set through setPedidoItem. New rows also receive the listener that matches their kind.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.view.row.OfertaConcessaoGenericoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaConcessaoRowView;
import br.com.fentanix.ionvendas.view.row.OfertaConcessaoSaldoRowView;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class PoliticaOfertaAdapter extends ClickableListAdapter<PoliticaOferta> {
    /**
     * Shared by all rows and pushed onto each one on every bind.
     */
    PedidoItem pedidoItem;
    OfertaConcessaoGenericoRowView.OfertaConcessaoStatusListener genericoListener;
    OfertaConcessaoSaldoRowView.OfertaSaldoListener saldoListener;

    public PoliticaOfertaAdapter(BaseActivityRoot context, List<PoliticaOferta> items) {
        super(context, items);
    }

    /**
     * Builds a fresh row of the kind that matches the offer and wires that kind's listener.
     * Listeners set later reach only rows created after that, because reused rows are not rewired.
     */
    private OfertaConcessaoRowView createRow(Context context, PoliticaOferta item) {
        OfertaConcessaoRowView row;

        if (item == null || item.getTipo() != Oferta.TipoOferta.SALDO) {
            row = new OfertaConcessaoGenericoRowView(context);
            ((OfertaConcessaoGenericoRowView)row).setOnOfertaConcessaoStatusListener(genericoListener);
        } else {
            row = new OfertaConcessaoSaldoRowView(context);
            ((OfertaConcessaoSaldoRowView)row).setOnOfertaSaldoListener(saldoListener);
        }

        return row;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PoliticaOferta item) {
        OfertaConcessaoRowView row;

        // A null item counts as non-SALDO, matching the choice createRow makes.
        boolean saldo = item != null && item.getTipo() == Oferta.TipoOferta.SALDO;
        // Example: a recycled balance row offered for a generic offer gives true != false, so a
        // new generic row is built.
        if(convertView == null || (convertView instanceof OfertaConcessaoSaldoRowView) != saldo) {
            row = createRow(getContext(), item);
        } else {
            // A recycled view is reused only when it was built for the same offer type.
            row = RowView.cast(convertView);
        }

        row.setPedidoItem(pedidoItem);
        row.bind(item, position);

        return row;
    }

    public void setGenericoListener(OfertaConcessaoGenericoRowView.OfertaConcessaoStatusListener listener) {
        this.genericoListener = listener;
    }

    public void setSaldoListener(OfertaConcessaoSaldoRowView.OfertaSaldoListener listener) {
        this.saldoListener = listener;
    }

    public void setPedidoItem(PedidoItem pedidoItem) {
        this.pedidoItem = pedidoItem;
    }
}
