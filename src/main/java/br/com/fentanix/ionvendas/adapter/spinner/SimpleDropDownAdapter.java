/*
 * Serves as a generic spinner adapter for any item type, pairing a SimpleDropDownRowView for the
 * open list with a SimpleRowView for the closed field. Rows are recycled when given, turned back
 * into the row type through RowView.cast, and bound to the item at the position.
 */
package br.com.fentanix.ionvendas.adapter.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.view.row.RowView;
import br.com.fentanix.ionvendas.view.row.spinner.SimpleDropDownRowView;
import br.com.fentanix.ionvendas.view.row.spinner.SimpleDropDownRowView_;
import br.com.fentanix.ionvendas.view.row.spinner.SimpleRowView;
import br.com.fentanix.ionvendas.view.row.spinner.SimpleRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class SimpleDropDownAdapter<T> extends ItemListAdapter<T> {

	public SimpleDropDownAdapter(final Context context, final List<T> items) {
		super(context, 0, items);
	}

	@Override
	public View getDropDownView(final int position, View row, final ViewGroup parent) {

		final SimpleDropDownRowView viewRow = ( (row == null) ? SimpleDropDownRowView_.create(getContext()) : RowView.cast(row));

		// getItem(position) goes straight to bind with no conversion, so the row's bind decides
		// how a value of type T is shown.
		viewRow.bind(getItem(position), position);

		return ( (View) viewRow);

	}

	@Override
	public View getView(final int position, View row, final ViewGroup parent) {

		final SimpleRowView viewRow = ( (row == null) ? SimpleRowView_.create(getContext()) : RowView.cast(row));

		// The closed field follows the same path as the drop-down, only with SimpleRowView as the
		// row type.
		viewRow.bind(getItem(position), position);

		return ( (View) viewRow);

	}

}
