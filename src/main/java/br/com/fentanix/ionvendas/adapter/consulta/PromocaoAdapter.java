/*
 * Shows a list of promotions given at construction, binding each to a
 * ProcessarDescontoPromocaoRowView and attaching one callback shared by all rows.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.view.row.ProcessarDescontoPromocaoRowView;
import br.com.fentanix.ionvendas.view.row.ProcessarDescontoPromocaoRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;

public class PromocaoAdapter extends ClickableListAdapter<Promocao> {

	/**
	 * Stays null until setCallback is called, and rows bound before then receive null.
	 */
	private ProcessarDescontoPromocaoRowView.OnPromocaoCallback callback;
	
	public PromocaoAdapter(Context context, ArrayList<Promocao> lista) {
		super(context, lista, true);
	}

    @Override
	public View createRowView(int position, View convertView, ViewGroup parent, Promocao promocao) {
        ProcessarDescontoPromocaoRowView view;
		if (convertView == null) {
			view = ProcessarDescontoPromocaoRowView_.build(getContext());
		} else {
			view = (ProcessarDescontoPromocaoRowView) RowView.cast(convertView);
		}

		// The callback is attached on every bind, before bindItem, so recycled rows always carry
		// the current one rather than the one from their earlier use.
		view.setOnPromocaoCallback(getCallback());
		view.bindItem(promocao, position);

		return view;
	}

	public ProcessarDescontoPromocaoRowView.OnPromocaoCallback getCallback() {
		return callback;
	}

	public void setCallback(ProcessarDescontoPromocaoRowView.OnPromocaoCallback callback) {
		this.callback = callback;
	}
}
