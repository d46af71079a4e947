/*
 * Binds the custom-field list views and moves the inherited loading work between threads.
 * loadCustomFields runs the service call as a background task, while showCustomFields, showError4
 * and showEmpty post their view changes to the UI thread. onViewCreated fires the per-instance
 * notifier, and onViewChanged binds listView and emptyView, runs initValidation, and then runs
 * onValidationStart, which starts the background load. onDestroyView drops the root and the bound
 * views.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.customField.CustomField;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFieldsFragment extends CustomFieldsBaseFragment implements HasViews, OnViewChangedListener
{
	/**
	 * Root view from onCreateView; internalFindViewById searches only under it, and it is null
	 * outside the view's lifetime.
	 */
	private View contentView;
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	public CustomFieldsFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle bundle) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	// runs the load on a background task
	@Override
	void loadCustomFields()
	{
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					// super.loadCustomFields calls showCustomFields or showError4, and both
					// resolve to the overrides below, so results reach the views on the UI thread.
					CustomFieldsFragment.super.loadCustomFields();
				} catch (Throwable e) {
					// Any Throwable that escapes the load is handed to the default
					// uncaught-exception handler instead of being lost inside the executor task.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	// the view updates below are posted to the UI thread
	@Override
	void showCustomFields(ArrayList<CustomField> fields)
	{
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// fields is captured by the Runnable, and the inherited method runs later, when
				// the UI thread takes the task.
				CustomFieldsFragment.super.showCustomFields(fields);
			}
		}, 0L);
	}

	@Override
	void showError4(Exception e)
	{
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				// The inherited showError4 calls showEmpty, which is this class's override, so the
				// empty state is posted again and applied after the toast is shown.
				CustomFieldsFragment.super.showError4(e);
			}
		}, 0L);
	}

	@Override
	void showEmpty()
	{
		org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CustomFieldsFragment.super.showEmpty();
			}
		}, 0L);
	}

	@Override
	public void onCreate(Bundle bundle) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		init(bundle);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
			contentView = inflater.inflate(R.layout.fragment_custom_fields, group, false);
		}
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		contentView = null;
		listView = null;
		emptyView = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listView = (ListView) hasViews.internalFindViewById(R.id.listViewCustomFields);
		emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
		// initValidation runs before onValidationStart, and both run only after listView and
		// emptyView are bound, because the load ends by writing to those views.
		initValidation();
		onValidationStart();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView;
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		notifier.notifyViewChanged(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, CustomFieldsBaseFragment> {
		public CustomFieldsBaseFragment build() {
			CustomFieldsFragment fragment = new CustomFieldsFragment();
			// The arguments collected by the builder are attached before the fragment is returned
			// as its base type.
			fragment.setArguments(args);
			return fragment;
		}
	}
}
