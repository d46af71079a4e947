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

/**
 * Runs the load off the UI thread and posts every view update back to the UI thread.
 */
public final class CustomFieldsFragment extends CustomFieldsBaseFragment implements HasViews, OnViewChangedListener
{
	private View contentView;
	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	public CustomFieldsFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle bundle) {
		OnViewChangedNotifier.b(this);
	}

	// runs the load on a background task
	@Override
	void loadCustomFields()
	{
		// The inherited load runs inside a background task.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void g() {
				try {
					CustomFieldsFragment.super.loadCustomFields();
				} catch (Throwable e) {
					// Failures are passed to the default uncaught handler and are not rethrown.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	// the view updates below are posted to the UI thread
	@Override
	void showCustomFields(ArrayList<CustomField> fields)
	{
		org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {
			@Override
			public void run() {
				CustomFieldsFragment.super.showCustomFields(fields);
			}
		}, 0L);
	}

	/**
	 * The error path takes two posts. This one runs super.showError4, whose showEmpty call is this
	 * class's override, and that posts again.
	 */
	@Override
	void showError4(Exception e)
	{
		org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {
			@Override
			public void run() {
				CustomFieldsFragment.super.showError4(e);
			}
		}, 0L);
	}

	@Override
	void showEmpty()
	{
		org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {
			@Override
			public void run() {
				CustomFieldsFragment.super.showEmpty();
			}
		}, 0L);
	}

	@Override
	public void b3(Bundle bundle) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.c(notifier);
		init(bundle);
		super.onCreate(bundle);
		OnViewChangedNotifier.c(previousNotifier);
	}

	@Override
	public View f3(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		if ((contentView = super.f3(inflater, group, bundle)) == null) {
			contentView = inflater.inflate(R.layout.fragment_custom_fields, group, false);
		}
		return contentView;
	}

	@Override
	public void i3() {
		super.i3();
		contentView = null;
		listView = null;
		emptyView = null;
	}

	@Override
	public void u1(HasViews hasViews) {
		listView = (ListView) hasViews.v(R.id.listViewCustomFields);
		emptyView = (EmptyView) hasViews.v(R.id.emptyView);
		initViews();
		// Loading starts only after the list and empty views are bound, because showCustomFields
		// writes to them.
		onValidationStart();
	}

	@Override
	public <T extends View> T v(int id) {
		View view = contentView;
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void z3(View view, Bundle bundle) {
		super.z3(view, bundle);
		notifier.a(this);
	}

	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, CustomFieldsBaseFragment> {
		public CustomFieldsBaseFragment a() {
			CustomFieldsFragment fragment = new CustomFieldsFragment();
			fragment.m4(HasViews);
			return fragment;
		}
	}
}
