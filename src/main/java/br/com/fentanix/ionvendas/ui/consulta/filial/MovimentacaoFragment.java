/*
 * Wires MovimentacaoListFragment to its layout and saved state through the AndroidAnnotations view
 * API. onCreate installs this instance's notifier, registers as its listener, restores codFilial
 * and then puts back the previous notifier. After onCreateView supplies the layout, onViewCreated
 * fires the notifier. onViewChanged then finds the list, empty view and range view and calls
 * setupList. codFilial is written to the saved state and read back on re-creation, so the branch
 * filter survives it, while view references are dropped in onDestroyView.
 */
package br.com.fentanix.ionvendas.ui.consulta.filial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds views and saved state for {@link MovimentacaoListFragment}.
 */
public final class MovimentacaoFragment extends MovimentacaoListFragment implements HasViews, OnViewChangedListener
{
	private View contentView;
	private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

	public MovimentacaoFragment ()
	{
		new HashMap<>();
	}

	public static MovimentacaoFragment.Builder builder ()
	{
		return new MovimentacaoFragment.Builder();
	}

	private void init (Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		restoreSavedInstanceState(savedInstanceState);
	}

	private void restoreSavedInstanceState (Bundle savedInstanceState)
	{
		if ( savedInstanceState == null )
			return;

		// getString gives null when the key is absent, so codFilial then stays unset as on a first
		// start.
		codFilial = savedInstanceState.getString("codFilial");
	}

	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		// The current notifier is static state: this instance's notifier is swapped in so that
		// init registers with it, and the previous one is restored once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		init(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView = super.onCreateView(inflater, container, savedInstanceState);

		// A view from the superclass is kept. Otherwise the movement layout is inflated without
		// attaching, since the fragment manager adds it to the container.
		if ( contentView == null )
			contentView = inflater.inflate(R.layout.fragment_movimentacao_pe, container, false);

		return contentView;
	}

	@Override
	public void onDestroyView ()
	{
		super.onDestroyView();
		// Only the view references are cleared; codFilial stays, so a recreated view filters by
		// the same branch.
		contentView = null;
		listView = null;
		emptyView = null;
		dateRange = null;
	}

	@Override
	public void onViewChanged (HasViews hasViews)
	{
		listView = (ListView) hasViews.internalFindViewById(R.id.listView);
		emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
		dateRange = (DateRangeView) hasViews.internalFindViewById(R.id.dateRangeView);
		// setupList runs only after all three views are found, because it reads the range view's
		// start and end.
		setupList();
	}

	@Override
	public <T extends View> T internalFindViewById (int id)
	{
		View view = contentView;
		// Returns null before onCreateView has run or after onDestroyView.
		return view == null ? null : view.findViewById(id);
	}

	@Override
	public void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("codFilial", codFilial);
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier.notifyViewChanged(this);
	}

	/**
	 * build creates the concrete fragment with the builder's arguments and returns it typed as its
	 * parent class.
	 */
	public static class Builder extends FragmentBuilder<MovimentacaoFragment.Builder, MovimentacaoListFragment>
	{
		public MovimentacaoListFragment build ()
		{
			MovimentacaoFragment fragment = new MovimentacaoFragment();
			fragment.setArguments(args);
			return fragment;
		}
	}
}
