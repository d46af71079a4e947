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

/**
 * Binds the list page views and sends marked calls to the UI thread or a background executor.
 */
@SuppressLint("ClickableViewAccessibility")
public final class PedidoItensPageFragment extends PedidoItensListFragment implements HasViews, OnViewChangedListener {
	private View rootView;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public PedidoItensPageFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Each UI-thread override posts the parent call with no delay, so it may run after this method
	 * returns.
	 */
	@Override
	protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.applyLayoutConfiguration(configuration);
			}
		}, 0L);
	}

	@Override
	protected void startItemActivity(Class<?> activityClass, Integer id, Integer position, String text, Integer quantity, double price, boolean flag, String tag) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.startItemActivity(activityClass, id, position, text, quantity, price, flag, tag);
			}
		}, 0L);
	}

	@Override
	protected void loadDataInBackground() {
		// Background overrides run the parent call on the executor; any Throwable goes to the
		// default uncaught handler instead of being lost on the worker thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.loadDataInBackground();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void loadProdutoInBackground(Produto produto) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.loadProdutoInBackground(produto);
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
	public void refreshItems() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.refreshItems();
			}
		}, 0L);
	}

	@Override
	protected void showProduto(Produto produto, String text) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.showProduto(produto, text);
			}
		}, 0L);
	}

	@Override
	protected void loadRecommendationsInBackground() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.loadRecommendationsInBackground();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void showProdutoDadosAdic(ProdutoDadosAdic dadosAdic) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.showProdutoDadosAdic(dadosAdic);
			}
		}, 0L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The own notifier is made current only during creation so registration goes to it; the
		// previous one is restored after.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	protected void addItemInBackground(Object source, Integer id, Integer position, String text, Integer quantity, double price, boolean flag, boolean silent, String tag) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.addItemInBackground(source, id, position, text, quantity, price, flag, silent, tag);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent layout is used if it gives one; otherwise this page layout is inflated.
		if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			rootView = inflater.inflate(R.layout.fragment_pedido_itens_list_page, container, false);
		}
		return rootView;
	}

	@Override
	public void deleteItemInBackground(PedidoItem item) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.deleteItemInBackground(item);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void loadItemInBackground(Integer id, String text, Integer position, Boolean flag) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.loadItemInBackground(id, text, position, flag);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Drops view references; they are bound again on the next onViewCreated.
		super.onDestroyView();
		rootView = null;
		contentView = null;
		totalQtdeText = null;
		totalValorText = null;
		filtrandoLabelText = null;
	}

	@Override
	protected void findItemInBackground(int position, String text) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.findItemInBackground(position, text);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	protected void loadItemsInBackground() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					PedidoItensPageFragment.super.loadItemsInBackground();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		contentView = (FrameLayout) hasViews.internalFindViewById(R.id.viewContent);
		totalQtdeText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewTotalQtde);
		totalValorText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewTotalValor);
		filtrandoLabelText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewFiltrandoLabel);
		setupViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when there is no root view, such as after onDestroyView.
		View rootView = this.rootView;
		return rootView == null ? null : rootView.findViewById(id);
	}

	@Override
	protected void setProcessing(boolean processing) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				PedidoItensPageFragment.super.setProcessing(processing);
			}
		}, 0L);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires after the parent's onViewCreated so view lookups see the inflated root.
		onViewChangedNotifier.notifyViewChanged(this);
	}

	/**
	 * build returns the subclass typed as its parent, with the builder's arguments applied.
	 */
	public static class Builder extends FragmentBuilder<Builder, PedidoItensListFragment> {
		public PedidoItensListFragment build() {
			PedidoItensPageFragment fragment = new PedidoItensPageFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
