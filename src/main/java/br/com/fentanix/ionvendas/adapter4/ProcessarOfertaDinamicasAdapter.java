/*
 * Shows a list of Message objects, each bound to a ProcessarOfertaDinamicasRowView row, in a
 * clickable list. Recycled rows are reused.
 */
package br.com.fentanix.ionvendas.adapter4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.view.row.ProcessarOfertaDinamicasRowView;
import br.com.fentanix.ionvendas.view.row.ProcessarOfertaDinamicasRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.List;

public class ProcessarOfertaDinamicasAdapter extends ClickableListAdapter<Message> {

    public ProcessarOfertaDinamicasAdapter(Context context, List<Message> data) {
        // ClickableListAdapter receives true as its third argument.
        super(context, data, true);

    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, Message item) {
        ProcessarOfertaDinamicasRowView view;

        if (convertView == null) {
            view = ProcessarOfertaDinamicasRowView_.build(getContext());
        } else {
            // A recycled view passes through RowView.cast and must then be this row type.
            view = (ProcessarOfertaDinamicasRowView) RowView.cast(convertView);
        }
        // Rebinding on every call means a recycled row never shows the previous message.
        view.bindItem(item, position);

        return view;
    }
}
