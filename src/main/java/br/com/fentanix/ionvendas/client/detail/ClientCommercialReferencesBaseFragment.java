/*
 * Shows the current client's commercial references in a list. afterViews marks the fragment as
 * loading, and getValidations fills listView through a new adapter, with emptyView shown when the
 * list has no rows.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.cliente.ReferenciaComercialAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;

public class ClientCommercialReferencesBaseFragment extends ClienteBaseFragment {

    ListView listView;
    EmptyView emptyView;

    @Override
    public void getValidations(){
        if (!isFragmentAlive()) { return; }
        if (getCliente() == null) { return; }

        // The adapter is kept in the inherited adapter2 field and cast back to
        // ReferenciaComercialAdapter on the next line for setAdapter.
        adapter2 = new ReferenciaComercialAdapter(getBaseActivityRoot(), getCliente().getRefscomerciais(), false);
        listView.setAdapter((ReferenciaComercialAdapter) adapter2);
        listView.setEmptyView(emptyView);

        setLoading(false);
    }

    public void afterViews(){
        logTag = "ClienteDetalhesReferenciasComerciaisPagerFragment";
        // The loading state is set to true before the load, and getValidations clears it only when it
        // succeeds.
        setLoading(true);
        getValidations();
    }
}
