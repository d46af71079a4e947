/*
 * Lists movements for one branch code within a date range through a loader-backed adapter.
 * setupList runs once the views are bound. It seeds the adapter with the range view's start and
 * end and with codFilial, starts the first load, and then listens to the range view so that each
 * change restarts the load. A branch pick from the base class replaces the search text and
 * reloads, and the load callbacks switch the fragment's loading indicator.
 */
package br.com.fentanix.ionvendas.ui.consulta.filial;

import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.prontaentrega.MovimentacaoProntaEntregaAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class MovimentacaoListFragment extends BaseFilialFragment implements LoaderListAdapter.LoadListener
{
	ListView listView;

	EmptyView emptyView;

	DateRangeView dateRange;

	private MovimentacaoProntaEntregaAdapter adapter;

	@Override
	protected void onFilialSelected (Filial filial)
	{
		super.onFilialSelected(filial);

		// Uses the code from the event; onEvent has already copied the same value into codFilial.
		adapter.setSearchText(filial.getCodFilial());
		adapter.startLoader();
	}

	void setupList ()
	{
		// No adapter is built while the fragment has no context.
		if ( getContext() == null )
			return;

		adapter = new MovimentacaoProntaEntregaAdapter(getContext(),
				androidx.loader.app.LoaderManager.getInstance(this),
				1);

		// Dates and filter are all set before initLoader, so the first load already uses them.
		adapter.setStartDate(dateRange.getStart().toDate());
		adapter.setEndDate(dateRange.getEnd().toDate());

		listView.setEmptyView(emptyView);

		adapter.setSearchText(codFilial);
		listView.setAdapter(adapter);

		// The fragment listens to loads so the loading indicator follows them.
		adapter.setLoadListener(this);
		adapter.initLoader();

		dateRange.setFragmentManager(getFragmentManager());
		dateRange.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener()
		{
			@Override
			public void onRangeSelected (int dateRangeViewId, Interval interval)
			{
				adapter.setStartDate(interval.getStart().toDate());
				adapter.setEndDate(interval.getEnd().toDate());

				adapter.startLoader();
			}

			@Override
			public void onRangeEdgeChanged (View view, DateRangeView.RangeEdge edge, LocalDateTime date)
			{
				// Reads both edges back from the view instead of using the one changed date, so
				// the adapter always gets the whole current range.
				adapter.setStartDate(dateRange.getStart().toDate());
				adapter.setEndDate(dateRange.getEnd().toDate());

				adapter.startLoader();
			}
		});
	}


	@Override
	public void onLoadFinished ()
	{
		this.setLoading(false);
	}

	@Override
	public void onLoadStarted ()
	{
		this.setLoading(true);
	}
}
