/*
 * Shows ItemBrinde entries in a filterable list that starts empty. Each entry is bound to a
 * PedidoBrindeDetalheGeralRowView, reusing a recycled view when one is given, and each row
 * receives the callbacks stored by setCallback() on every bind.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.FilterableListAdapter;
import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheGeralRowView;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheGeralRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;

public class PedidoBrindeDetalheAdapter extends FilterableListAdapter<ItemBrinde> {

    private PedidoBrindeDetalheGeralRowView.BrindeCallbacks callback;

    public PedidoBrindeDetalheAdapter(Context context){
        super(context, new ArrayList<>());
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, ItemBrinde item) {

        PedidoBrindeDetalheGeralRowView view;

        if (convertView == null){
            view = PedidoBrindeDetalheGeralRowView_.build(getContext());
        } else {
            view = (PedidoBrindeDetalheGeralRowView) RowView.cast(convertView);
        }

        // Assigned on each bind, so a callback set after rows exist reaches them as they are
        // redrawn.
        view.setOnBrindeCallbacks(callback);
        view.bindItem(item, position);

        return view;
    }

    public void setCallback(PedidoBrindeDetalheGeralRowView.BrindeCallbacks callback) {
        this.callback = callback;
    }
}
