package br.com.fentanix.ionvendas.pedido.resumo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter.GroupBy;
import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter.Row2;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.HashMap;
import java.util.List;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Generated wiring for the items fragment: loads items in the background and shows results on the
 * UI thread.
 */
public final class PedidoItensScreen extends PedidoItensFragment implements a, b_2 {

	private View contentView;
	private final c_2 viewChangedNotifier = new c_2();

	public PedidoItensScreen() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		c_2.b(this);
	}

	// Posts to the UI thread
	@Override
	void showItens(List<PedidoItem> items) {
		p.a.a.b_2.d("", new Runnable() {
			@Override
			public void run() {
				PedidoItensScreen.super.showItens(items);
			}
		}, 0L);
	}

	// Posts to the UI thread
	@Override
	void showFornecedorGroups(List<Row2> groups) {
		p.a.a.b_2.d("", new Runnable() {
			@Override
			public void run() {
				PedidoItensScreen.super.showFornecedorGroups(groups);
			}
		}, 0L);
	}

	// Loads the items on a background thread
	@Override
	void loadItens(GroupBy groupBy, int orderBy) {
		p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
			@Override
			public void g() {
				try {
					PedidoItensScreen.super.loadItens(groupBy, orderBy);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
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
			contentView = inflater.inflate(R.layout.fragment_pedido_salvar_itens, container, false);
		}
		return contentView;
	}

	/**
	 * Clears view references, including the pinned list, when the view is destroyed.
	 */
	@Override
	public void i3() {
		super.i3();
		contentView = null;
		listView = null;
		pinnedListView = null;
		emptyView = null;
	}

	@Override
	public void u1(a views) {
		// All three views are bound before refreshView.
		listView = (ListView) views.v(R.id.listView);
		pinnedListView = (PinnedSectionListView) views.v(R.id.pinnedListView);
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

	public static class Builder extends p.a.a.c.c_2<Builder, PedidoItensFragment> {
		public PedidoItensFragment a() {
			PedidoItensScreen fragment = new PedidoItensScreen();
			fragment.m4(a);
			return fragment;
		}
	}
	
}
