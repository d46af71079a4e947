/*
 * Connects the search-settings dialog to a client list fragment. Saving reloads the list with the
 * fragment's current search text; loading does nothing.
 */
package br.com.fentanix.ionvendas.customer.list;

import br.com.fentanix.ionvendas.filter.FiltroDialog;

class FilterDialogListener implements FiltroDialog.Listener {

    final ClienteListBaseFragment fragment;

    FilterDialogListener(ClienteListBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSaved(androidx.fragment.app.DialogFragment dialog) {
        fragment.reloadList(fragment.searchText);
    }

    @Override
    public void onFilterLoaded(androidx.fragment.app.DialogFragment dialog) {

    }
}
