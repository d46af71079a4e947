/*
 * Lists the client's addresses and lets the user add, edit, duplicate and delete them, with undo
 * for deletion. setupList builds an EnderecoAdapter over getCliente().getEnderecos() and sets this
 * fragment as its row listener, so row actions come back through onEdit, onDelete and onDuplicate.
 * Adding and editing both start ClienteCadastroNovoEnderecoActvity_ for a result, and
 * onActivityResult refreshes the adapter. Before a delete, a snapshot of the list is kept so that
 * onUndo can restore it.
 */
package br.com.fentanix.ionvendas.cliente.resumo;

import android.content.Intent;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroNovoEnderecoActvity_;
import br.com.fentanix.ionvendas.adapter.cliente.EnderecoAdapter;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.UndoOperationUtil;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.ClientAddressRowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClienteEnderecosFragment extends ClienteFragmentBase implements ClientAddressRowView.EnderecoListener, UndoOperationUtil.UndoListener<String> {

	ListView listViewEnderecos;

	EmptyView emptyView;

	private EnderecoAdapter enderecosAdapter;
	
	private UndoOperationUtil<String> undoSnackbar;
	private List<ClienteEndereco> enderecosSnapshot;

	/**
	 * Does nothing unless the fragment is attached and has a client; listViewEnderecos and
	 * emptyView must already be bound. Only the field validations filtered for the ClienteEndereco
	 * entity are passed to the adapter.
	 */
	void setupList() {

		if (! isAdded() || getCliente() == null) {
			return;
		}
		
		emptyView.setImage(R.drawable.ic_not_found);
		emptyView.setText(R.string.nenhum_endereco_cadastrado);
   	    listViewEnderecos.setEmptyView(emptyView);

      	HashMap<String, FieldValidation> fieldValidations = ValidationUtils.filterByPackageName(getFieldValidations(), "br.com.fentanix.ionvendas.entity.ClienteEndereco", true);
      	
   	    enderecosAdapter = new EnderecoAdapter(getBaseActivityRoot(), getCliente().getEnderecos(), false, fieldValidations);
        enderecosAdapter.setEnderecoListener(this);
      	listViewEnderecos.setAdapter(enderecosAdapter);
        
	}

	/**
	 * Request code 1 is shared with onEdit, and onActivityResult does not tell the two apart.
	 */
	void openNewAddress() {
		ClienteCadastroNovoEnderecoActvity_
			.builderForFragment(this)
     		.startForResult(1);
	}

	@Override
	public void onEdit(ClienteEndereco enderecoEdit, int position) {
		ClienteCadastroNovoEnderecoActvity_
			.builderForFragment(this)
     		.position(position)
     		.endereco(enderecoEdit)
     		.startForResult(1);
	}

	/**
	 * The undo snackbar is built on the first delete and reused afterwards. The snapshot is copied
	 * before removeItem, so onUndo can put back the list as it was, including the removed address.
	 */
	@Override
	public void onDelete(ClienteEndereco enderecoDelete, int position) {
		
		if (undoSnackbar == null) {
    		undoSnackbar = new UndoOperationUtil<String> (getBaseActivityRoot(), findActivityView(android.R.id.content), R.string.endereco_excluido, this);
    	}
		
		enderecosSnapshot = new ArrayList<ClienteEndereco>(getCliente().getEnderecos()); 
		enderecosAdapter.removeItem(position);
		undoSnackbar.show();
	}

	@Override
	public void onUndo(String param) {
		enderecosAdapter.replaceItems(enderecosSnapshot);
	}

	/**
	 * Nothing extra happens when undo is not used, so the removal done in onDelete stands.
	 */
	@Override
	public void onExecute(String param) {
	}

	/**
	 * Refreshes the list whatever the request code or result code is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		enderecosAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends the given address to the client's address list, then asks the adapter to redraw.
	 */
	@Override
	public void onDuplicate(ClienteEndereco enderecoEdit, int position) {
		getCliente().getEnderecos().add(enderecoEdit);
		enderecosAdapter.notifyDataSetChanged();
	}
}
