/*
 * Shows TipoEntrega items in a spinner, with one row view for the drop-down list and another for
 * the closed field. Each method reuses the recycled row or creates one and then binds the item at
 * that position. The closed-field row is also told whether it is checkable.
 */
package br.com.fentanix.ionvendas.adapter.spinner;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.view.row.spinner.TipoEntregaDropDownRowView;
import br.com.fentanix.ionvendas.view.row.spinner.TipoEntregaDropDownRowView_;
import br.com.fentanix.ionvendas.view.row.spinner.TipoEntregaSimpleRowView;
import br.com.fentanix.ionvendas.view.row.spinner.TipoEntregaSimpleRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class TipoEntregaAdapter extends ItemListAdapter<TipoEntrega> {

	/**
	 * getView reads this field and hands it to bindSelected. Nothing in this class assigns it, so
	 * it keeps Java's default of false.
	 */
	private boolean checkable;

	public TipoEntregaAdapter(BaseActivityRoot context, List<TipoEntrega> items) {
		super(context, 0, items);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		TipoEntregaDropDownRowView view;

		if (convertView == null) {

			view = TipoEntregaDropDownRowView_.create(getContext());

		} else {
			// Class.cast throws ClassCastException if the recycled view has another type.
			view = TipoEntregaDropDownRowView.class.cast(convertView);
		}

		view.bindTipoEntrega(getItem(position), position);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TipoEntregaSimpleRowView view;

		if (convertView == null) {
			view = TipoEntregaSimpleRowView_.create(getContext());
		} else {
			view = TipoEntregaSimpleRowView.class.cast(convertView);
		}

		view.bindSelected(getItem(position), position, checkable);

		return view;
	}
	
}
