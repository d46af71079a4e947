/*
 * Binds the criticas list fragment to its layout. onCreate registers this fragment on its own
 * view-change notifier, and onCreateView inflates the criticas layout unless the superclass
 * already returns a view. onViewCreated then fires the notifier, which calls onViewChanged to look
 * up listView and emptyView and then call notifyDataLoaded, and that starts the list load.
 * onDestroyView drops the view references, and builder creates instances that carry their
 * arguments.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoResumoCriticasPagerFragment extends PedidoResumoCriticasListFragment
        implements HasViews, OnViewChangedListener {

	private View rootView;

	/**
	 * Notifier that this fragment registers itself on in onCreate and fires in onViewCreated.
	 */
	private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

	public PedidoResumoCriticasPagerFragment() {
		new HashMap<>();
	}

	private void injectViews(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this binder the current notifier while super.onCreate runs, then restores the previous
		// one so other fragments are not affected.
		final OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(binder);
		injectViews(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousBinder);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A non-null view from the superclass is kept; otherwise the criticas layout is inflated
		// with attachToRoot false, because the fragment manager attaches the returned view itself.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pedido_resumo_criticas, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		listView = null;
		emptyView = null;
	}

	@Override
	public void onViewChanged(HasViews viewFinder) {
		listView = viewFinder.internalFindViewById(R.id.listView);
		emptyView = viewFinder.internalFindViewById(R.id.emptyView);

		// Runs after both lookups so that the loadContent call, which notifyDataLoaded triggers
		// through onContentReady, sees listView and emptyView set.
		notifyDataLoaded();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null once onDestroyView has cleared rootView, so a late binding pass yields no
		// views instead of throwing.
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binder.notifyViewChanged(this);
	}

	public static PedidoResumoCriticasPagerFragmentBuilder builder() {
        return new PedidoResumoCriticasPagerFragmentBuilder();
    }

    public static class PedidoResumoCriticasPagerFragmentBuilder extends
            FragmentBuilder<PedidoResumoCriticasPagerFragmentBuilder, PedidoResumoCriticasListFragment> {

        @Override
        public PedidoResumoCriticasListFragment build() {
            // Returns the binding subclass, typed as the list fragment, with the builder's
            // argument bundle applied before the fragment is added.
            PedidoResumoCriticasListFragment fragment_ = new PedidoResumoCriticasPagerFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
