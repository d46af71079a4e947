package br.com.fentanix.ionvendas.pedido.resumo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Generated wiring for the alerts fragment; it has no saved state of its own.
 */
public final class PedidoAlertasScreen extends PedidoAlertasFragment implements a, b_2 {

	private View contentView;
	private final c_2 viewChangedNotifier = new c_2();

	public PedidoAlertasScreen() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		c_2.b(this);
	}

	@Override
	public void b3(Bundle savedInstanceState) {
		// The notifier is swapped in only for init and the super call, then restored.
		c_2 previousNotifier = c_2.c(viewChangedNotifier);
		init(savedInstanceState);
		super.b3(savedInstanceState);
		c_2.c(previousNotifier);
	}

	@Override
	public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if ((contentView = super.f3(inflater, container, savedInstanceState)) == null) {
			contentView = inflater.inflate(R.layout.fragment_pedido_alertas_pager, container, false);
		}
		return contentView;
	}

	/**
	 * Clears view references so nothing is touched after the view is destroyed.
	 */
	@Override
	public void i3() {
		super.i3();
		contentView = null;
		listView = null;
		emptyView = null;
	}

	@Override
	public void u1(a views) {
		// Binds the views before refreshView, which reads them.
		listView = (ListView) views.v(R.id.listViewAlertas);
		emptyView = (EmptyView) views.v(R.id.emptyView);
		refreshView();
	}

	@Override
	public <T extends View> T v(int id) {
		// Null when no view exists.
		View view = contentView;
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void z3(View view, Bundle savedInstanceState) {
		super.z3(view, savedInstanceState);
		viewChangedNotifier.a(this);
	}

	public static class Builder extends p.a.a.c.c_2<Builder, PedidoAlertasFragment> {
		public PedidoAlertasFragment a() {
			PedidoAlertasScreen fragment = new PedidoAlertasScreen();
			fragment.m4(a);
			return fragment;
		}
	}

}
