/*
 * Lists the PromocaoItem entries of a combo as ProdutoComboRowView rows and gives each row the
 * listener supplied at construction. ClickableListAdapter calls createRowView for each position.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.PromocaoItem;
import br.com.fentanix.ionvendas.view.row.ProdutoComboRowView;
import br.com.fentanix.ionvendas.view.row.ProdutoComboRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class ProdutoComboAdapter extends ClickableListAdapter<PromocaoItem> {

    private ProdutoComboRowView.ProdutoPromocaoItemListener listener;

    public ProdutoComboAdapter(final Context context,
                               final List<PromocaoItem> promocaoItems,
                               final ProdutoComboRowView.ProdutoPromocaoItemListener listener) {
        super(context, promocaoItems);
        this.listener = listener;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, PromocaoItem promocaoItem) {
        final ProdutoComboRowView rowView;

        if (convertView == null) {
            rowView = ProdutoComboRowView_.build(getContext());
        } else {
            rowView = RowView.cast(convertView);
        }

        // The listener and the item are set again on each call, since a recycled row still holds
        // the values of its last position.
        rowView.setOnProdutoPromocaoItemListener(this.listener);
        rowView.bindItem(promocaoItem, position);
        return rowView;
    }

    @Override
    public boolean isHighlightEnabled() {
        return false;
    }
}
