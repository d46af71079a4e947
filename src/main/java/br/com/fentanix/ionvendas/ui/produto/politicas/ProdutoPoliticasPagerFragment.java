/*
 * Binds ProdutoPoliticasFragment to its layout, arguments and threads. onCreate reads the product
 * and search container from the arguments and registers for view binding. onViewCreated then binds
 * the list and empty views and calls reloadPoliticas. loadPoliticas runs the base load on a
 * background executor, while showPoliticas and showError post the base versions to the UI thread.
 * The services therefore run off the main thread, and the list and dialog are only touched on it.
 * Builder stores the two values under the keys that injectFragmentArguments reads back.
 */
package br.com.fentanix.ionvendas.ui.produto.politicas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.Politica;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views, arguments and threading for {@link ProdutoPoliticasFragment}.
 */
public final class ProdutoPoliticasPagerFragment extends ProdutoPoliticasFragment implements HasViews, OnViewChangedListener
{
	private View contentView;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public ProdutoPoliticasPagerFragment ()
	{
		new HashMap<>();
	}

	public static Builder builder ()
	{
		return new Builder();
	}

	private void init (Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Arguments are read here, inside onCreate and before any view exists, so produto and
		// produtoSearch are set before the first load.
		injectFragmentArguments();
	}

	private void injectFragmentArguments ()
	{
		Bundle args = getArguments();

		if ( args != null )
		{
			// Only keys that are present are read; a missing key leaves the field null, and that
			// null reaches the services as is.
			if ( args.containsKey("produto") )
				produto = (Produto) args.getSerializable("produto");

			if ( args.containsKey("produtoSearch") )
				produtoSearch = (ProdutoSearch) args.getSerializable("produtoSearch");
		}
	}

	@Override
	void showPoliticas (final List<Politica> politicas, final List<Mask> masks)
	{
		// Posted with zero delay, so the adapter is built on the UI thread even though the call
		// comes from the background load.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run ()
			{
				ProdutoPoliticasPagerFragment.super.showPoliticas(politicas, masks);
			}
		}, 0L);
	}

	@Override
	void loadPoliticas ()
	{
		// The base load already catches Exception and reports it through showError. Anything else
		// it throws, such as an Error, is handed to the default uncaught-exception handler
		// together with the worker thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			@Override
			public void execute ()
			{
				try
				{
					ProdutoPoliticasPagerFragment.super.loadPoliticas();
				}
				catch ( Throwable t )
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
				}
			}
		});
	}

	@Override
	public void showError (final Exception e)
	{
		// Called from the background load, so the dialog and indicator change are posted to the UI
		// thread.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run ()
			{
				ProdutoPoliticasPagerFragment.super.showError(e);
			}
		}, 0L);
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		// The current notifier is static state: this instance's notifier is swapped in so that
		// init registers with it, and the previous one is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView = super.onCreateView(inflater, container, savedInstanceState);

		// A view from the superclass is kept. Otherwise the policies layout is inflated without
		// attaching, since the fragment manager adds it to the container.
		if ( contentView == null )
			contentView = inflater.inflate(R.layout.fragment_pedido_produto_politicas_comerciais_pager, container, false);

		return contentView;
	}

	@Override
	public void onDestroyView ()
	{
		super.onDestroyView();
		contentView = null;
		listView = null;
		emptyView = null;
	}

	@Override
	public void onViewChanged (HasViews hasViews)
	{
		listView = (ListView) hasViews.internalFindViewById(R.id.listViewPoliticas);
		emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
		// The load starts only after the list and empty view are bound, because showPoliticas
		// skips a null list view.
		reloadPoliticas();
	}

	@Override
	public <T extends View> T internalFindViewById (int id)
	{
		View view = contentView;
		// Returns null before onCreateView has run or after onDestroyView.
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	/**
	 * produto and produtoSearch are stored as Serializable under the keys that
	 * injectFragmentArguments reads. build returns the concrete fragment typed as the base class.
	 */
	public static class Builder extends FragmentBuilder<Builder, ProdutoPoliticasFragment>
	{
		public ProdutoPoliticasFragment build ()
		{
			ProdutoPoliticasPagerFragment fragment = new ProdutoPoliticasPagerFragment();
			fragment.setArguments(args);
			return fragment;
		}

		public Builder produto (Produto produto)
		{
			args.putSerializable("produto", produto);
			return this;
		}

		public Builder produtoSearch (ProdutoSearch produtoSearch)
		{
			args.putSerializable("produtoSearch", produtoSearch);
			return this;
		}
	}
}
