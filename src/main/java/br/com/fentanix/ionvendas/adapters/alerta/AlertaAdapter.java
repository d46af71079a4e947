/*
 * Shows alert messages as clickable rows. It builds an AlertaRowView when no view is recycled and
 * otherwise reuses the given view through RowView.cast. Unlike AlertaDialogAdapter, it opens no
 * dialog when a row is selected.
 */
package br.com.fentanix.ionvendas.adapters.alerta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.view.row.AlertaRowView;
import br.com.fentanix.ionvendas.view.row.AlertaRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class AlertaAdapter extends ClickableListAdapter<Message> {
	public AlertaAdapter(Context context, List<Message> items) {
		super(context, items, true);
	}

	@Override
	public View createRowView(int position, View view, ViewGroup parent, Message data) {
		AlertaRowView rowView = null;
		if (view == null) {
			rowView = AlertaRowView_.build(getContext());
		} else {
			rowView = (AlertaRowView) RowView.cast(view);
		}
		rowView.bind(data, position);
		return rowView;
	}
}
