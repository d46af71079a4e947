/*
 * Passes filter dialog callbacks on to an order list fragment: saving re-runs the search with the
 * text now in its search view, while loading only logs.
 */
package br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base;

import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.filter.FiltroDialog;

class SearchConfigListener implements FiltroDialog.Listener {

    final PedidoListBaseFragment fragment;

    SearchConfigListener(PedidoListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSaved(DialogFragment dialog) {
        // Resubmitting the current query makes the saved search settings take effect at once.
        fragment.onQueryTextSubmit(fragment.searchView.getQuery());

        this.fragment.logUiEvent("Configurações de pesquisa salvas");
    }

    @Override
    public void onFilterLoaded(DialogFragment dialog) {
        fragment.logUiEvent("Configurações de pesquisa carregadas.");
    }
}
