/*
 * Wires PedidoOfertasFragment to its own offer-tracking layout and moves several base methods onto
 * specific threads. In onCreate the fragment makes viewInjector the current notifier just long
 * enough to register itself and restore the query. Once onViewCreated fires, onViewChanged fills
 * the base view fields from fragmentView and then runs applyThemeColor and initViews. loadOfertas
 * and showOfertaDetail run on a background executor, while setOfertas, showFaixasDialog and
 * onRemove are posted to the UI thread. The base loadOfertas ends by calling setOfertas, so
 * fetched offers cross back to the UI thread before they reach the adapter.
 */
package br.com.fentanix.ionvendas.ui.pedido.oferta;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views from its own layout, saves the search query across recreation and
 * routes several base methods through the AndroidAnnotations executors.
 */
public final class PedidoOfertasAcompanhamentoFragment extends PedidoOfertasFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; internalFindViewById searches inside it, and onDestroyView sets
     * it back to null.
     */
    private View fragmentView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

	public PedidoOfertasAcompanhamentoFragment() {
		new HashMap<>();
	}

	@Override
	void showFaixasDialog(final Oferta oferta) {
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoOfertasAcompanhamentoFragment.super.showFaixasDialog(oferta);
			}
		}, 0L);
	}

	@Override
	void loadOfertas() {
		// Runs the base database fetch off the main thread; any Throwable is passed to the default
		// uncaught exception handler instead of being lost inside the executor task.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoOfertasAcompanhamentoFragment.super.loadOfertas();
				} catch (Throwable t) {
					Thread.UncaughtExceptionHandler handler =
							Thread.getDefaultUncaughtExceptionHandler();
					handler.uncaughtException(Thread.currentThread(), t);
				}
			}
		});
	}

	@Override
	void showOfertaDetail(final Oferta oferta) {
		// The base method only stores selectedOferta on this background thread and posts all of
		// its view changes through runOnUi.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoOfertasAcompanhamentoFragment.super.showOfertaDetail(oferta);
				} catch (Throwable t) {
					Thread.UncaughtExceptionHandler handler =
							Thread.getDefaultUncaughtExceptionHandler();
					handler.uncaughtException(Thread.currentThread(), t);
				}
			}
		});
	}

	@Override
	void setOfertas(final List<Oferta> ofertas) {
		// Posted to the UI thread because the background loadOfertas calls it, and it touches the
		// adapter and the loading state.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoOfertasAcompanhamentoFragment.super.setOfertas(ofertas);
			}
		}, 0L);
	}

	/**
	 * Builds this subclass typed as the base fragment and attaches the builder's accumulated
	 * arguments.
	 */
	public static class Factory extends org.androidannotations.api.builder.FragmentBuilder<Factory, PedidoOfertasFragment> {
		public PedidoOfertasFragment build() {
			PedidoOfertasFragment fragment = new PedidoOfertasAcompanhamentoFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
	private void initFromBundle(final Bundle savedInstanceState) {
		// Registers with whichever notifier is current at that moment; onCreate makes sure that is
		// viewInjector.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		restoreQuery(savedInstanceState);
	}
	private void restoreQuery(Bundle savedInstanceState) {
		// On a first creation there is no bundle, so currentQuery keeps its existing value.
		if (savedInstanceState==null) return;
		String tmpCurrentQuery = savedInstanceState.getString("mCurrentQuery");
		currentQuery = tmpCurrentQuery;
	}

	public static Factory newInstance(){
		return new Factory();
	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Order matters: the swap must come before initFromBundle so the registration lands on
		// viewInjector, and the previous notifier is restored only after super.onCreate.
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);
		initFromBundle(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previous);
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.fragmentView = super.onCreateView(inflater, container, savedInstanceState);
		// If the view is null by default, instead we'll inflate our own view.
		if (fragmentView == null) {
			this.fragmentView = inflater.inflate(R.layout.fragment_pedido_oferta_acompanhamento, container, false);
		}
		return this.fragmentView;
	}
	@Override
	public void onRemove() {
		// Posted to the UI thread because the base onRemove changes container visibility and
		// refreshes the list adapter.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoOfertasAcompanhamentoFragment.super.onRemove();
			}
		}, 0L);
	}
	@Override
	public void onDestroyView() {
		// The fields are cleared after super.onDestroyView, so later code in this fragment finds
		// null views instead of views that are detached; the adapters are kept.
		super.onDestroyView();
		this.fragmentView = null;
		this.listView = null;
		this.detailListView = null;
		this.emptyView = null;
		this.loadingImage = null;
		this.filterManagerView = null;
		this.offersListContainer = null;
		this.offerDetailContainer = null;
		this.offerHeaderContainer = null;
	}
	@Override
	public void onViewChanged(final HasViews finder) {
		this.listView = finder.internalFindViewById(R.id.listView);
		this.detailListView = finder.internalFindViewById(R.id.listViewOfertaDetalhe);
		this.emptyView = finder.internalFindViewById(R.id.emptyView);
		finder.internalFindViewById(R.id.viewLoading);
		this.loadingImage = finder.internalFindViewById(R.id.imageLoading);
		this.filterManagerView = finder.internalFindViewById(R.id.filterManagerView);
		this.offersListContainer = finder.internalFindViewById(R.id.containerOfertaLista);
		this.offerDetailContainer = finder.internalFindViewById(R.id.containerOfertaDetalhe);
		this.offerHeaderContainer = finder.internalFindViewById(R.id.containerHeaderOfertaDetalhe);
		// Runs only after every field above is assigned, because configureViews dereferences
		// loadingImage, listView, emptyView and filterManagerView.
		applyThemeColor();
		initViews();
	}
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null once the view is gone, so lookups made after onDestroyView yield null fields.
		if (fragmentView == null) return null;
		return fragmentView.findViewById(id);
	}
	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Written under the same "mCurrentQuery" key that restoreQuery reads back.
		bundle.putString("mCurrentQuery", currentQuery);
	}
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// fragmentView was already set in onCreateView, so the lookups made by onViewChanged find
		// the inflated views.
		viewInjector.notifyViewChanged(this);
	}
}
