/*
 * Shows a customer resource in a web view. The resource and the report filter arrive as
 * serializable fragment arguments set through the Builder, and they are read in onCreate before
 * the parent's onCreate runs. After onViewCreated, the notifier calls onViewChanged, which binds
 * the web view and starts loading content. The seller and order load is moved to a background
 * thread, while loading the URL with headers is posted back to the UI thread, where Android
 * requires web view calls to run.
 */
package br.com.fentanix.ionvendas.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("NonConstantResourceId")
public final class CustomerResourceFragment
	extends CustomerResourceWebFragment
	implements HasViews, OnViewChangedListener
{
	private View contentView;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public CustomerResourceFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle savedInstanceState) {
		// Registers with whichever notifier is current at this moment; onCreate swaps in this
		// fragment's own notifier first, so the listener ends up on onViewChangedNotifier.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments();
	}

	// Le o recurso e o filtro do relatorio passados nos argumentos do fragment
	private void injectFragmentArguments() {
		Bundle args = getArguments();
		// Each key is checked on its own, so a fragment built with only one of the two builder
		// setters leaves the other field untouched.
		if (args != null) {
			if (args.containsKey("customerResource")) {
				resource = (CustomerResource) args.getSerializable("customerResource");
			}
			if (args.containsKey("customerReportRequest")) {
				reportRequest = (CustomerReportRequest) args.getSerializable("customerReportRequest");
			}
		}
	}

	@Override	// Sobrescrita para rodar em background
	void loadSellerAndOrder() {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// Calls the parent's version directly; calling loadSellerAndOrder here would
					// re-enter this override and queue another background task.
					CustomerResourceFragment.super.loadSellerAndOrder();
				} catch (Throwable e) {
					// Any failure is handed to the default uncaught-exception handler instead of
					// being dropped on the worker thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override	// Sobrescrita para rodar em uiThread
	void loadUrlWithHeaders(int resourceType, int companyID, int storeID, String loginToken,
			int loginType, Integer orderID, String orderHistoryID, String type, String utilityTemplateID) {
		// Posted with no delay; the parameters are captured by the anonymous Runnable, so they
		// must stay effectively final.
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CustomerResourceFragment.super.loadUrlWithHeaders(resourceType, companyID, storeID, loginToken,
					loginType, orderID, orderHistoryID, type, utilityTemplateID);
			}
		}, 0L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Usa o notificador deste fragment enquanto o fragment e criado
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent's view wins if it returns one; otherwise the web view layout is inflated
		// without attaching it, and the framework adds it to the container.
		if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			contentView = inflater.inflate(R.layout.fragment_customer_resource_webview, container, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping both references lets the destroyed view hierarchy be released while the
		// fragment instance itself may live on.
		contentView = null;
		webView = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// loadContent runs only after webView is assigned, so it can rely on it.
		webView = (WebView) hasViews.internalFindViewById(R.id.webView);
		loadContent();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView;
		// Returns null before onCreateView and after onDestroyView, so the lookups in
		// onViewChanged only work between those two calls.
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires the view-changed callback (onViewChanged) once the view hierarchy is in place.
		onViewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, CustomerResourceWebFragment> {
		public CustomerResourceWebFragment build() {
			CustomerResourceFragment fragment = new CustomerResourceFragment();
			fragment.setArguments(args);
			return fragment;
		}

		public Builder customerReportRequest(CustomerReportRequest request) {
			// These keys must match the ones read in injectFragmentArguments.
			args.putSerializable("customerReportRequest", request);
			return this;
		}

		public Builder customerResource(CustomerResource resource) {
			args.putSerializable("customerResource", resource);
			return this;
		}
	}

}
