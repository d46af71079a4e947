/*
 * Concrete subclass of ConsumidorFinalSearchFragment that binds its views, moves work between
 * threads and keeps the last query across recreation, using AndroidAnnotations' view-change
 * notifier. search and onConsumerSelected run their base versions on a background executor.
 * showResults, updateLoading and showNoConnectionMessage are posted to the main thread, so the
 * base search can call those three from its worker thread. onViewChanged binds the list, empty
 * view, tip view and message text, hooks the tip's close button to hideTip, and then calls
 * setupViews. The Builder hands out this subclass wherever a ConsumidorFinalSearchFragment is
 * built.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsumidorFinalPesquisaFragment extends ConsumidorFinalSearchFragment implements HasViews, OnViewChangedListener {

	private View contentView;

	/**
	 * Owned by this instance. It is installed during onCreate so that init registers this fragment
	 * with it, and it is fired from onViewCreated.
	 */
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	public ConsumidorFinalPesquisaFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		restoreSavedInstanceState(savedInstanceState);
	}

	private void restoreSavedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		// Restored before the base onCreate, so onCreateOptionsMenu can reopen the search with this query.
		lastQuery = savedInstanceState.getString("mCurrentQuery");
	}

	// Executa em segundo plano
	@Override
	void onConsumerSelected(Cliente pessoaContato) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// The base save of the selected client runs here, off the main thread.
					// pessoaContato is captured by the task.
					ConsumidorFinalPesquisaFragment.super.onConsumerSelected(pessoaContato);
				} catch (Throwable e) {
					// Any throwable escaping the base method goes to the default
					// uncaught-exception handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	// Executa em segundo plano
	@Override
	void search(String query) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// The base search blocks on the client lookup, so it runs here. Its calls to
					// updateLoading, showResults and showNoConnectionMessage are routed back to
					// the UI thread by the overrides below.
					ConsumidorFinalPesquisaFragment.super.search(query);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	// Executa na thread de interface
	@Override
	void showNoConnectionMessage() {
		// A toast needs the main thread, so the base message is posted there.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConsumidorFinalPesquisaFragment.super.showNoConnectionMessage();
			}
		}, 0L);
	}

	// Executa na thread de interface
	@Override
	void updateLoading(boolean loading) {
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConsumidorFinalPesquisaFragment.super.updateLoading(loading);
			}
		}, 0L);
	}

	// Executa na thread de interface
	@Override
	void showResults(List<Cliente> results) {
		// The base clears and refills the adapter, which has to happen on the main thread, so the
		// call is posted there.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ConsumidorFinalPesquisaFragment.super.showResults(results);
			}
		}, 0L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Puts the previous notifier back so that fragments created later are not registered with
		// this one.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			// Inflated only when the base returns no view.
			contentView = inflater.inflate(R.layout.fragment_cliente_consumidor_final_pesquisa, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
		// Every bound view is dropped so none of them outlives the destroyed hierarchy. They are
		// bound again on the next onViewChanged.
		resultsList = null;
		emptyView = null;
		tipView = null;
		messageText = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		resultsList = (ListView) hasViews.internalFindViewById(R.id.listView);
		emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
		tipView = hasViews.internalFindViewById(R.id.viewDica);
		messageText = (TextViewIon) hasViews.internalFindViewById(R.id.textViewDica);
		View closeTipButton = hasViews.internalFindViewById(R.id.buttonCloseDica);
		// A layout without the close button simply gets no listener.
		if (closeTipButton != null) {
			closeTipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ConsumidorFinalPesquisaFragment.this.hideTip();
				}
			});
		}
		// setupViews runs only after every view field is bound. It uses emptyView, resultsList and
		// tipView and starts the first search.
		setupViews();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView;
		// Returns null when the root is gone, so lookups after onDestroyView yield null instead of
		// throwing.
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that restoreSavedInstanceState reads. A null lastQuery is stored as
		// null.
		outState.putString("mCurrentQuery", lastQuery);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged only after contentView exists.
		viewNotifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ConsumidorFinalSearchFragment> {
		public ConsumidorFinalSearchFragment build() {
			ConsumidorFinalPesquisaFragment fragment = new ConsumidorFinalPesquisaFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}

}
