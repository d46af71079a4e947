package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.meta.AtividadeMetaAdapter;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.VendedorMeta;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorMetaFilter;
import br.com.fentanix.ionvendas.loaders.VendedorMetaListLoader;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.DateRangeView;
import br.com.fentanix.libraries.ionviews.ViewAttacher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.Interval;
import org.joda.time.LocalDateTime;

public class AtividadesMetasFragment extends FilialFilterFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<List<VendedorMeta>> {

    AtividadeMetaAdapter adapter;
    ArrayList<Filial> filiais;
    VendedorMeta.TypeAtividadeMetas tipoAtividadeMetas;
    ListView listView;
    GridView gridView;
    EmptyView emptyView;
    DateRangeView dateRangeView;

    private void buildAdapter(final List<VendedorMeta> data) {
        if (!isFragmentAlive()) {
            return;
        }
        // A null result means nothing to show; the previous adapter and loading state are left
        // unchanged.
        if (data == null) {
            return;
        }

        if (getActivity() == null) { // no longer attached to an activity
            return;
        }

        // The alive check is repeated inside because the fragment may be torn down before the
        // posted work runs.
        getActivity().runOnUiThread(() -> {
            if (!isFragmentAlive()) {
                return;
            }

            Logger.debug(logTag, "buildDataUIBackground");

            adapter = new AtividadeMetaAdapter(getBaseActivityRoot(), data,
                    dateRangeView.getStart().toDate(), dateRangeView.getEnd().toDate(), filiais, tipoAtividadeMetas);
            adapter.setListener(new MetaClickHandler(AtividadesMetasFragment.this));

            // The layout provides either a list or a grid; when listView is absent gridView is
            // assumed present.
            if(listView != null) {
                listView.setAdapter(adapter);
                listView.setEmptyView(emptyView);
            } else {
                gridView.setAdapter(adapter);
                gridView.setEmptyView(emptyView);
            }

            // Loading is cleared only after a successful bind, so a null result leaves the
            // indicator as is.
            setLoading(false);
        });
    }

    private void loadMetas(boolean restart) {
        Logger.info(logTag, "Chamando loadMetas() ...");

        // Looks up loader id 1, the only id this fragment uses.
        androidx.loader.content.Loader<?> existingLoader = getLoaderManager().getLoader(1);

        if (existingLoader == null) {
            Logger.info(logTag, "Inicializando um novo Loader ...");
        } else {
            Logger.info(logTag, "Reutilizando Loader existente ID 1 ...");
        }

        Bundle args = new Bundle();
        args.putSerializable("dataInicio", this.dateRangeView.getStart().toDate());
        args.putSerializable("dataFim", this.dateRangeView.getEnd().toDate());

        // Restart only applies to an existing loader; with none, initLoader creates one, which is
        // equivalent for the first load.
        if (restart && existingLoader != null) {
            /**
             * This will create a totally new loader (the code inside onCreateLoader() will run again) and call your callbacks. We can use this when we want to reload data.
             */
            getLoaderManager().restartLoader(1, args, this);
        } else {
            /**
             * This line of code will check if the loader already exists. If a loader with this ID doesn't exists, it will call onCreateLoader() and create a new one; otherwise,
             * it will reuse the previous loader.
             */
            getLoaderManager().initLoader(1, args, this);
        }
    }

    @Override
    public void applyFilter(boolean selectAll, List<Filial> filiais, Filial filial) {
        // The cast requires callers to post an ArrayList, otherwise this throws
        // ClassCastException.
        this.filiais = (ArrayList<Filial>) filiais;

        // Every selection, all branches or a single one, reloads with the stored list.
        loadMetas(true);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<List<VendedorMeta>> loader) {
        Logger.debug(logTag, "onLoaderReset");

        // The adapter holds data from the reset loader, so it is discarded.
        adapter = null;
    }

    void afterViews() {
        logTag = "AtividadesMetasPagerFragment";
        Logger.debug(logTag, "afterViewsAtividadesMetasPagerFragment");

        //region DateRangeView

        ViewAttacher viewPlacer = new ViewAttacher(getActivity(), ViewAttacher.Position.TOP);
        // Grid takes precedence when both views exist.
        AbsListView listView = !(gridView == null) ? gridView : this.listView;
        View dateRangeHolder = viewPlacer.attach(listView, getContentRoot(),
                R.layout.view_top_date_range_view, null);
        dateRangeView = (DateRangeView) dateRangeHolder.findViewById(R.id.dateRangeView);

        // Ranges longer than 180 days are limited by the date view.
        dateRangeView.setMaximumRangeDays(180);
        dateRangeView.setFragmentManager(getChildFragmentManager());
        dateRangeView.setOnDateRangeSelectedListener(new DateRangeView.OnDateRangeSelectedListener() {
            @Override
            public void onRangeSelected(int numberOfDays, Interval interval) {
                // Both range events restart the loader so the new dates are read in onCreateLoader.
                loadMetas(true);
            }

            @Override
            public void onRangeEdgeChanged(View view, DateRangeView.RangeEdge edge, LocalDateTime newDate) {
                loadMetas(true);
            }
        });

        // Test builds pin a fixed month so results are reproducible.
        if(IonApplication.getInstance().isTestEnvironment()) {
            dateRangeView.setInterval(new LocalDateTime(2015, 7, 1, 0, 0, 0), new LocalDateTime(2015, 7, 31, 23, 59, 59));
        }

        //endregion

        loadMetas(false);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<List<VendedorMeta>> loader, List<VendedorMeta> data) {
        Logger.debug(logTag, "onLoadFinished");

        if(!isFragmentAlive()) {
            return;
        }
        if (data == null) {
            return;
        }

        this.buildAdapter(data);
    }

    @Override
    public androidx.loader.content.Loader<List<VendedorMeta>> onCreateLoader(int id, Bundle args) {
        Logger.debug(logTag, "onCreateLoader");

        // The loading indicator is shown whenever a loader is created; buildAdapter clears it.
        setLoading(true);

        app.query.FilterSet filterSet = new app.query.FilterSet();

        // Keys must match those written in loadMetas; a missing key yields a null date filter.
        filterSet.addFilter(VendedorMetaFilter.DATA("dataInicio", (Date) args.get("dataInicio")));
        filterSet.addFilter(VendedorMetaFilter.DATA("dataFim", (Date) args.get("dataFim")));
        // Reads the current filiais field at creation time, so filter changes take effect only on
        // restart.
        filterSet.addFilter(FilialFilter.CODFILIAIS(filiais));

        return new VendedorMetaListLoader(getActivity(), filterSet, false, tipoAtividadeMetas);
    }
}
