/*
 * Lists the current client's contacts, and the adapter receives only the field validations
 * filtered for the contact entity. afterViews marks the fragment as loading, and getValidations
 * builds the list.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.cliente.ContatoAdapter;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

public class ClientContactsBaseFragment extends ClienteBaseFragment {

    ListView listView;
    EmptyView emptyView;

    @Override
    public void getValidations(){
        // These checks run before initValidation, so nothing is built for a fragment that is not
        // alive or when there is no client.
        if (!isFragmentAlive()) { return; }
        if (getCliente() == null) { return; }

        HashMap<String, FieldValidation> fields = initValidation();
        // fields is reassigned, so only the map from ValidationUtils.filterByPackage, filtered
        // with the contact entity's class name, reaches ContatoAdapter.
        fields = ValidationUtils.filterByPackage(fields, "br.com.fentanix.ionvendas.entity.ClienteContato");

        adapter2 = new ContatoAdapter(getBaseActivityRoot(), getCliente().getContatos(), false, fields);
        listView.setAdapter((ContatoAdapter)adapter2);
        listView.setEmptyView(emptyView);

        setLoading(false);
    }

    void afterViews(){
        logTag = "ClientDetalhesContatosPagerFragment";
        // The loading state is set before getValidations, which clears it on success.
        setLoading(true);
        getValidations();
    }

}
