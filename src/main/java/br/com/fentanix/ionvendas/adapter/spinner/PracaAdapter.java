/*
 * Presents Praca items in a spinner, with a Praca-specific row for the drop-down list and the
 * shared SimpleRowView for the collapsed field. Each method recycles the given row when present,
 * otherwise creates one, and binds the item at that position.
 */
package br.com.fentanix.ionvendas.adapter.spinner;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.view.row.spinner.PracaDropDownRowView;
import br.com.fentanix.ionvendas.view.row.spinner.PracaDropDownRowView_;
import br.com.fentanix.ionvendas.view.row.spinner.SimpleRowView;
import br.com.fentanix.ionvendas.view.row.spinner.SimpleRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class PracaAdapter extends ItemListAdapter<Praca> {

	public PracaAdapter(BaseActivityRoot context, List<Praca> items) {
		super(context, 0, items);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		PracaDropDownRowView view;

		if (convertView == null) {

			view = PracaDropDownRowView_.create(getContext());

		} else {
			// Class.cast throws if the recycled view is not a PracaDropDownRowView.
			view = PracaDropDownRowView.class.cast(convertView);
		}

		view.bindPraca(getItem(position), position);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The collapsed field uses the generic SimpleRowView and binds through its general bind
		// method rather than a Praca-specific one.
		SimpleRowView view;

		if (convertView == null) {
			view = SimpleRowView_.create(getContext());
		} else {
			view = SimpleRowView.class.cast(convertView);
		}

		view.bind(getItem(position), position);

		return view;
	}
	
}
