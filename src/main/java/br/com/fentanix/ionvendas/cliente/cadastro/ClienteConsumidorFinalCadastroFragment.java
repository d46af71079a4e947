/*
 * Concrete subclass of ClienteConsumidorFinalFragment2 that binds its views and keeps the current
 * pager page across recreation, using AndroidAnnotations' view-change notifier. onCreate registers
 * this fragment with its own notifier and restores currentPage. onCreateView inflates the
 * registration layout when the base supplies no view. onViewCreated then triggers onViewChanged,
 * which binds the tab strip and pager and calls updateTitle. The thread-hopping overrides all
 * delegate to the base implementations, and the Builder hands out this subclass wherever a
 * ClienteConsumidorFinalFragment2 is built with arguments.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteConsumidorFinalCadastroFragment extends ClienteConsumidorFinalFragment2 implements HasViews, OnViewChangedListener {

	/**
	 * Root view returned by onCreateView. internalFindViewById searches only inside it and returns
	 * null after onDestroyView clears it.
	 */
	private View contentView;

	/**
	 * Notifier owned by this instance. onCreate installs it so that the registration in init lands
	 * here, and onViewCreated fires it.
	 */
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	public ClienteConsumidorFinalCadastroFragment() {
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
		// When there is saved state, the page index is restored before the base onCreate runs.
		currentPage = savedInstanceState.getInt("mCurrentPageID");
	}

	// Executa em segundo plano
	@Override
	void loadData() {
		// loadData and saveAll run in the background; setupPager posts back to the UI thread.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ClienteConsumidorFinalCadastroFragment.super.loadData();
				} catch (Throwable e) {
					// A failure in the base load is passed to the thread's default
					// uncaught-exception handler instead of being swallowed inside the executor
					// task.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	// Executa na thread de interface
	@Override
	void setupPager() {
		// The base setupPager is posted to the main thread with a zero delay.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				ClienteConsumidorFinalCadastroFragment.super.setupPager();
			}
		}, 0L);
	}

	// Executa em segundo plano
	@Override
	void saveAll() {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					ClienteConsumidorFinalCadastroFragment.super.saveAll();
				} catch (Throwable e) {
					// As in loadData, any throwable from the base save goes to the default
					// uncaught-exception handler.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is active only during init and the base onCreate, then the previous one is
		// restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A non-null base view is used as is. Otherwise the registration layout is inflated
		// without being attached to container, because the fragment manager attaches it.
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			contentView = inflater.inflate(R.layout.fragment_cliente_consumidor_final_cadastro, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
		// The fields bound in onViewChanged are dropped so the fragment holds no references into
		// the destroyed view hierarchy. They are bound again on the next onViewChanged.
		tabStrip = null;
		viewPager = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tabStrip = (PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.pager_title_strip_client_cadastro_consumidor_final);
		viewPager = (ViewPagerIon) hasViews.internalFindViewById(R.id.view_pager_client_cadastro_consumidor_final);
		hasViews.internalFindViewById(R.id.frame_main);
		// Called only after tabStrip and viewPager have been assigned from the new hierarchy.
		updateTitle();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView;
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that restoreSavedInstanceState reads, so the selected page
		// survives recreation.
		outState.putInt("mCurrentPageID", currentPage);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires onViewChanged only once contentView is set, because internalFindViewById needs it
		// to find child views.
		viewNotifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteConsumidorFinalFragment2> {
		/**
		 * Builds the concrete subclass so its overrides apply, and passes the accumulated args as
		 * the fragment arguments.
		 */
		public ClienteConsumidorFinalFragment2 build() {
			ClienteConsumidorFinalCadastroFragment fragment = new ClienteConsumidorFinalCadastroFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}

}
