/*
 * Presents Pedido items in a spinner, with one row view for the expanded drop-down and another for
 * the collapsed selection. Both methods take the same path: reuse the recycled row or create one,
 * bind the item at the position through a row-specific bind method, and return the row.
 */
package br.com.fentanix.ionvendas.adapter.spinner;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.view.row.spinner.PedidoDropDownRowView;
import br.com.fentanix.ionvendas.view.row.spinner.PedidoDropDownRowView_;
import br.com.fentanix.ionvendas.view.row.spinner.PedidoSimpleRowView;
import br.com.fentanix.ionvendas.view.row.spinner.PedidoSimpleRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class PedidoAdapter extends ItemListAdapter<Pedido> {

	public PedidoAdapter(final BaseActivityRoot context, final List<Pedido> items) {
		super(context, 0, items);
	}

	@Override
	public View getDropDownView(final int position, View convertView, final ViewGroup parent) {

		PedidoDropDownRowView view;

		if (convertView == null) {

			view = PedidoDropDownRowView_.create(getContext());

		} else {
			// A plain cast, so a recycled view of another type throws ClassCastException here, as
			// it also does in getView below.
			view = ((PedidoDropDownRowView) convertView);
		}

		view.bindPedidoDropDown(getItem(position), position);

		return view;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		PedidoSimpleRowView view;

		if (convertView == null) {
			view = PedidoSimpleRowView_.create(getContext());
		} else {
			view = ((PedidoSimpleRowView) convertView);
		}

		view.bindPedidoSimple(getItem(position), position);

		return view;
	}
}
