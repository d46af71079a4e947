/*
 * Adapts a list of BrindeAgrupamento items for a spinner, with one row view for the open drop-down
 * list and another for the closed selection. Each method reuses the recycled row when one is
 * given, creates a new row otherwise, and then binds the item at that position.
 */
package br.com.fentanix.ionvendas.adapter.spinner;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.entity.BrindeAgrupamento;
import br.com.fentanix.ionvendas.view.row.spinner.BrindeAgrupamentoDropDownRowView;
import br.com.fentanix.ionvendas.view.row.spinner.BrindeAgrupamentoDropDownRowView_;
import br.com.fentanix.ionvendas.view.row.spinner.BrindeAgrupamentoSimpleRowView;
import br.com.fentanix.ionvendas.view.row.spinner.BrindeAgrupamentoSimpleRowView_;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

import java.util.List;

public class BrindeAgrupamentoAdapter extends ItemListAdapter<BrindeAgrupamento> {

	/**
	 * getView reads this field and hands it to bindRow. Nothing in this class assigns it, so it
	 * keeps Java's default of false.
	 */
	private boolean checkable;

	public BrindeAgrupamentoAdapter(BaseActivityRoot context, List<BrindeAgrupamento> items) {
		super(context, 0, items);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		BrindeAgrupamentoDropDownRowView view;

		if (convertView == null) {

			view = BrindeAgrupamentoDropDownRowView_.create(getContext());

		} else {
			// Class.cast throws ClassCastException if the recycled view is of another type, so the
			// drop-down must only recycle rows made here.
			view = BrindeAgrupamentoDropDownRowView.class.cast(convertView);
		}

		view.bind(getItem(position), position);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BrindeAgrupamentoSimpleRowView view;

		if (convertView == null) {
			view = BrindeAgrupamentoSimpleRowView_.create(getContext());
		} else {
			view = BrindeAgrupamentoSimpleRowView.class.cast(convertView);
		}

		view.bindRow(getItem(position), position, checkable);

		return view;
	}
	
}
