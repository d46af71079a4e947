/*
 * Shows credit cards as list rows and forwards two kinds of events. A tap on a whole row goes to
 * the select listener with the card at that position, and events inside a row go to the card row
 * listener. The select listener is read when a tap happens, so it can be set at any time. The row
 * listener is handed to a row only when that row is bound, so setting it later reaches only rows
 * bound afterwards.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.view.row.CartaoCreditoRowView;
import br.com.fentanix.ionvendas.view.row.CartaoCreditoRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class CartaoCreditoAdapter extends ItemListAdapter<CartaoCredito> {

    private CartaoCreditoSelectListener itemClickListener;
    private CartaoCreditoRowView.OnCartaoCreditoRowViewListener cartaoListener;

    public CartaoCreditoAdapter(Context context, List<CartaoCredito> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CartaoCreditoRowView rowView;
        if (view == null) {
            rowView = CartaoCreditoRowView_.create(getContext());
        } else {
            rowView = (CartaoCreditoRowView) view;
        }
        rowView.bindItem(getItem(position), position);
        // Reassigned on every bind, so a recycled row picks up the current row listener, which is
        // null if none has been set.
        rowView.setOnCartaoCreditoRowViewListener(cartaoListener);
        // A new click listener is attached on every bind, so a recycled row reports the position
        // it shows now and not the one it was first built for.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setItemClickListener has been called with a non-null
                // listener.
                if (itemClickListener != null) {
                    itemClickListener.onSelected(getItem(position));
                }
            }
        });
        return rowView;
    }

    public void setCartaoListener(CartaoCreditoRowView.OnCartaoCreditoRowViewListener cartaoListener) {
        this.cartaoListener = cartaoListener;
    }

    public void setItemClickListener(CartaoCreditoSelectListener listener) {
        this.itemClickListener = listener;
    }

    public interface CartaoCreditoSelectListener {
        public void onSelected(CartaoCredito cartao);
    }
}
