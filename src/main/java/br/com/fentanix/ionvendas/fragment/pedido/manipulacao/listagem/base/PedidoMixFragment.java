/*
 * Adapts the order list base to the mix list of HistprodVenda items, with list key MIX and event
 * tag "MIX", and drives a filter bar. The FilterManagerView is hidden when the layout is applied
 * and then shown or hidden as active filters change; its remove action resets the filters and its
 * edit action opens the advanced filter.
 */
package br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base;

import android.view.View;

import br.com.fentanix.ionvendas.entity.HistprodVenda;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.view.FilterManagerView;

/**
 * Abstract class that manages item list adaptation in mix screen
 */
public abstract class PedidoMixFragment extends PedidoListBaseFragment<HistprodVenda> implements FilterManagerView.FilterManagerListener {

    /**
     * May be null; every use here checks it first.
     */
    protected FilterManagerView filterManager;

    private void setFilterVisibility(boolean visible) {
        if (this.filterManager != null) {
            this.filterManager.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void applyLayoutConfiguration(LayoutConfiguration configuration) {
        if (this.filterManager != null) {
            this.filterManager.setOnFilterManagerListener(this);
            // Starts hidden; onFiltersActiveChanged shows it once filters become active.
            this.setFilterVisibility(false);
        }
    }

    @Override
    public void onRemove() {
        this.resetFilters();
    }

    @Override
    public void onEdit() {

        // An existing filter is edited, otherwise a new one is created
        if (this.hasActiveFilters()) {
            this.openFiltroAvancado();
        } else {
            this.openFiltroAvancado();
        }

    }

    @Override
    protected void onFiltersActiveChanged(boolean isVisible) {
        super.onFiltersActiveChanged(isVisible);

        this.setFilterVisibility(isVisible);
    }

    @Override
    public ListKey getListType() {
        return ListKey.MIX;
    }

    @Override
    protected String getEventTag() {

        return "MIX";

    }
}
