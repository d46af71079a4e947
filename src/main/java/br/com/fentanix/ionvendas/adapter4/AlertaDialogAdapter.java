/*
 * Lists alert messages as reusable rows and, when a row is selected, opens a modal dialog. The
 * dialog's icon and title are picked from the message type, and its body is the message text
 * parsed as HTML.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.view.row.AlertaRowView;
import br.com.fentanix.ionvendas.view.row.AlertaRowView_;

import java.util.List;

public class AlertaDialogAdapter extends ClickableListAdapter<Message> {
	public AlertaDialogAdapter(BaseActivityRoot root, List<Message> items) {
		super(root, items);
	}

	@Override
	public View createRowView(int position, View view, ViewGroup parent, Message data) {
		AlertaRowView rowView = null;
		// A null convertView means there is no row to recycle, so a new one is built; otherwise
		// the passed view is cast directly and must be a row made here.
		if (view == null) {
			rowView = AlertaRowView_.build(getContext());
		} else {
			rowView = (AlertaRowView) view;
		}
		rowView.bind(data, position);
		return rowView;
	}

	@Override
	public void onRowSelected(View rowView, Message data, int position) {
		super.onRowSelected(rowView, data, position);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setIcon(Message.iconFor(data.getType()));
		// The icon and title both come from the message type, so every type needs a mapping in
		// Message.
		builder.setTitle(getContext().getString(Message.titleFor(data.getType())));
		// Html.fromHtml turns tags in the message into styled text, so markup shows as formatting
		// instead of literal tags.
		builder.setMessage(Html.fromHtml(data.getMessage()));
		// A null listener on the positive button just dismisses the dialog.
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
