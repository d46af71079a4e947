/*
 * Lists the rows of a JornadaAdapter for the date range picked in a DateRangeView, capped at 180
 * days, and shows their total time below the list. After the views are bound, onPostCreate seeds
 * the adapter with the range currently shown and starts its loader. Each later range change pushes
 * the new start and end into the adapter and restarts the loader. The adapter reports back through
 * LoadListener, which toggles the loading state and writes the formatted total.
 */
package br.com.fentanix.ionvendas.activity.inicio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.JornadaAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import org.joda.time.LocalDateTime;

@SuppressLint("Registered")
public class HistoricoJornadaActivity extends BaseActivity implements LoaderListAdapter.LoadListener {

    // Views are bound by the generated subclass
    ListView listView;

    EmptyView emptyView;

    DateRangeView dateRangeView;

    TextView textTotalHoras;

    /**
     * Created in onPostCreate, so it stays null until then; onLoadFinished checks for that.
     */
    private JornadaAdapter adapter;

    @Override
    public String getScreenName() {
        return HistoricoJornadaActivity.class.getSimpleName();
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        dateRangeView.setFragmentManager(getSupportFragmentManager());
        dateRangeView.setMaximumRangeDays(180);
        // Both callbacks ignore their arguments and re-read both edges from the view, so a change
        // to either edge reloads the full current range.
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int totalDays, org.joda.time.Interval selection) {
                adapter.setStartDate(dateRangeView.getStart().toDate());
                adapter.setEndDate(dateRangeView.getEnd().toDate());
                adapter.startLoader();
            }

            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge edge, LocalDateTime interval) {
                adapter.setStartDate(dateRangeView.getStart().toDate());
                adapter.setEndDate(dateRangeView.getEnd().toDate());
                adapter.startLoader();
            }
        });
        listView.setEmptyView(emptyView);
        // Seeded with the view's initial range before the loader starts, so the first load matches
        // what the picker shows.
        adapter = new JornadaAdapter(this, getSupportLoaderManager(), 1);
        adapter.setStartDate(dateRangeView.getStart().toDate());
        adapter.setEndDate(dateRangeView.getEnd().toDate());
        listView.setAdapter(adapter);
        // Registered before initLoader so that the first load already drives the loading indicator
        // and the total.
        adapter.setLoadListener(this);
        adapter.initLoader();
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
        if (adapter != null) {
            // The total comes from the adapter's rows, so it is refreshed only after each load
            // completes.
            textTotalHoras.setText(DateUtil.formatMinutes(adapter.getTotalMinutes()));
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_VisaoGeral;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_VisaoGeral;
    }
}
