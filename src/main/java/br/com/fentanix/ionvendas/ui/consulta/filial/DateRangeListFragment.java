/*
 * Lists records for one branch code within a date range through a loader-backed adapter. setupList
 * must run after the views are bound. It builds the adapter from codFilial and the range view's
 * start and end, starts the first load, and hooks range changes so that each change restarts the
 * load. A branch pick from the base class replaces the search text and also restarts the load, and
 * the load callbacks drive the fragment's loading indicator.
 */
package br.com.fentanix.ionvendas.ui.consulta.filial;

import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.prontaentrega.EntradaNotaProntaEntregaAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class DateRangeListFragment extends BaseFilialFragment implements LoaderListAdapter.LoadListener
{
	ListView listView;

	EmptyView emptyView;

	DateRangeView dateRange;

	private EntradaNotaProntaEntregaAdapter adapter;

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

		adapter = new EntradaNotaProntaEntregaAdapter(getContext(),
				androidx.loader.app.LoaderManager.getInstance(this),
				1);

		// The filter and dates are set before initLoader, so the first load already uses them.
		adapter.setSearchText(codFilial);
		adapter.setStartDate(dateRange.getStart().toDate());
		adapter.setEndDate(dateRange.getEnd().toDate());

		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);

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
