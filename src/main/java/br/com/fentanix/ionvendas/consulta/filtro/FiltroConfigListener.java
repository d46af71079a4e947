/*
 * Connects the search-options dialog to the product lookup. Saving resubmits the search view's
 * current query, so getFilterSet rebuilds the pattern with the new preferences. Loading only logs.
 */
package br.com.fentanix.ionvendas.consulta.filtro;

import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.filter.FiltroDialog;

class FiltroConfigListener implements FiltroDialog.Listener {
    final ConsultaProdutosFragment fragment;

    FiltroConfigListener(ConsultaProdutosFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFilterSaved(DialogFragment fragment) {
        this.fragment.onQueryTextSubmit(this.fragment.searchView.getQuery());
        this.fragment.logUiEvent("Configurações de pesquisa salvas");
    }

    @Override
    public void onFilterLoaded(DialogFragment fragment) {
        this.fragment.logUiEvent("Configurações de pesquisa carregadas.");
    }
}
