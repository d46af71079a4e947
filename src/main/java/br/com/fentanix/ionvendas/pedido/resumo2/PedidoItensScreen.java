/*
 * Wires the items fragment into its layout through the AndroidAnnotations notifier and splits its
 * loading across threads. loadItens runs the base query on a background thread. showItens and
 * showFornecedorGroups post their view updates to the UI thread, since the base loadItens calls
 * them from wherever it runs, its error path included. onDestroyView clears all three view
 * references.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter.GroupBy;
import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter.Row;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoItensScreen extends PedidoItensFragment implements HasViews, OnViewChangedListener {

	private View contentView;
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	public PedidoItensScreen() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	// Posts to the UI thread
	@Override
	void showItens(List<PedidoItem> items) {
		// Posting with zero delay keeps the ListView and visibility changes on the UI thread; the
		// base method's isAdded check then runs there too.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensScreen.super.showItens(items);
			}
		}, 0L);
	}

	// Posts to the UI thread
	@Override
	void showFornecedorGroups(List<Row> groups) {
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensScreen.super.showFornecedorGroups(groups);
			}
		}, 0L);
	}

	// Loads the items on a background thread
	@Override
	void loadItens(GroupBy groupBy, int orderBy) {
		// Each call starts a new background task, so quick menu taps can run several loads at
		// once. Whichever finishes last decides what the list shows.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensScreen.super.loadItens(groupBy, orderBy);
				} catch (Throwable e) {
					// Throwables that escape the base method's Exception handling go to the
					// default uncaught-exception handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped for this fragment's own while init registers the
		// listener, then put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			// The layout is inflated here only when the superclass supplies no view.
			contentView = inflater.inflate(R.layout.fragment_pedido_salvar_itens, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
		listView = null;
		// The pinned list is cleared along with the other views, since the show methods use both
		// lists.
		pinnedListView = null;
		emptyView = null;
	}

	@Override
	public void onViewChanged(HasViews views) {
		listView = (ListView) views.internalFindViewById(R.id.listView);
		// The flat list, the pinned list and the empty view must all be bound before refreshView
		// starts a load that will use them.
		pinnedListView = (PinnedSectionListView) views.internalFindViewById(R.id.pinnedListView);
		emptyView = (EmptyView) views.internalFindViewById(R.id.emptyView);
		refreshView();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView;
		// Returns null when no content view exists.
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This notification leads to onViewChanged, which binds the views and starts the first
		// load.
		viewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, PedidoItensFragment> {
		public PedidoItensFragment build() {
			// The concrete screen class is returned under the base type, with the builder's
			// arguments attached.
			PedidoItensScreen fragment = new PedidoItensScreen();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
}
