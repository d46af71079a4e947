package br.com.fentanix.ionvendas.client.detail;

import android.widget.ListView;

import br.com.fentanix.ionvendas.adapter.cliente.EnderecoAdapter;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

/**
 * Addresses tab of the client details: the shared client's addresses, read-only.
 */
public class ClienteEnderecosFragment extends ClienteBaseFragment {

    ListView listView;
    EmptyView emptyView;

    @Override
    public void getValidations(){
        // Without a live fragment and a client nothing loads, and loading stays true.
        if (!isFragmentAlive()) { return; }
        if (getCliente() == null) { return; }

        HashMap<String, FieldValidation> fields = initValidation();
        // Only validations for the address entity are passed to the adapter.
        fields = ValidationUtils.filterByPackage(fields, "br.com.fentanix.ionvendas.entity.ClienteEndereco");

        adapter2 = new EnderecoAdapter(getBaseActivityRoot(), getCliente().getEnderecos(), false, fields);
        listView.setAdapter((EnderecoAdapter) adapter2);
        listView.setEmptyView(emptyView);

        setLoading(false);
    }

    void afterViews(){
        logTag = "ClienteDetalhesEnderecosPagerFragment";
        // The loading state is set before the load, which clears it on success.
        setLoading(true);
        getValidations();
    }
}
