/*
 * Shows TipoVenda items in a spinner, with a drop-down row view for the open list and a simple row
 * view for the closed field. Both methods recycle the given row when present or create a new one,
 * then pass the item at that position to the row's bindTipoVenda.
 */
package br.com.fentanix.ionvendas.adapter.spinner;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.view.row.spinner.TipoVendaDropDownRowView;
import br.com.fentanix.ionvendas.view.row.spinner.TipoVendaDropDownRowView_;
import br.com.fentanix.ionvendas.view.row.spinner.TipoVendaSimpleRowView;
import br.com.fentanix.ionvendas.view.row.spinner.TipoVendaSimpleRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class TipoVendaAdapter extends ItemListAdapter<TipoVenda> {

	public TipoVendaAdapter(BaseActivityRoot context, List<TipoVenda> items) {
		super(context, 0, items);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		TipoVendaDropDownRowView view;

		if (convertView == null) {

			view = TipoVendaDropDownRowView_.create(getContext());

		} else {
			// Class.cast throws ClassCastException if a recycled view of another type is passed,
			// so recycled rows must be ones this adapter built.
			view = TipoVendaDropDownRowView.class.cast(convertView);
		}

		view.bindTipoVenda(getItem(position), position);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TipoVendaSimpleRowView view;

		if (convertView == null) {
			view = TipoVendaSimpleRowView_.create(getContext());
		} else {
			view = TipoVendaSimpleRowView.class.cast(convertView);
		}

		view.bindTipoVenda(getItem(position), position);

		return view;
	}
	
}
