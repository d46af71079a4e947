/*
 * Lists stock-collection history for a date range. setupViews caps the DateRangeView, gives its
 * start and end to a HistoricoColetaEstoqueLoader and reloads whenever the range or one of its
 * edges changes. Tapping a row opens ConsultarHistoricoColetasEstoqueItensActivity_ for that
 * collection's id, and the loader's start and finish callbacks drive the loading indicator.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter.coleta.HistoricoColetaEstoqueLoader;
import br.com.fentanix.ionvendas.entity.system.ClienteColetaEstoque;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import org.joda.time.LocalDateTime;

@SuppressLint("Registered")
public class ConsultarHistoricoColetasEstoqueActivity extends ConsultaBaseActivity implements LoaderListAdapter.LoadListener {

    ListView listView;
    EmptyView emptyView;
    DateRangeView dateRangeView;
    private HistoricoColetaEstoqueLoader adapter;

    /**
     * Requires listView, emptyView and dateRangeView to be bound; the loader receives the view's
     * current range before initLoader, so the first load matches what the view shows.
     */
    void setupViews() {
        listView.setEmptyView(emptyView);

        // Limits a selectable range to at most 180 days.
        dateRangeView.setMaximumRangeDays(180);
        dateRangeView.setFragmentManager(getSupportFragmentManager());
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            // Both callbacks reread start and end from the view rather than using their arguments,
            // then restart the loader, so a change to either edge reloads the whole range.
            @Override
            public void onRangeSelected(int id, org.joda.time.Interval combinedInterval) {
                adapter.setStartDate(dateRangeView.getStart().toDate());
                adapter.setEndDate(dateRangeView.getEnd().toDate());
                adapter.startLoader();
            }


            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge rangeEdge, LocalDateTime dateChanged) {
                adapter.setStartDate(dateRangeView.getStart().toDate());
                adapter.setEndDate(dateRangeView.getEnd().toDate());
                adapter.startLoader();
            }
        });

        adapter = new HistoricoColetaEstoqueLoader(this, getSupportLoaderManager(), 1);
        adapter.setListener(new ClickableListAdapter.ItemClickListener<ClienteColetaEstoque>() {
            @Override
            public void onItemClick(View view, ClienteColetaEstoque item, int i) {
                // Only the collection id is passed to the item screen.
                ConsultarHistoricoColetasEstoqueItensActivity_
                        .intentBuilder(ConsultarHistoricoColetasEstoqueActivity.this)
                        .coletaId(item.getColetaID())
                        .start();
            }
        });
        // Registering this screen makes the loader's start and finish toggle setLoading through
        // onLoadStarted and onLoadFinished.
        adapter.setLoadListener(this);
        adapter.setStartDate(dateRangeView.getStart().toDate());
        adapter.setEndDate(dateRangeView.getEnd().toDate());
        listView.setAdapter(adapter);
        adapter.initLoader();
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    public String getScreenName() {
        return "ConsultarHistoricoColetasEstoqueActivity";
    }
}
