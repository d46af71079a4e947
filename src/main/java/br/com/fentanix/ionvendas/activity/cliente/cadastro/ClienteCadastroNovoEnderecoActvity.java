/*
 * Creates or edits a client address and returns it to the caller as an activity result.
 * onPostCreate fills the state spinner, creates an empty unsynchronized address when none was
 * passed in, applies the default and allowed address types from GlobalConfig, fills the form for
 * an existing address, and finally loads the city from the database. The
 * IONV_UTILIZA_CIDADES_CADASTRADAS flag decides whether the city comes from a selection screen (a
 * request-code 1 result handled by applyCidade) or from a typed name plus the state spinner.
 * searchCep looks up a CEP and applies the result only while the loading dialog is still showing.
 * saveEndereco validates the form, copies the fields into endereco, and returns either one clone
 * per checked type or the single edited address with its position.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.base.BaseClienteCadastroActivity;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.bll.CidadeService;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.CepLookup;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.IonButton;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("Registered")
public class ClienteCadastroNovoEnderecoActvity extends BaseClienteCadastroActivity {

    IonMaterialEditText logradouroEditText;

    IonMaterialEditText numeroEditText;

    IonMaterialEditText complementoEditText;

    IonMaterialEditText bairroEditText;

    IonMaterialEditText cidadeEditText;

    View containerCidadeSelecionada;

    View containerCidadeDigitada;

    View containerCidadeTexto;

    IonSpinner estadoSpinner;

    IonButton cidadeButton;

    /**
     * Created in onPostCreate, so it is null before that runs.
     */
    private SpinnerWrapper<String> estadoSelector;

    IonMaterialEditText pontoReferenciaEditText;


    IonMaterialEditText cepEditText;

    /**
     * Null means no address was passed in. onPostCreate then replaces it with a new,
     * unsynchronized ClienteEndereco.
     */
    ClienteEndereco endereco;

    IonMaterialEditText telefoneEditText;

    IonMaterialEditText celularEditText;

    IonMaterialEditText faxEditText;

    CheckBox entregaCheckBox;

    CheckBox cobrancaCheckBox;

    CheckBox comercialCheckBox;

    /**
     * The city currently chosen. It can be a database record, a placeholder named by
     * cidade_opcao_nenhuma, or an object holding only a name and UF that fillForm built.
     */
    Cidade cidade;

    /**
     * -1 marks a new address. Any other value makes saveEndereco return "position" and "endereco"
     * instead of the per-type clones.
     */
    int position = -1;

    /**
     * The value is written only when needToUpdate is false. For example, if cepEditText reports
     * isNeedToUpdate true, the saved CEP is not shown and the field keeps its current text.
     */
    private void setTextUnlessLocked(MaterialEditText editText, String value, boolean needToUpdate) {
        if (!needToUpdate) {
            editText.setText(value);
        }
    }

    private void applyCidade(Cidade cidade) {
        this.cidade = cidade;
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CIDADES_CADASTRADAS)) {
            FieldValidation rule = ValidationUtils.filterByPackage(
                    ClienteManager.getInstance().getValidations(),
                    ClienteEndereco.class.getName()).get(ClienteEndereco.class.getName() + "." + getString(R.string.tag_cliente_endereco_cidade));

            // Shortens the city name in place on the given object. For example, with a maximum
            // length of 10, "São José dos Campos" becomes "São José d".
            if(rule != null && rule.getMaximumLength() != null && this.cidade != null && (this.cidade.getNome() != null && this.cidade.getNome().length() > rule.getMaximumLength())) {
                this.cidade.setNome(this.cidade.getNome().substring(0, rule.getMaximumLength()));
            }

            // The button shows UF and city only when the city has an IBGE code, otherwise
            // "Nenhuma".
            cidadeButton.setText(this.cidade != null && this.cidade.getCodIBGE() != null ? this.cidade.getUfCidade() : "Nenhuma");
            cidadeButton.validateRequired(false);
        } else {
            // In typed-city mode, a null city clears the text and leaves the state selection as it
            // was.
            cidadeEditText.setText(this.cidade != null ? this.cidade.getNome() : "");
            if (this.cidade != null) {
                estadoSelector.selectItem(this.cidade.getUF());
            }
        }
    }

    void searchCep() {

        // An empty CEP sets a field error and returns before the loading dialog is shown, so no
        // lookup happens.
        if (cepEditText.getText().toString().isEmpty()) {
            cepEditText.setError(getString(R.string.informe_cep));
            return;
        }

        // The loading dialog must be visible before the lookup, because applyEnderecoFromCep
        // ignores results while it is hidden.
        showLoadingCancelable(true);
        fetchEnderecoByCep(cepEditText.getText().toString());
    }

    void loadCidadeFromDb() {
        // The database lookup only runs when the selected-city container and its button are
        // visible, that is, in registered-city mode.
        if (containerCidadeSelecionada != null && containerCidadeSelecionada.getVisibility() == View.VISIBLE) {
            if (cidadeButton != null && cidadeButton.getVisibility() == View.VISIBLE) {
                // try-with-resources closes the service after the lookup.
                try (CidadeService service = new CidadeService()) {
                    if (getCliente().getCodcidade() != null) {
                        Cidade encontrada = service.findCidade(getCliente().getCodcidade());

                        if (encontrada != null) {
                            cidade = encontrada;
                            // The client's IBGE city code is copied only when the found city has a
                            // non-null, non-zero code.
                            if (!NumberUtils2.isNullOrZero(encontrada.getCodIBGE())) {
                                getCliente().setCodcidadeIBGE(cidade.getCodIBGE());
                            }
                        }
                    }

                    // If no city was found and none was set earlier, a placeholder named by
                    // cidade_opcao_nenhuma is used so the button has text to show.
                    if (cidade == null) {
                        Cidade nenhum = new Cidade();
                        nenhum.setNome(IonApplication.getInstance().getString(R.string.cidade_opcao_nenhuma));
                        cidade = nenhum;
                    }
                } catch (Exception e) {
                    // Lookup errors are only logged. Execution continues to refreshCidadeButton
                    // either way.
                    Logger.error(tag, e.getMessage(), e.getCause());
                }
            }
        }
        refreshCidadeButton();
    }


    void saveEndereco() {

        // Validations
        if (!isFormValid()) {
            // An invalid form shows a toast and returns without setting a result, so the screen
            // stays open.
            Toast.makeText(this, getString(R.string.alert_problema_preencher_formulario), Toast.LENGTH_SHORT).show();
            return;
        }

        endereco.setEndereco(logradouroEditText.getText().toString());
        endereco.setNumero(numeroEditText.getText().toString());
        endereco.setCep(cepEditText.getText().toString());
        endereco.setBairro(bairroEditText.getText().toString());
        // In registered-city mode the city's name and UF are saved. Otherwise the typed name and
        // the spinner's selected item are saved.
        if (cidade != null && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CIDADES_CADASTRADAS)) {
            endereco.setCidade(cidade.getNome());
            endereco.setEstado(cidade.getUF());
        } else {
            endereco.setCidade(cidadeEditText.getText().toString());
            endereco.setEstado(estadoSelector.getSelectedItem());
        }
        endereco.setTelefone(telefoneEditText.getText().toString());
        endereco.setCelular(celularEditText.getText().toString());
        endereco.setFax(faxEditText.getText().toString());
        endereco.setPontoreferencia(pontoReferenciaEditText.getText().toString());
        endereco.setComplemento(complementoEditText.getText().toString());
        // The result extras go onto this activity's own intent, which is then returned as the
        // result.
        Intent intent = getIntent();
        if (position == -1) {
            if (entregaCheckBox.isChecked()) {
                // Each checked type gets its own deep clone with its own tipo. For example, with
                // delivery and billing checked, the extras "entrega" and "cobranca" are two
                // separate objects that differ only in tipo.
                ClienteEndereco entrega = (new ObjectCloner()).deepClone(endereco);
                entrega.setTipo(ClienteEndereco.Tipo.ENTREGA);
                intent.putExtra("entrega", entrega);
            }
            if (cobrancaCheckBox.isChecked()) {
                ClienteEndereco cobranca = (new ObjectCloner()).deepClone(endereco);
                cobranca.setTipo(ClienteEndereco.Tipo.COBRANCA);
                intent.putExtra("cobranca", cobranca);
            }
            if (comercialCheckBox.isChecked()) {
                ClienteEndereco comercial = (new ObjectCloner()).deepClone(endereco);
                comercial.setTipo(ClienteEndereco.Tipo.COMERCIAL);
                intent.putExtra("comercial", comercial);
            }

        } else {
            // When editing, only the position and the single edited address are returned, and its
            // tipo is left unchanged.
            intent.putExtra("position", position);
            intent.putExtra("endereco", endereco);
        }

        setResult(Activity.RESULT_OK, intent);
        if (getCliente() != null && !getCliente().getEnderecos().isEmpty()) {
            // The toast shows how many addresses the client has before the screen finishes.
            Toast.makeText(this, getCliente().getEnderecos().size() + " endereço(s)", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public boolean isValidationImmediate() {
        // Validation is immediate only for an address that has already been synchronized.
        return this.endereco != null && this.endereco.isSincronizado();
    }

    @Override
    protected boolean isValidationEnabled() {
        // With no address type checked, a toast is shown and false is returned without asking the
        // base class.
        if (!entregaCheckBox.isChecked() && !cobrancaCheckBox.isChecked() && !comercialCheckBox.isChecked()) {
            Toast.makeText(this, "Você deve selecionar um tipo de endereço", Toast.LENGTH_LONG).show();
            return false;
        }

        return super.isValidationEnabled();
    }

    @Override
    protected HashMap<String, FieldValidation> getFieldsToValidate() {
        // Besides returning the rules, this switches which city input is visible and clears the
        // tag on the hidden one.
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CIDADES_CADASTRADAS)) {
            containerCidadeSelecionada.setVisibility(View.VISIBLE);
            containerCidadeDigitada.setVisibility(View.GONE);
            containerCidadeTexto.setTag(null);
            cidadeEditText.setTag(null);
        } else {
            containerCidadeSelecionada.setVisibility(View.GONE);
            containerCidadeDigitada.setVisibility(View.VISIBLE);
            cidadeButton.setTag(null);
        }
        
        // Returns only the rules whose keys belong to the ClienteEndereco class.
        return ValidationUtils.filterByPackage(getClienteCadastroState().getValidations(), ClienteEndereco.class.getName());
    }

    void fillForm(ClienteEndereco endereco) {
        setTitle(getString(R.string.editar_endereco));
        // Fax starts hidden and is shown only for a tipo that is neither billing nor delivery. A
        // null tipo checks no box at all.
        faxEditText.setVisibility(View.GONE);
        if (endereco.getTipo() != null) {
            switch (endereco.getTipo()) {
                case COBRANCA: {
                    cobrancaCheckBox.setChecked(true);
                    break;
                }
                case ENTREGA: {
                    entregaCheckBox.setChecked(true);
                    break;
                }
                default: {
                    comercialCheckBox.setChecked(true);
                    faxEditText.setVisibility(View.VISIBLE);
                }
            }
        }
        
        setTextUnlessLocked(cepEditText, endereco.getCep(), cepEditText.isNeedToUpdate());
        setTextUnlessLocked(logradouroEditText, endereco.getEndereco(), logradouroEditText.isNeedToUpdate());
        setTextUnlessLocked(numeroEditText, endereco.getNumero(), numeroEditText.isNeedToUpdate());
        setTextUnlessLocked(bairroEditText, endereco.getBairro(), bairroEditText.isNeedToUpdate());
        setTextUnlessLocked(complementoEditText, endereco.getComplemento(), complementoEditText.isNeedToUpdate());
        setTextUnlessLocked(telefoneEditText, endereco.getTelefone(), telefoneEditText.isNeedToUpdate());
        setTextUnlessLocked(celularEditText, endereco.getCelular(), celularEditText.isNeedToUpdate());
        setTextUnlessLocked(faxEditText, endereco.getFax(), faxEditText.isNeedToUpdate());
        setTextUnlessLocked(pontoReferenciaEditText, endereco.getPontoreferencia(), pontoReferenciaEditText.isNeedToUpdate());

        // The city is rebuilt from the saved text with only a name and UF. loadCidadeFromDb runs
        // later in onPostCreate and may replace it with the database record.
        cidade = new Cidade();
        cidade.setNome(endereco.getCidade());
        cidade.setUF(endereco.getEstado());

        if (!cidadeButton.isNeedToUpdate() ) {
            applyCidade(cidade);
        }
    }

    void disableLockedFields() {
        // Runs only when the configuration forbids changing the address. Each disable is posted to
        // its own view, so it is queued after work already posted there, such as text set by
        // fillForm.
        runOnUiThread(() -> {
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_CADASTRO_PERMITE_ALTERAR_ENDERECO)) {
                logradouroEditText.post(() -> logradouroEditText.setEnabled(false));
                bairroEditText.post(() -> bairroEditText.setEnabled(false));
                cidadeEditText.post(() -> cidadeEditText.setEnabled(false));

                if (estadoSelector != null && estadoSelector.getSpinner() != null) {
                    estadoSelector.getSpinner().post(() -> estadoSelector.getSpinner().setEnabled(false));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches openCidadeSelection. A result with no extras passes null, which
        // clears the city: the button shows "Nenhuma" or the city text is emptied.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1) {
            applyCidade(data.getExtras() != null ? (Cidade) data.getExtras().get("RESULT_CIDADE") : null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveEndereco();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The spinner's first entry is the "none" option, followed by the state list.
        final List<String> available = new ArrayList<>();
        available.add(getString(R.string.opcao_nenhum));
        available.addAll(Arrays.asList(getResources().getStringArray(R.array.estados_brasileiros)));
        SimpleDropDownAdapter<String> adapter = new SimpleDropDownAdapter<>(this, available);
        estadoSelector = new SpinnerWrapper<>(estadoSpinner);
        estadoSelector.setAdapter(adapter);

        // Whether an address was passed in is captured before a default one is created, so the
        // later fill step runs only for a real address.
        boolean hasEndereco = endereco != null;
        if (endereco == null) {
            endereco = new ClienteEndereco();
            endereco.setSincronizado(false);
        }
        faxEditText.setVisibility(View.GONE);
        // The new-address setup also applies when endereco is marked as a new client, even if a
        // position was given.
        if (position == -1 || endereco.isNovoCliente()) {
            setTitle(getString(R.string.novo_endereco));
            faxEditText.setVisibility(View.GONE);
            // ET, CM and CB check delivery, commercial and billing by default. Unknown keys are
            // ignored, and CM also shows the fax field.
            for (String key : GlobalConfig.getInstance().<String>getValueAsList(GlobalConfig.ION_CLIENTE_TIPOS_ENDERECO_PADRAO)) {
                switch (key) {
                    case "ET":
                        entregaCheckBox.setChecked(true);
                        break;
                    case "CM":
                        faxEditText.setVisibility(View.VISIBLE);
                        comercialCheckBox.setChecked(true);
                        break;
                    case "CB":
                        cobrancaCheckBox.setChecked(true);
                        break;
                    default:
                        break;
                }

            }

            // Each type missing from the allowed list has its box hidden. For commercial, the fax
            // field is hidden as well.
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTE_TIPOS_ENDERECO_PERMITIDOS).contains("CM")) {
                comercialCheckBox.setVisibility(View.GONE);
                faxEditText.setVisibility(View.GONE);
            }

            if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTE_TIPOS_ENDERECO_PERMITIDOS).contains("CB")) {
                cobrancaCheckBox.setVisibility(View.GONE);
            }

            if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_CLIENTE_TIPOS_ENDERECO_PERMITIDOS).contains("ET")) {
                entregaCheckBox.setVisibility(View.GONE);
            }
        }

        if (hasEndereco) {
            HashMap<String, FieldValidation> validations = getFieldsToValidate();
            // Validations are collected over the content container before fillForm writes the
            // saved values.
            ValidationUtils.allFieldsValid(ValidationUtils.collectValidations(getContentContainer(), validations, isValidationImmediate()));
            fillForm(endereco);
        }

        comercialCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            // Fax visibility follows the commercial box from here on.
            faxEditText.setVisibility(b ? View.VISIBLE : View.GONE);
        });

        telefoneEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Pressing the keyboard's Done action on the phone field saves, the same as the menu
            // action.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveEndereco();
                handled = true;
            }
            return handled;
        });

        // A synchronized address cannot change its types.
        if (endereco.isSincronizado()) {
            entregaCheckBox.setEnabled(false);
            cobrancaCheckBox.setEnabled(false);
            comercialCheckBox.setEnabled(false);
        }
        // This runs last, so a city found in the database overrides the one fillForm built.
        loadCidadeFromDb();
    }

    void openCidadeSelection() {
        // Request code 1 is the code that onActivityResult checks.
        SelecionarCidadeActivity_.builderForContext(this).withCidade(cidade).startForResult(1);
    }

    void refreshCidadeButton() {
        // With no client, the method returns before disableLockedFields, so locked fields stay
        // enabled.
        if (getCliente() == null) {
            return;
        }

        if (cidade != null) {
            cidadeButton.setText(cidade.getUfCidade());
        }

        disableLockedFields();
    }

    void fetchEnderecoByCep(String cep) {
        // The lookup runs on the calling thread, and its result goes straight to
        // applyEnderecoFromCep.
        applyEnderecoFromCep(CepLookup.fetchAddressByCep(cep));
    }

    // Preenche o formulário com o endereço do CEP apenas enquanto o carregamento ainda está visível
    void applyEnderecoFromCep(ClienteEndereco enderecoCep) {
        if (enderecoCep != null && isLoadingShowing()) {
            hideLoading();
            // When address changes are forbidden, the fields are locked, so they are written
            // directly. Otherwise only visible, enabled fields are overwritten, and only in that
            // branch is the number filled in.
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_CADASTRO_PERMITE_ALTERAR_ENDERECO)) {
                logradouroEditText.setText(enderecoCep.getEndereco());
                bairroEditText.setText(enderecoCep.getBairro());
                cidadeEditText.setText(enderecoCep.getCidade());
                estadoSelector.selectItem(enderecoCep.getEstado());
            } else {
                if (logradouroEditText.isVisible() && logradouroEditText.isEnabled()) {
                    logradouroEditText.setText(enderecoCep.getEndereco());
                }
                if (numeroEditText.isVisible() && numeroEditText.isEnabled()) {
                    numeroEditText.setText(enderecoCep.getNumero());
                }
                if (bairroEditText.isVisible() && bairroEditText.isEnabled()) {
                    bairroEditText.setText(enderecoCep.getBairro());
                }
                if (cidadeEditText.isVisible() && cidadeEditText.isEnabled()) {
                    cidadeEditText.setText(enderecoCep.getCidade());
                }
                if (estadoSelector.getSpinner().getVisibility() == View.VISIBLE && estadoSelector.getSpinner().isEnabled()) {
                    estadoSelector.selectItem(enderecoCep.getEstado());
                }
            }
            return;
        }
        // A null result, or a loading dialog that is already hidden (for example, cancelled),
        // leaves the form untouched and just hides the loading.
        hideLoading();
    }

    @Override
    public String getScreenName() {
        // The returned name matches the class name, including its spelling.
        return "ClienteCadastroNovoEnderecoActvity";
    }

}
