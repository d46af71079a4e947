/*
 * Edits the client's address and writes it back as three copies, one per address type.
 * onValidationStart builds the state spinner, registers the city selector launcher and loads the
 * cities, which also fills the form from the client's first stored address. A city comes either
 * from the selector activity's result, through setSelectedCidade, or from an IBGE code match while
 * filling. onInitFields then takes city, state and IBGE code from selectedCidade. A CEP search
 * fills the inputs from CepLookup on the calling thread.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.SelecionarCidadeActivity_;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.bll.CidadeService;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.CepLookup;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.IonButton;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ClienteEnderecoFragment extends ClienteCadastroBaseFragment {

    IonMaterialEditText cepInput;

    IonMaterialEditText logradouroInput;

    IonMaterialEditText bairroInput;

    IonMaterialEditText cidadeInput;

    View enderecoLayout;

    View ufLayout;

    View cidadeContainer;

    IonSpinner estadoSpinner;

    IonButton cidadeButton;

    /**
     * City list with a placeholder entry at index 0; it stays null when the city button is hidden
     * or loading fails.
     */
    ArrayList<Cidade> cidades;
    /**
     * The city chosen in the selector or matched by IBGE code. When it is null, onInitFields
     * leaves city, state and IBGE code unset.
     */
    Cidade selectedCidade;
    private SpinnerWrapper<String> estadoHelper;

    private ActivityResultLauncher<Intent> cidadeLauncher;

    private void setSelectedCidade(final Cidade cidade){
        selectedCidade = cidade;

        final String packageName = ClienteEndereco.class.getName();
        // Limits are looked up under the ClienteEndereco class name, as the address form uses. A
        // city name longer than the limit is cut in the Cidade object
        // itself.
        final String TAG = packageName + "." + getString(R.string.tag_cliente_endereco_cidade);
        final FieldValidation validation = ValidationUtils.filterByPackage(ClienteManager.getInstance().getValidations(), packageName).get(TAG);
        // Example: with a limit of 20, a 25-character name keeps its first 20 characters.
        if (validation != null && selectedCidade != null && validation.getMaximumLength() != null && selectedCidade.getNome().length() > validation.getMaximumLength()) {
            selectedCidade.setNome(selectedCidade.getNome().substring(0, validation.getMaximumLength()));
        }

        // A null city shows Nenhuma on the button.
        cidadeButton.setText((selectedCidade != null ? selectedCidade.getUfCidade() : "Nenhuma"));
        cidadeButton.validateRequired(false);
    }

    @Override
    protected void onValidationStart() {
        super.onValidationStart();
        List<String> items = new ArrayList<>();
        // The no-choice item sits first, so the states from the resource array start at position
        // 1.
        items.add(getString(R.string.opcao_nenhum));
        items.addAll(Arrays.asList(getResources().getStringArray(R.array.estados_brasileiros)));

        SimpleDropDownAdapter<String> adapter;
        adapter = new SimpleDropDownAdapter<>(getBaseActivityRoot(), items);
        estadoHelper = new SpinnerWrapper<>(estadoSpinner);
        estadoHelper.setAdapter(adapter);

        // init activity result callback for the city selector
        cidadeLauncher = registerForActivityResult(
                new StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Only an OK result changes the city; a result with no extras clears the
                        // selection to null.
                        final Cidade cidade = (result.getData().getExtras() != null ? (Cidade) result.getData().getExtras().get("RESULT_CIDADE") : null);
                        setSelectedCidade(cidade);
                    }
                });
        loadCidades();
    }

    @Override
    public void onDestroy() {
        // The launcher is released before super.onDestroy, and it must have been created in
        // onValidationStart.
        cidadeLauncher.unregister();
        super.onDestroy();
    }

    @Override
    protected HashMap<String, FieldValidation> getFormValues() {
        // Shows the address block and hides the UF block before returning the ClienteEndereco
        // rules.
        enderecoLayout.setVisibility(View.VISIBLE);
        ufLayout.setVisibility(View.GONE);
        cidadeContainer.setTag(null); // remove TAG for cidadeContainer
        cidadeInput.setTag(null); // remove TAG for cidadeInput
        return ValidationUtils.filterByPackage(getCadastroSession().getValidations(),
                                                ClienteEndereco.class.getName());
    }

    @Override
    public void onInitFields() {
        if (!isValidated()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.alert_problema_preencher_formulario), Toast.LENGTH_SHORT).show();
            return;
        }

        ClienteEndereco clienteEndereco = new ClienteEndereco();
        clienteEndereco.setEndereco(logradouroInput.getText().toString());
        clienteEndereco.setCep(cepInput.getText().toString());
        clienteEndereco.setBairro(bairroInput.getText().toString());

        if (selectedCidade != null) {
            clienteEndereco.setCidade(selectedCidade.getNome());
            clienteEndereco.setEstado(selectedCidade.getUF());
            clienteEndereco.setCodcidadeIBGE(selectedCidade.getCodIBGE());
            getCliente().setCodcidadeIBGE(selectedCidade.getCodIBGE());
        }

        // Any earlier addresses are replaced by a new list.
        getCliente().setEnderecos(new ArrayList<>());
        // Each entry is a deep clone, so setting one entry's type below leaves the others
        // unchanged. List order fixes the types as ENTREGA, COMERCIAL and COBRANCA at indexes 0, 1
        // and 2.
        getCliente().getEnderecos().add(new ObjectCloner().deepClone(clienteEndereco));
        getCliente().getEnderecos().add(new ObjectCloner().deepClone(clienteEndereco));
        getCliente().getEnderecos().add(new ObjectCloner().deepClone(clienteEndereco));

        getCliente().getEnderecos().get(0).setTipo(ClienteEndereco.Tipo.ENTREGA);
        getCliente().getEnderecos().get(1).setTipo(ClienteEndereco.Tipo.COMERCIAL);
        getCliente().getEnderecos().get(2).setTipo(ClienteEndereco.Tipo.COBRANCA);
    }

    void openCidadeSelector(){
        Intent intent = SelecionarCidadeActivity_.builderForFragment(this)
                .withCidade(selectedCidade)
                .get();
        cidadeLauncher.launch(intent);
    }

    void fillFromEndereco(ClienteEndereco endereco) {
        // The progress dialog is hidden first, so a CEP search that finds nothing still closes it.
        hideProgressDialog();
        if (endereco == null) return;

        if (cepInput.isVisible() && cepInput.isEnabled() && !cepInput.isNeedToUpdate())
            cepInput.setText(endereco.getCep());

        if (logradouroInput.isVisible() && logradouroInput.isEnabled() && !logradouroInput.isNeedToUpdate())
            logradouroInput.setText(endereco.getEndereco());

        if (bairroInput.isVisible() && bairroInput.isEnabled() && !bairroInput.isNeedToUpdate())
            bairroInput.setText(endereco.getBairro());

        if (cidadeInput.isVisible() && cidadeInput.isEnabled() && !cidadeInput.isNeedToUpdate())
            cidadeInput.setText(endereco.getCidade());

        // The state is selected by the address's state value only when the spinner is shown and
        // enabled and isNeedToUpdate returns false.
        if (estadoHelper.getSpinner().getVisibility() == View.VISIBLE && estadoHelper.getSpinner().isEnabled()) {
            if (!estadoSpinner.isNeedToUpdate())
                estadoHelper.selectItem(endereco.getEstado());
        }

        // The city is matched by IBGE code, not by name. Cities without a code are skipped and the
        // first match is selected; nothing is matched when no city list was loaded.
        if (cidades != null && cidadeButton.getVisibility() == View.VISIBLE && endereco.getCodcidadeIBGE() != null && !cidadeButton.isNeedToUpdate()) {
            for (int index = 0; index < cidades.size(); index++) {
                Cidade cidade = cidades.get(index);
                if (cidade.getCodIBGE() == null) continue;
                if (cidade.getCodIBGE().equals(endereco.getCodcidadeIBGE())) {
                    selectedCidade = cidade;
                    cidadeButton.setText(cidade.getUfCidade());
                    break;
                }
            }
        }
    }

    void searchCep(String cep) {
        // The lookup runs on whatever thread calls this method, and its result, null included,
        // goes to fillFromEndereco.
        final ClienteEndereco endereco = CepLookup.fetchAddressByCep(cep);
        fillFromEndereco(endereco);
    }

    void validateAndSearchCep() {
        // An empty CEP only puts an error on the input; otherwise the progress dialog opens and
        // fillFromEndereco later hides it.
        if (cepInput.getText().toString().isEmpty()) {
            cepInput.setError(getString(R.string.informe_cep));
            return;
        }

        showProgress();
        searchCep(cepInput.getText().toString());
    }

    void loadCidades() {
        ArrayList<Cidade> cidades = null;
        // Cities are read only when the city button exists and is visible; a failure is logged and
        // leaves the list null.
        if (cidadeButton != null && cidadeButton.getVisibility() == View.VISIBLE) {
            try (final CidadeService service = new CidadeService()) {
                cidades = (ArrayList<Cidade>) service.listCidades();
                if (cidades != null) {
                    Cidade cidade = new Cidade();
                    cidade.setNome(IonApplication.getInstance().getString(R.string.cidade_opcao_nenhuma));
                    // A city that has only a name is inserted at index 0 as the no-choice option.
                    cidades.add(0, cidade);
                }
            } catch (final Exception e) {
                Logger.error(logTag, e.getMessage(), e.getCause());
            }
        }

        this.cidades = cidades;

        // Runs after cidades is assigned, so the IBGE code match in fillFromEndereco can use the
        // list just loaded.
        if (getCliente() != null && getCliente().getEnderecos() != null && !getCliente().getEnderecos().isEmpty() && getCliente().getEnderecos().get(0) != null)
            fillFromEndereco(getCliente().getEnderecos().get(0));
    }
}
