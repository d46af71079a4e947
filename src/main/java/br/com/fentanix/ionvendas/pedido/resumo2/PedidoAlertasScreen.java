/*
 * Wires the alerts fragment into its layout through the AndroidAnnotations view-notifier protocol.
 * onCreate registers the fragment as a listener, onCreateView inflates the layout, and
 * onViewCreated fires the notifier. The listener callback then looks up the list and empty views
 * and calls refreshView. onDestroyView clears every view reference so a destroyed layout is not
 * reused. Builder creates instances with their arguments set.
 */
package br.com.fentanix.ionvendas.pedido.resumo2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoAlertasScreen extends PedidoAlertasFragment implements HasViews, OnViewChangedListener {

	private View contentView;
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	public PedidoAlertasScreen() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is static and process-wide, so this fragment's own notifier is swapped in
		// while init registers the listener and then put back. Without the swap the listener would
		// be registered on whichever notifier happened to be current.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated here only when the superclass supplies no view of its own.
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			contentView = inflater.inflate(R.layout.fragment_pedido_alertas_pager, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		// The view fields are nulled after the superclass tears down the view, so later code sees
		// null instead of views from a discarded layout.
		super.onDestroyView();
		contentView = null;
		listView = null;
		emptyView = null;
	}

	@Override
	public void onViewChanged(HasViews views) {
		// Runs once the content view exists, so the lookups through internalFindViewById can find
		// the views. refreshView must come after both fields are set.
		listView = (ListView) views.internalFindViewById(R.id.listViewAlertas);
		emptyView = (EmptyView) views.internalFindViewById(R.id.emptyView);
		refreshView();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView;
		// Returns null before onCreateView or after onDestroyView, when there is no content view.
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifying after the superclass call is what triggers onViewChanged and so the first
		// refresh.
		viewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, PedidoAlertasFragment> {
		public PedidoAlertasFragment build() {
			// The concrete screen class is built and returned under the base fragment type, with
			// the builder's arguments attached.
			PedidoAlertasScreen fragment = new PedidoAlertasScreen();
			fragment.setArguments(args);
			return fragment;
		}
	}

}
