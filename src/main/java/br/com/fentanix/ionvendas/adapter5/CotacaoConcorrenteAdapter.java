/*
 * Loads and shows competitor price quotes for one product. loadData asks CotacaoConcorrenteService
 * for quotes from active competitors, then copies prices from the items given at construction onto
 * the matching loaded items. Any failure is logged and yields an empty list. Each row gets the
 * listener set through setOnCotacaoConcorrenteListener.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.CotacaoConcorrenteService;
import br.com.fentanix.ionvendas.entity.CotacaoConcorrenteItem;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.filter.ConcorrenteFilter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.row.CotacaoConcorrenteRowView;
import br.com.fentanix.ionvendas.view.row.CotacaoConcorrenteRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.util.ArrayList;
import java.util.List;

public class CotacaoConcorrenteAdapter extends LoaderListAdapter<CotacaoConcorrenteItem> {
    private Produto produto;
    /**
     * Items whose prices override the loaded ones; when null, the loaded prices are kept.
     */
    private ArrayList<CotacaoConcorrenteItem> cachedItems;
    private CotacaoConcorrenteRowView.CotacaoConcorrenteListener listener;

    public CotacaoConcorrenteAdapter(Context context, androidx.loader.app.LoaderManager loaderManager, int loaderID, Produto produto, ArrayList<CotacaoConcorrenteItem> items) {
        super(context, loaderManager, loaderID);

        this.produto = produto;
        this.cachedItems = items;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, CotacaoConcorrenteItem item) {
        CotacaoConcorrenteRowView rowView;

        if (convertView == null) {
            rowView = CotacaoConcorrenteRowView_.create(getContext());
        } else {
            rowView = RowView.cast(convertView);
        }

        // Set on every bind, so rows created before setOnCotacaoConcorrenteListener pick the
        // listener up on their next bind; it is null until then.
        rowView.setOnCotacaoConcorrenteListener(listener);
        rowView.bindItem(item, position);
        return rowView;
    }

    public void setOnCotacaoConcorrenteListener(CotacaoConcorrenteRowView.CotacaoConcorrenteListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<CotacaoConcorrenteItem> loadData() {
        CotacaoConcorrenteService cotacaoConcorrentesService = new CotacaoConcorrenteService();
        List<CotacaoConcorrenteItem> list;

        try {
            ConcorrenteFilter filterConcorrente = new ConcorrenteFilter();
            // Only competitors whose ATIVO flag is true are queried.
            filterConcorrente.where().eq(ConcorrenteFilter.ATIVO(Boolean.TRUE));
            list = cotacaoConcorrentesService.findCotacoes(filterConcorrente, produto);

            // Matching uses equals: each cached item updates the first equal loaded item, and
            // cached items without a match are not added. Example: cached {X at 5.0} and loaded {X
            // at 4.0, Y at 3.0} give X at 5.0 and Y at 3.0.
            if (cachedItems != null) {
                for (CotacaoConcorrenteItem cached: cachedItems) {
                    for (CotacaoConcorrenteItem item: list) {
                        if (cached.equals(item)) {
                            item.setPreco(cached.getPreco());
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            list = new ArrayList<>();
        } finally {
            // Disposed on both paths; on failure, the catch has already replaced the list.
            cotacaoConcorrentesService.dispose();
        }
        return list;
    }
}
