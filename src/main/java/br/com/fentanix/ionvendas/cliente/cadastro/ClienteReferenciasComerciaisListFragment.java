/*
 * Lists the customer's commercial references and routes add, edit and delete requests.
 * onValidationStart builds a ReferenciaComercialAdapter over the customer's getRefscomerciais()
 * list with the widget validations, sets an empty placeholder and hides the add button when the
 * 'adicionarRefCom' rule forbids it. Adding opens the new-reference screen for a result and
 * refreshes the adapter on return. Deleting takes a snapshot of the list before removing the row,
 * so onUndo can restore it.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroNovaRefComercialActivity_;
import br.com.fentanix.ionvendas.adapter.cliente.ReferenciaComercialAdapter;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.ReferenciaComercialRowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClienteReferenciasComerciaisListFragment extends ClienteBaseFragment implements ReferenciaComercialRowView.OnReferenciaComercialListener {

    ListView listView;

    EmptyView emptyView;

    private ReferenciaComercialAdapter adapter;
    /**
     * Snapshot taken in onDelete; it stays null until the first delete.
     */
    private List<ClienteRefCom> referencias;

    @Override
    protected void onValidationStart() {

        if (isFragmentAlive() && this.getCliente() != null) {

            // Only validations matching the ClienteRefCom.Widget name reach the adapter and the
            // add-button check.
            HashMap<String, FieldValidation> validations = ValidationUtils.filterByPackage(getClienteManager().getValidations(),
                    "br.com.fentanix.ionvendas.entity.ClienteRefCom.Widget");

            adapter = new ReferenciaComercialAdapter(getBaseActivityRoot(),
                    this.getCliente().getRefscomerciais(), true, validations);

            adapter.setReferenciaListener(ClienteReferenciasComerciaisListFragment.this);

            listView.setAdapter(adapter);

            emptyView.setImage(R.drawable.ic_not_found);
            emptyView.setText(R.string.nenhum_referencia_comerical_cadastrada);
            listView.setEmptyView(emptyView);

            FieldValidation validation = validations.get("adicionarRefCom");

            if (validation != null) {

                // The edit flag is set from isValidationEnabled before the enabled and visible
                // flags are read.
                validation.setEdit(isValidationEnabled());

                // The add button is hidden if the rule is either disabled or invisible. With no
                // rule at all, the button stays as inflated.
                if (!validation.isEnabled() || !validation.isVisible()) {
                    findViewById(R.id.buttonAdd).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onExecute(String tag) {

    }

    @Override
    public void onUndo(String tag) {

        adapter.replaceItems(referencias);
    }

    @Override
    public void onAddContactClicked() {

        Intent i = ClienteCadastroNovaRefComercialActivity_.intentBuilder(this).get();
        // Request code 1. onActivityResult refreshes the adapter whatever the request and result
        // codes are.
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(ClienteRefCom contato, int position) {

        // The copy is made first and the row removed after, so the snapshot still contains the
        // deleted row. The host activity must be a ClienteCadastroActivity for the progress call
        // that follows.
        referencias = new ArrayList<>(getCliente().getRefscomerciais());
        adapter.removeItem(position);

        ((ClienteCadastroActivity) getActivity()).showProgress(ClienteReferenciasComerciaisListFragment.this, R.string.referencia_excluida);
    }

    @Override
    public void onEdit(ClienteRefCom contato, int position) {

        // Editing opens the screen with the reference and its position, with no result callback.
        ClienteCadastroNovaRefComercialActivity_.intentBuilder(getActivity())
                .setClienteRefCom(contato).setPositionToEdit(position).start();
    }

}
