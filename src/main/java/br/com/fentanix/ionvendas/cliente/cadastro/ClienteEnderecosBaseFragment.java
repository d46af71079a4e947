/*
 * Shows and edits a client's address list while the client is being registered. onValidationStart
 * copies the cliente's addresses into the working list, builds the adapter with the
 * ClienteEndereco validations and may hide the add button. onInitFields writes a copy of that list
 * back to the cliente. New or edited addresses arrive from the address activity through
 * onActivityResult, using request 5 for new and 6 for edit, or as an EnderecoEvent on EventBus
 * while the fragment is registered between onCreate and onDestroy.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroNovoEnderecoActvity_;
import br.com.fentanix.ionvendas.adapter.cliente.EnderecoAdapter;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.ClientAddressRowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClienteEnderecosBaseFragment extends ClienteBaseFragment implements ClientAddressRowView.EnderecoListener {

    ListView enderecosList;

    EmptyView emptyView;

    EnderecoAdapter adapter;
    /**
     * Working list, handed to the adapter in onValidationStart and copied back into the cliente by
     * onInitFields.
     */
    ArrayList<ClienteEndereco> enderecos;
    /**
     * Snapshot taken just before a delete so that onUndo can restore the list.
     */
    private List<ClienteEndereco> enderecosBackup;

    @Override
    protected void onValidationStart() {

        // Requires a live fragment and a loaded cliente. Otherwise nothing is set up and enderecos
        // keeps any value it already had, such as one restored from saved state.
        if (isFragmentAlive() && getCliente() != null) {

            emptyView.setImage(R.drawable.ic_not_found);
            emptyView.setText(R.string.nenhum_endereco_cadastrado);
            enderecosList.setEmptyView(emptyView);
            // Keeps only the validation entries for ClienteEndereco. The adapter receives them for
            // its rows, and the "adicionarEndereco" entry controls the add button.
            final HashMap<String, FieldValidation> values = ValidationUtils.filterByPackageName(
                    getClienteManager().getValidations(),
                    "br.com.fentanix.ionvendas.entity.ClienteEndereco",
                    true);
            // A copy, so adding or removing rows on screen does not change the cliente's own list
            // until onInitFields runs.
            enderecos = new ArrayList<>(getCliente().getEnderecos());

            adapter = new EnderecoAdapter(getBaseActivityRoot(),
                    enderecos,
                    true,
                    values);
            adapter.setEnderecoListener(this);
            enderecosList.setAdapter(adapter);

            FieldValidation fieldValidation = values.get("adicionarEndereco");
            if (fieldValidation != null) {

                // The button is hidden when the rule is either disabled or invisible; nothing in
                // this class shows it again.
                fieldValidation.setEdit(isValidationEnabled());
                if (!fieldValidation.isEnabled() || !fieldValidation.isVisible()) {
                    findViewById(R.id.buttonAdd).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onInitFields() {
        super.onInitFields();

        if (getCliente() != null) {
            // A fresh copy, so later changes to enderecos do not reach the cliente's list.
            getCliente().setEnderecos(new ArrayList<ClienteEndereco>(enderecos));
        }
    }

    @Override
    public void onEdit(ClienteEndereco endereco, int position) {

        // Request code 6 is matched in onActivityResult, which reads back the "endereco" and
        // "position" extras to replace this row.
        startActivityForResult(ClienteCadastroNovoEnderecoActvity_
                .builderForFragment(this)
                .withPositionToEdit(position)
                .withClienteEndereco(endereco)
                .get(), 6);
    }

    @Override
    public void onUndo(String backup) {
        enderecos = new ArrayList<>(enderecosBackup);
        adapter.replaceItems(enderecos);
    }

    @Override
    public void onAddContactClicked() {

        startActivityForResult(ClienteCadastroNovoEnderecoActvity_.builderForFragment(this).get(), 5);
    }

    /**
     * When replaceSameTipo is set, every address whose tipo equals the new one's is removed before
     * the append. For example, [entrega, cobranca] plus a new entrega gives [cobranca, entrega].
     * The adapter is refreshed only when openEdit is true.
     */
    public void addOrReplaceEndereco(ClienteEndereco endereco, boolean openEdit, boolean replaceSameTipo) {

        if (!isFragmentAlive()) {
            return;
        }

        if (replaceSameTipo) {

            // Iterator.remove lets entries be dropped during the loop without a
            // ConcurrentModificationException.
            Iterator<ClienteEndereco> iterator = enderecos.iterator();
            while (iterator.hasNext()) {
                ClienteEndereco cEndereco = iterator.next();
                if (cEndereco.getTipo().equals(endereco.getTipo())) {
                    iterator.remove();
                }
            }
        }

        enderecos.add(endereco);
        if (openEdit) {
            adapter.notifyDataSetChanged();
        }
    }

    public void openEditEndereco(ClienteEndereco endereco) {

        startActivityForResult(ClienteCadastroNovoEnderecoActvity_.builderForFragment(this)
                .withClienteEndereco(endereco)
                .get(), 5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request 5 is an add: each of the "entrega", "cobranca" and "comercial" extras that is
        // present is appended, in that order.
        if (requestCode == 5) {

            // get da entrega
            ClienteEndereco enderecoEntrega = (ClienteEndereco) data.getSerializableExtra("entrega");
            ClienteEndereco enderecoCobranca = (ClienteEndereco) data.getSerializableExtra("cobranca");
            ClienteEndereco enderecoComercial = (ClienteEndereco) data.getSerializableExtra("comercial");

            if (enderecoEntrega != null)
                enderecos.add(enderecoEntrega);
            if (enderecoCobranca != null)
                enderecos.add(enderecoCobranca);
            if (enderecoComercial != null)
                enderecos.add(enderecoComercial);
            adapter.notifyDataSetChanged();
        } else if (requestCode == 6) {
            // get do editado
            ClienteEndereco editado = (ClienteEndereco) data.getSerializableExtra("endereco");
            // Request 6 is an edit: the result replaces the address at "position". When the extra
            // is absent the position is -1, the replacement is skipped and the list is still
            // refreshed.
            int position = data.getIntExtra("position", -1);
            if (position > -1) {
                enderecos.remove(position);
                enderecos.add(position, editado);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers with EventBus for EnderecoEvent; onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDelete(ClienteEndereco endereco, int postion) {

        // Snapshot taken before removal. Each delete overwrites it, so only the latest delete can
        // be undone.
        enderecosBackup = new ArrayList<>(enderecos);
        adapter.removeItem(postion);


        ((ClienteCadastroActivity)getActivity()).showProgress(this, R.string.endereco_excluido);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered by EventBus while the fragment is registered. It always refreshes the adapter and
     * replaces same-tipo entries only when the event asks for it.
     */
    @Subscribe
    public void onClienteEnderecoAdicionarEvent(EnderecoEvent event) {

        addOrReplaceEndereco(event.endereco, true, event.replaceSameTipo);
    }

    @Override
    public void onDuplicate(ClienteEndereco endereco, int position) {

        // The copy is appended at the end of the list, not next to the original row.
        enderecos.add(endereco);
        adapter.notifyDataSetChanged();
    }

    public void onMessage(String message) {
    }

    /**
     * Posted on EventBus to add an address; replaceSameTipo is passed straight to
     * addOrReplaceEndereco.
     */
    public static class EnderecoEvent {

        public final ClienteEndereco endereco;
        public final boolean replaceSameTipo;

        public EnderecoEvent(ClienteEndereco endereco, boolean replaceSameTipo) {
            this.endereco = endereco;
            this.replaceSameTipo = replaceSameTipo;
        }
    }
}
