/*
 * Lists the current client's contacts and lets the user add, edit and delete them, with undo for
 * deletions. onValidationStart builds a ContatoAdapter over the client's contact list using the
 * contact-scoped field validations. It also hides the add button when that action is disabled or
 * invisible. Adding and editing both open the contact-registration activity with request code 1,
 * and a successful result rebuilds the adapter. onDelete copies the list, removes the row and asks
 * the hosting ClienteCadastroActivity to show an undo message; onUndo puts that copy back.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroNovoContatoActivity_;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.adapter.cliente.ContatoAdapter;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.row.ClienteContatoRowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClienteContatosFragment extends ClienteBaseFragment implements ClienteContatoRowView.ContatoListener {

	ListView contatosList;

	EmptyView emptyView;

	/**
	 * Built in onValidationStart and rebuilt after each successful request 1. It always wraps the
	 * client's own contact list.
	 */
	private ContatoAdapter contatosAdapter;
	
	/**
	 * Copy of the contact list taken by the most recent onDelete. It stays null until a contact is
	 * deleted.
	 */
	private List<ClienteContato> contatos;

	/**
	 * Contact-scoped validations, kept so that the adapter rebuilt in onActivityResult uses the
	 * same rules.
	 */
	private HashMap<String, FieldValidation> validations;

	@Override
	protected void onValidationStart() {
		// Stops when isAdded() is false or no client is loaded, so the adapter is not built.
		if (!isAdded() || getCliente() == null) {
			return;
		}
		// Obtem as validações para contato
		this.validations = ValidationUtils.filterByPackageName(
				getClienteManager().getValidations(),
				"br.com.fentanix.ionvendas.entity.ClienteContato", true);
		contatosAdapter = new ContatoAdapter(getBaseActivityRoot(),
				getCliente().getContatos(), true, this.validations);
		contatosAdapter.setContatoListener(this);
		contatosList.setAdapter(contatosAdapter);
		emptyView.setImage(R.drawable.ic_not_found);
		emptyView.setText(R.string.nenhum_contato_cadastrado);
		contatosList.setEmptyView(emptyView);

		// Verificando se é possivel adicionar
		FieldValidation addContactValidation = validations.get("adicionarContato");
		if (addContactValidation != null) {
			// Informando a possibilidade de edição
			addContactValidation.setEdit(isValidationEnabled());
			// The button is hidden when either flag is false. A missing adicionarContato entry
			// leaves the button shown.
			if (!addContactValidation.isEnabled() || !addContactValidation.isVisible()) {
				// Ocultando a adição
				View addContactButton = findViewById(R.id.buttonAdd);
				addContactButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onExecute(String key) {}

	@Override
	public void onUndo(String key) {
		// Hands the adapter the list copied before the last deletion.
		contatosAdapter.replaceItems(contatos);
	}

	/**
	 * Abre o cadastro de um novo contato
	 */
	@Override
	public void onAddContactClicked() {
		// Iniciando a activity de cadastro de contatos
		ClienteCadastroNovoContatoActivity_.intentBuilder(this)
				.startForResult(1);
	}

	@Override
	public void onEdit(ClienteContato clienteContato, int position) {
		// Iniciando a activity de edição de contatos
		ClienteCadastroNovoContatoActivity_.intentBuilder(this)
				.withClienteContato(clienteContato)
				.withPosition(position)
				.startForResult(1);
	}

	@Override
	public void onDelete(ClienteContato clienteContato, int position) {
		if (isFragmentAlive() == false) {
			return;
		}
		// Guarda a lista anterior para permitir desfazer a exclusão
		this.contatos = new ArrayList<>(getCliente().getContatos());
		// The copy is taken before removeItem, so it still contains the removed contact.
		contatosAdapter.removeItem(position);
		((ClienteCadastroActivity) getActivity()).showUndoMessage(this, R.string.contato_excluido);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves the list as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 1:
				// Request 1 covers both adding and editing. The adapter is rebuilt from the
				// client's contact list rather than from the returned Intent.
				contatosAdapter = new ContatoAdapter(getBaseActivityRoot(),
						getCliente().getContatos(), true, this.validations);
				contatosAdapter.setContatoListener(this);
				contatosList.setAdapter(contatosAdapter);
				break;
		}
	}

}
