/*
 * Adds view binding and thread dispatch to the item list fragment. Many overrides re-run the
 * parent method on another thread. View-facing work is queued on the main thread through
 * UiThreadExecutor, while deletion, item processing, recommendation loading, campaign cancellation
 * and database reads run on BackgroundExecutor, so each such call returns before its work is done.
 * View references are bound when onViewCreated notifies this fragment's own OnViewChangedNotifier,
 * which onCreate registered it with, and they are cleared again in onDestroyView. Instances come
 * from Builder, which attaches the argument bundle.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("ClickableViewAccessibility")
public final class PedidoItensPageFragment extends PedidoItensListFragment implements HasViews, OnViewChangedListener {
	/**
	 * Root returned by onCreateView. internalFindViewById searches under it and returns null while
	 * it is unset.
	 */
	private View rootView;
	/**
	 * One notifier per instance, so view-change callbacks reach only this fragment.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public PedidoItensPageFragment() {
		new HashMap<>();
	}

	/**
	 * Creates the fragment with arguments through Builder.
	 */
	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		// Registers with whichever notifier is current, which onCreate has just set to this
		// fragment's own.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
		// The parent's version looks up and fills views, so the call is queued on the main thread
		// with zero delay and runs after this method has returned.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.applyLayoutConfiguration(configuration);
			}
		}, 0L);
	}

	@Override
	protected void openItemForManipulation(Class<?> activityClass, Integer id, Integer position, String text, Integer quantity, double price, boolean flag, String tag) {
		// Opening the manipulation screen is moved onto the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.openItemForManipulation(activityClass, id, position, text, quantity, price, flag, tag);
			}
		}, 0L);
	}

	@Override
	protected void reloadRecommendations() {
		// Recommendations are loaded off the main thread, while onRecommendationsLoaded is queued
		// on the main thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.reloadRecommendations();
				} catch (Throwable e) {
					// Anything thrown is handed to the default uncaught-exception handler, so a
					// failure in background work is not lost inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void requestShareImage(Produto produto) {
		// The share image is prepared in the background, while shareImageFile is queued on the
		// main thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.requestShareImage(produto);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void onRecommendationsLoaded(List<AssociationRuleRecommendation> recommendations, Exception error) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.onRecommendationsLoaded(recommendations, error);
			}
		}, 0L);
	}

	@Override
	public void onOfertaChanged() {
		// Offer changes are handled on the main thread, whichever thread reports them.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.onOfertaChanged();
			}
		}, 0L);
	}

	@Override
	protected void shareImageFile(Produto produto, String text) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.shareImageFile(produto, text);
			}
		}, 0L);
	}

	@Override
	protected void cancelCampaigns() {
		// Campaigns are cancelled in the background, so the cancellation may finish after the
		// caller has moved on.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.cancelCampaigns();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void openDadosAdicionais(ProdutoDadosAdic dadosAdic) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.openDadosAdicionais(dadosAdic);
			}
		}, 0L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static current notifier is swapped for this fragment's own while init and the
		// parent's onCreate run. The previous one is then restored so that registrations by other
		// components are not redirected here.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	protected void processItemManipulation(Object protocol, Integer codigo, Integer sequencia, String codembalagem, Integer sequenciaOferta, double qtdeExibicao, boolean isNeedReset, boolean unlockAllQuants, String jsonCodigosPrecoEspecial) {
		// Item processing runs in the background, and the parameters it captures are the values
		// passed at queue time.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, unlockAllQuants, jsonCodigosPrecoEspecial);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent's view is used if it supplies one. Otherwise the page layout is inflated
		// without being attached to the container, which the fragment manager does itself.
		if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			rootView = inflater.inflate(R.layout.fragment_pedido_itens_list_page, container, false);
		}
		return rootView;
	}

	@Override
	public void deleteItem(PedidoItem item) {
		// Deletion requested through this method runs in the background. Clicks reach the parent's
		// deleteItem directly and do not pass through here.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.deleteItem(item);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void callDeleteService(Integer id, String text, Integer position, Boolean flag) {
		// The delete service is also called on the background executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.callDeleteService(id, text, position, flag);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the root and the bound views keeps the fragment from holding a destroyed view
		// hierarchy. They are bound again on the next onViewCreated.
		rootView = null;
		listContainer = null;
		quantityView = null;
		valueView = null;
		totalLabel = null;
	}

	@Override
	protected void openDadosAdicionaisFromDb(int position, String text) {
		// Additional data is read from the database in the background, while openDadosAdicionais
		// is queued on the main thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.openDadosAdicionaisFromDb(position, text);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void reloadItems() {
		// Items are reloaded on the background executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.reloadItems();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Binds the container and the three total text views from the page layout, then calls
		// applyThemeColor once they are assigned.
		listContainer = (FrameLayout) hasViews.internalFindViewById(R.id.viewContent);
		quantityView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewTotalQtde);
		valueView = (TextViewIon) hasViews.internalFindViewById(R.id.textViewTotalValor);
		totalLabel = (TextViewIon) hasViews.internalFindViewById(R.id.textViewFiltrandoLabel);
		applyThemeColor();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View rootView = this.rootView;
		// Returns null before onCreateView or after onDestroyView, so lookups made then find
		// nothing.
		return rootView == null ? null : rootView.findViewById(id);
	}

	@Override
	protected void resetSearch(boolean processing) {
		// Resetting the search is queued on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.resetSearch(processing);
			}
		}, 0L);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding happens after the parent's onViewCreated has returned, so that method runs
		// before listContainer and the total views are assigned.
		onViewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends FragmentBuilder<Builder, PedidoItensListFragment> {
		/**
		 * Returns the concrete page fragment, typed as the list fragment, carrying the arguments
		 * collected by the builder.
		 */
		public PedidoItensListFragment build() {
			PedidoItensPageFragment fragment = new PedidoItensPageFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
