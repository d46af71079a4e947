/*
 * Binds the campaign progress fragment to its page layout. onCreate registers the fragment with
 * its own OnViewChangedNotifier. After onViewCreated the notifier calls onViewChanged, which
 * assigns listView and emptyView and only then runs ensurePedidoAndInit, because initView needs
 * both views. onDestroyView clears these views and the root view.
 */
package br.com.fentanix.ionvendas.pedido.progresso;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressoCampanhaFlexPageFragment extends ProgressoCampanhaFlexFragment implements HasViews, OnViewChangedListener {
	private View rootView;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public ProgressoCampanhaFlexPageFragment() {
		new HashMap<>();
	}

	public static ProgressoCampanhaFlexPageFragment.Builder builder() {
		return new ProgressoCampanhaFlexPageFragment.Builder();
	}

	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is replaced only while init and the parent's onCreate run, so the
		// registration goes to this instance's notifier before the previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Falls back to the page layout when the parent supplies no view, and inflates it without
		// attaching it to the container.
		if ((rootView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
			rootView = inflater.inflate(R.layout.fragment_progresso_campanha_flex_page, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
		// The views are cleared so the fragment does not keep a destroyed hierarchy; onViewChanged
		// binds them again when a new view is created.
		listView = null;
		emptyView = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		listView = (ListView) hasViews.internalFindViewById(R.id.listView);
		emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
		// Runs after both lookups so initView finds the views it needs. Because it runs on every
		// view creation, the order check and the adapter set-up are repeated each time.
		ensurePedidoAndInit();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = rootView;
		// Null before onCreateView or after onDestroyView.
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	public static class Builder extends FragmentBuilder<ProgressoCampanhaFlexPageFragment.Builder, ProgressoCampanhaFlexFragment> {
		public ProgressoCampanhaFlexFragment build() {
			// Puts the arguments gathered by the builder onto the new instance.
			ProgressoCampanhaFlexPageFragment fragment = new ProgressoCampanhaFlexPageFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
