/*
 * Product sales history chart whose option menu picks which view of the history is loaded.
 * Selecting an unchecked item moves the check mark to it and starts a DataLoader thread without
 * reload, so cached history is reused. The loader posts its result back through SetDataRunnable,
 * which calls setData. The loading view is shown by onDataLoading and hidden by onDataLoaded, both
 * overridden here.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.HistprodVenda;

import java.util.List;

public class HistoricoProdVendaChart extends BaseHistoryChart {
    
    /**
     * The checked item, kept so the next selection can uncheck it; it starts as
     * action_apenas_quantidade.
     */
    private MenuItem selectedMenuItem;

    public HistoricoProdVendaChart(Context context) {
        super(context);
    }

    public HistoricoProdVendaChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoricoProdVendaChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* ========================================================================
        Buscando dados
       ======================================================================== */
    private void loadHistory(int primaryFilter, String search, int secondaryFilter, int menuItemId, boolean reload) {
        // Shows the loading view before the worker starts; onDataLoaded hides it after setData, or
        // after the fetch throws IonException.
        onDataLoading();
        // Each call starts a new thread and earlier ones are not cancelled, so when calls overlap
        // the last result posted is the one shown.
        new Thread(new DataLoader(this, reload, primaryFilter, search, secondaryFilter, menuItemId)).start();
    }

    /* ========================================================================
        Menu
       ======================================================================== */
    @Override
    protected void setupMenu() {
        this.menuButton.setMenuResId(R.menu.menu_historico_prod_venda);
        this.selectedMenuItem = this.menuButton.findMenuItem(R.id.action_apenas_quantidade);
        this.menuButton.setOnMenuItemClickListener(item -> {
            // Clicking the already checked item loads nothing but still consumes the click by
            // returning true.
            if (!item.isChecked()) {
                this.selectedMenuItem.setChecked(false);
                item.setChecked(true);
                this.selectedMenuItem = item;
                loadHistory(primaryFilter, searchText, secondaryFilter, item.getItemId(), false);
            }
            return true;
        });
    }

    /* ========================================================================
        Filtros e dados
       ======================================================================== */
    private int primaryFilter;
    private String searchText;
    private int secondaryFilter;
    /**
     * Written by the DataLoader thread and read on its next run; volatile makes the new list
     * visible across threads.
     */
    volatile List<HistprodVenda> historyItems;

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        setLoading(false);
    }

    @Override
    protected void onDataLoading() {
        super.onDataLoading();
        setLoading(true);
    }
}
