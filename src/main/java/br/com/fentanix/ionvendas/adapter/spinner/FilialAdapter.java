/*
 * Shows Filial items in a spinner, with separate row views for the drop-down list and the closed
 * field. A flag chosen at construction tells the closed-field row whether it is checkable, and the
 * drop-down rows never receive it.
 */
package br.com.fentanix.ionvendas.adapter.spinner;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.row.spinner.FilialDropDownRowView;
import br.com.fentanix.ionvendas.view.row.spinner.FilialDropDownRowView_;
import br.com.fentanix.ionvendas.view.row.spinner.FilialSimpleRowView;
import br.com.fentanix.ionvendas.view.row.spinner.FilialSimpleRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class FilialAdapter extends ItemListAdapter<Filial> {

	/**
	 * Stays false when the two-argument constructor is used.
	 */
	private boolean checkable;

	public FilialAdapter(BaseActivityRoot context, List<Filial> items) {
		super(context, 0, items);
	}

	public FilialAdapter(BaseActivityRoot context, List<Filial> items, boolean checkable) {
		super(context, 0, items);
		this.checkable = checkable;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		FilialDropDownRowView view;

		if (convertView == null) {

			view = FilialDropDownRowView_.create(getContext());

		} else {
			// Class.cast throws if the recycled view is not a FilialDropDownRowView, so recycled
			// rows must come from this adapter.
			view = FilialDropDownRowView.class.cast(convertView);
		}

		view.bindRow(getItem(position), position);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FilialSimpleRowView view;

		if (convertView == null) {
			view = FilialSimpleRowView_.create(getContext());
		} else {
			view = FilialSimpleRowView.class.cast(convertView);
		}

		view.bindFilial(getItem(position), position, checkable);

		return view;
	}
	
}
