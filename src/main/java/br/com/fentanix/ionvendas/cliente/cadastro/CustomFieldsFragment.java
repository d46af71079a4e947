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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Runs the load off the UI thread and posts every view update back to the UI thread.
 */
public final class CustomFieldsFragment extends CustomFieldsBaseFragment implements a, b_2
{
	private View contentView;
	private final c_2 notifier = new c_2();

	public CustomFieldsFragment() {
		new HashMap<>();
	}

	public static Builder builder() {
		return new Builder();
	}

	private void init(Bundle bundle) {
		c_2.b(this);
	}

	// runs the load on a background task
	@Override
	void loadCustomFields()
	{
		// The inherited load runs inside a background task.
		p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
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
		p.a.a.b_2.d("", new Runnable() {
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
		p.a.a.b_2.d("", new Runnable() {
			@Override
			public void run() {
				CustomFieldsFragment.super.showError4(e);
			}
		}, 0L);
	}

	@Override
	void showEmpty()
	{
		p.a.a.b_2.d("", new Runnable() {
			@Override
			public void run() {
				CustomFieldsFragment.super.showEmpty();
			}
		}, 0L);
	}

	@Override
	public void b3(Bundle bundle) {
		c_2 previousNotifier = c_2.c(notifier);
		init(bundle);
		super.b3(bundle);
		c_2.c(previousNotifier);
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
	public void u1(a hasViews) {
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

	public static class Builder extends p.a.a.c.c_2<Builder, CustomFieldsBaseFragment> {
		public CustomFieldsBaseFragment a() {
			CustomFieldsFragment fragment = new CustomFieldsFragment();
			fragment.m4(a);
			return fragment;
		}
	}
}
