/*
 * Wires the investment-type fragment into its layout through the AndroidAnnotations notifier, and
 * moves its work off the main thread. loadTipos runs the base query on a background thread and
 * setupAdapter posts the adapter setup back to the UI thread. This split is needed because the
 * base loadTipos calls setupAdapter directly. The loaded type list is kept in the saved-instance
 * Bundle, so refreshView can reuse it after recreation and skip the query.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoInvestimentoTiposScreen extends PedidoInvestimentoTiposFragment implements HasViews, OnViewChangedListener {

	private View contentView;
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	public PedidoInvestimentoTiposScreen() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The restore happens in onCreate, before any view exists, so tipos is already set by the
		// time refreshView runs.
		restoreSavedState(savedInstanceState);
	}

	private void restoreSavedState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		// Restores the types saved in onSaveInstanceState under the same key, so rotation does not hit the database
		// again.
		tipos = (ArrayList) savedInstanceState.getSerializable("tiposInvestimento");
	}

	// Posts the adapter setup to the UI thread
	@Override
	void setupAdapter() {
		// Since loadTipos calls this from a background thread, posting keeps the ListView changes
		// on the UI thread; a zero delay runs it as soon as the UI thread is free.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoInvestimentoTiposScreen.super.setupAdapter();
			}
		}, 0L);
	}
	
	// Loads the investment types on a background thread
	@Override
	void loadTipos () {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// Any Throwable, including one not caught by the base method's Exception
					// handler, is handed to the default uncaught-exception handler instead of
					// being lost on the background thread.
					PedidoInvestimentoTiposScreen.super.loadTipos();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped for this fragment's own while init registers the listener
		// and restores state, then put back.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			// The layout is inflated here only when the superclass supplies no view.
			contentView = inflater.inflate(R.layout.fragment_pedido_informar_tipos_investimento, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// View fields are cleared after the superclass teardown so nothing keeps a destroyed
		// layout.
		super.onDestroyView();
		contentView = null;
		listView = null;
		emptyView = null;
	}

	@Override
	public void onViewChanged(HasViews views) {
		// Both views are bound before refreshView, which sets the empty view and needs the list to
		// attach the adapter.
		listView = (ListView) views.internalFindViewById(R.id.listView);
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The list is stored under the key that restoreSavedState reads; a null tipos is stored as
		// null and triggers a fresh load after restore.
		outState.putSerializable("tiposInvestimento", tipos);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This notification leads to onViewChanged and so to the first refreshView.
		viewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, PedidoInvestimentoTiposFragment> {
		public PedidoInvestimentoTiposFragment build() {
			// The concrete screen class is returned under the base type, with the builder's
			// arguments set.
			PedidoInvestimentoTiposScreen fragment = new PedidoInvestimentoTiposScreen();
			fragment.setArguments(args);
			return fragment;
		}
	}
	
}
