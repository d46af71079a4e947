/*
 * Edits the main registration data of a client: identity and contact fields, tax and commercial
 * flags, lookup lists, the city, Praca and vendor selections, and a signature. onValidationStart
 * prepares the views and calls carregarListas. carregarListas loads the lists and current
 * selections and hands them to showListas, which fills the widgets from the Cliente through
 * preencherCampos. onInitFields later copies the visible widgets back into the same Cliente, and
 * isValidated adds state registration and CPF/CNPJ checks. Two worker-thread lookups by document
 * number either check whether the client already exists or fetch company data and build a
 * commercial address for the address fragment. The cidade, praca and vendedor fields are shared by
 * the loader, the picker launchers registered in onCreate, and onInitFields.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.SelecionarCidadeActivity_;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.SelecionarPracaActivity_;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.SelecionarVendedorActivity_;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.bll.CidadeService;
import br.com.fentanix.ionvendas.bll.CobrancaBll;
import br.com.fentanix.ionvendas.bll.PlpagBll;
import br.com.fentanix.ionvendas.bll.PracaService;
import br.com.fentanix.ionvendas.bll.RamoAtividadeService;
import br.com.fentanix.ionvendas.bll.VendedorBll;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.ClienteParamComl;
import br.com.fentanix.ionvendas.entity.ClienteParamFin;
import br.com.fentanix.ionvendas.entity.ClienteParamTrib;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Praca;
import br.com.fentanix.ionvendas.entity.RamoAtividade;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.MaskUtil;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.ionvendas.util.inscricaoestadual.InscricaoEstadualValidator;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.model.ClienteData;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.IonButton;
import br.com.fentanix.ionvendas.view.IonCheckBox;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonSpinner;
import br.com.fentanix.ionvendas.view.RadioGroupIon;
import br.com.fentanix.ionvendas.view.SignatureView;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientCheck;
import br.com.fentanix.libraries.ionutilities.BooleanUtils;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ClienteDadosFragment extends ClienteBaseFragment {

    /**
     * Text widgets are copied into the Cliente by onInitFields and filled from it by
     * preencherCampos, which skips any widget whose isNeedToUpdate flag is set.
     */
    IonMaterialEditText razaoSocialField;

    IonMaterialEditText fantasiaField;

    IonMaterialEditText cnpjField;

    IonMaterialEditText rgField;

    IonMaterialEditText orgaoField;

    IonMaterialEditText inscrEstadualField;

    IonMaterialEditText inscrMunicipalField;

    IonMaterialEditText emailField;

    IonMaterialEditText emailNfeField;

    IonMaterialEditText codigoCnaeField;

    /**
     * Each checkbox is written back to the Cliente only while visible, so a hidden checkbox leaves
     * the stored flag as it was.
     */
    IonCheckBox contribuinteCheckBox;

    IonCheckBox simplesNacionalCheckBox;

    IonCheckBox consumidorFinalCheckBox;

    IonCheckBox predioProprioCheckBox;

    /**
     * Shown only when ClienteUtil.isCheckboxIsentoIeVisible() is true. Once showListas attaches
     * its listener, checking it disables the state registration field and fills it with "ISENTO",
     * and unchecking clears the field.
     */
    IonCheckBox isentoCheckBox;

    /**
     * Its visibility decides whether onInitFields writes tipoFJ and whether isValidated
     * cross-checks the document against the chosen person type.
     */
    RadioGroupIon tipoPessoaGroup;

    ImageButtonIon lupaCnpjButton;

    RadioButton pessoaFisicaRadio;

    RadioButton pessoaJuridicaRadio;

    /**
     * Hidden while the exemption checkbox is checked, since the state registration field then
     * holds the fixed text "ISENTO".
     */
    ImageButtonIon inscrKeyboardButton;

    ImageButtonIon inscrMunicipalKeyboardButton;

    /**
     * Each of the three buttons opens a picker activity. Their visibility also decides whether
     * carregarListas loads the matching selection and whether onInitFields copies it.
     */
    IonButton pracaButton;

    IonButton cidadeButton;

    IonButton vendedorButton;

    /**
     * Configured by setupAssinatura once the lists have been loaded.
     */
    SignatureView signatureView;

    /**
     * Hidden in onValidationStart when the existing-document check mode is "D".
     */
    IonButton validarCnpjButton;
    IonSpinner ramoAtividadeSpinner;
    IonSpinner plPagamentoSpinner;
    IonSpinner cobrancaSpinner;

    /**
     * Built in onValidationStart around the layout spinners. carregarListas, showListas,
     * preencherCampos and onInitFields dereference them, so onValidationStart has to run first.
     */
    private SpinnerWrapper<RamoAtividade> ramoAtividadeHelper;
    private SpinnerWrapper<Plpag> plPagamentoHelper;
    private SpinnerWrapper<Cobranca> cobrancaHelper;

    /**
     * Both start true, meaning numeric input. Each toggle flips its flag together with the input
     * type and the icon, so the first tap switches to text input.
     */
    private boolean inscrNumericMode = true;
    private boolean municipalNumericMode = true;
    /**
     * Mask watcher that isValidated installs on the state registration field. It is kept so the
     * previous watcher can be removed before a new mask is attached; otherwise two masks would
     * format the same text.
     */
    private TextWatcher inscrTextWatcher;

    /**
     * Current selections shared by carregarListas (the stored entity or a "none" placeholder), the
     * picker launchers (the user's choice, possibly null) and onInitFields (which copies them to
     * the Cliente when non-null).
     */
    Cidade cidade = null;
    Praca praca = null;
    Vendedor vendedor = null;

    /**
     * Registered in onCreate. The abrirSelecao methods launch them, and their callbacks update the
     * matching selection field and button text.
     */
    private ActivityResultLauncher<Intent> pracaLauncher;
    private ActivityResultLauncher<Intent> cidadeLauncher;
    private ActivityResultLauncher<Intent> vendedorLauncher;

    @Override
    protected void onValidationStart() {

        // Nothing is set up when the fragment is detached or has no Cliente; the spinner wrappers
        // then stay null.
        if (!isAdded() || getCliente() == null) {
            return;
        }

        ramoAtividadeHelper = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerRamoAtividade));
        plPagamentoHelper = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerPlPagamento));
        cobrancaHelper = new SpinnerWrapper<>((Spinner) findViewById(R.id.spinnerCobranca));

        // Check mode from the global settings. "D" hides the button here, and
        // verificarCnpjExistente also treats "D" as skipping the server query.
        String validarCnpjExistente = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_VALIDAR_CNPJ_EXISTENTE);

        if (validarCnpjExistente.equals("D")) {
            validarCnpjButton.setVisibility(View.GONE);
        }

        if (!getSettingValue(UiConfig.IONV_CLIENTE_VISUALIZAR_LUPA_CNPJ)) {
            lupaCnpjButton.setVisibility(View.GONE);
        }

        // When the document field loses focus while the person-type group is shown, the radio
        // follows the document. A value passing the CPF check selects individual; otherwise a
        // value passing the CNPJ check selects company; anything else leaves the current choice.
        cnpjField.setOnFocusChangeListener((v, hasFocus) -> {
            if (tipoPessoaGroup != null &&
                    tipoPessoaGroup.getVisibility() == View.VISIBLE &&
                    !hasFocus)
                if (CpfCnpjValidator.isValidCpf(cnpjField.getText().toString())) {
                    pessoaFisicaRadio.setChecked(true);
                } else if (CpfCnpjValidator.isValidCnpj(cnpjField.getText().toString())) {
                    pessoaJuridicaRadio.setChecked(true);
                }
        });

        if (getGlobalValue(GlobalConfig.IONV_CLIENTE_CADASTRO_FORMATAR_DOCUMENTOS)) {
            MaskUtil.attachDocumentMask(cnpjField);
        }

        // Loading stays on until showListas has filled the widgets. carregarListas runs its
        // lookups right here, on the calling thread, before calling showListas.
        setLoading(true);
        carregarListas();
    }

    @Override
    protected HashMap<String, FieldValidation> getFormValues() {
        // Each filterByPackage call selects the manager's rules for one class: Cliente and its
        // financial, tax and commercial parameter classes. putAll adds them to the first map, and
        // a repeated key keeps the later value.
        HashMap<String, FieldValidation> validations = ValidationUtils.filterByPackage(getClienteManager().getValidations(), Cliente.class.getName());
        validations.putAll(ValidationUtils.filterByPackage(getClienteManager().getValidations(), ClienteParamFin.class.getName()));
        validations.putAll(ValidationUtils.filterByPackage(getClienteManager().getValidations(), ClienteParamTrib.class.getName()));
        validations.putAll(ValidationUtils.filterByPackage(getClienteManager().getValidations(), ClienteParamComl.class.getName()));
        return validations;
    }

    @Override
    public void onInitFields() {

        // The base class runs first. The copying below happens only while the fragment is attached
        // and has a Cliente.
        super.onInitFields();

        if (isAdded() && getCliente() != null) {

            // The plain text fields are copied unconditionally, even when empty, so clearing a
            // field clears the stored value.
            getCliente().setRazaosocial(razaoSocialField.getText().toString());
            getCliente().setFantasia(fantasiaField.getText().toString());
            getCliente().setCnpj(cnpjField.getText().toString());
            getCliente().setRg(rgField.getText().toString());
            getCliente().setOrgaorg(orgaoField.getText().toString());
            getCliente().setInscrEstadual(inscrEstadualField.getText().toString());
            getCliente().setInscrmunicipal(inscrMunicipalField.getText().toString());
            getCliente().setEmail(emailField.getText().toString());
            getCliente().setEmailnfe(emailNfeField.getText().toString());

            // Optional widgets are copied only while visible, so a field hidden by the layout or
            // by settings leaves the Cliente's value untouched.
            if (codigoCnaeField.getVisibility() == View.VISIBLE)
                getCliente().getParamsComl().setCodigoCNAE(codigoCnaeField.getText().toString());

            if (contribuinteCheckBox.getVisibility() == View.VISIBLE)
                getCliente().getParamTrib().setContribuinte(contribuinteCheckBox.isChecked());

            if (simplesNacionalCheckBox.getVisibility() == View.VISIBLE)
                getCliente().getParamTrib().setSimplesNacional(simplesNacionalCheckBox.isChecked());

            if (consumidorFinalCheckBox.getVisibility() == View.VISIBLE)
                getCliente().setConsumidorFinal(consumidorFinalCheckBox.isChecked());

            if (predioProprioCheckBox.getVisibility() == View.VISIBLE)
                getCliente().getParamFin().setPredioproprio(predioProprioCheckBox.isChecked());

            if (tipoPessoaGroup.getVisibility() == View.VISIBLE)
                getCliente().setTipoFJ(tipoPessoaGroup.getCheckedRadioButtonId() == R.id.radioClientePessoaFisica ? "F" : "J");

            if (ramoAtividadeHelper.getSpinner().getVisibility() == View.VISIBLE)
                getCliente().setRamoAtividade(ramoAtividadeHelper.getSelectedItem());

            if (plPagamentoHelper.getSpinner().getVisibility() == View.VISIBLE)
                getCliente().setPlpag(plPagamentoHelper.getSelectedItem());

            if (cobrancaHelper.getSpinner().getVisibility() == View.VISIBLE)
                getCliente().setCobranca(cobrancaHelper.getSelectedItem());

            // Selections are copied only when set. A picker result of null leaves the previous
            // Praca, city or vendor in the Cliente.
            if (pracaButton.getVisibility() == View.VISIBLE && praca != null)
                getCliente().setPraca(praca);

            if (cidadeButton.getVisibility() == View.VISIBLE && cidade != null) {
                getCliente().setCodcidade(cidade.getCodcidade());

                // The IBGE code is copied only when nonzero, so a city without one keeps whatever
                // IBGE code the Cliente already had.
                if (!NumberUtils2.isNullOrZero(cidade.getCodIBGE())) {
                    getCliente().setCodcidadeIBGE(cidade.getCodIBGE());
                }
            }

            if (vendedorButton.getVisibility() == View.VISIBLE && vendedor != null)
                getCliente().setVendedor2(vendedor);
        }
    }

    void toggleInscrKeyboard() {

        // The flag records the mode being left, so numeric switches to text and the icon switches
        // to the numeric keyboard as the next choice.
        if (inscrNumericMode) {
            inscrEstadualField.setInputType(InputType.TYPE_CLASS_TEXT);
            inscrKeyboardButton.setImageResource(R.drawable.ic_action_keyboard_numeric);
            inscrNumericMode = false;
        } else {
            inscrEstadualField.setInputType(InputType.TYPE_CLASS_NUMBER);
            inscrKeyboardButton.setImageResource(R.drawable.ic_action_hardware_keyboard);
            inscrNumericMode = true;
        }
    }

    void toggleMunicipalKeyboard() {
        if (municipalNumericMode) {
            inscrMunicipalKeyboardButton.setImageResource(R.drawable.ic_action_keyboard_numeric);
            inscrMunicipalField.setInputType(InputType.TYPE_CLASS_TEXT);
            municipalNumericMode = false;
        } else {
            inscrMunicipalKeyboardButton.setImageResource(R.drawable.ic_action_hardware_keyboard);
            inscrMunicipalField.setInputType(InputType.TYPE_CLASS_NUMBER);
            municipalNumericMode = true;
        }
    }

    void abrirSelecaoCidade() {
        // The current city is passed in so the picker can start from it; the result arrives in
        // cidadeLauncher.
        cidadeLauncher.launch(SelecionarCidadeActivity_.builderForFragment(this)
                .withCidade(cidade)
                .get());
    }

    void abrirSelecaoPraca() {
        // The current Praca is passed in; the result arrives in pracaLauncher.
        pracaLauncher.launch(SelecionarPracaActivity_.intentBuilder(this)
                .withPraca(praca)
                .get());
    }

    void abrirSelecaoVendedor() {
        // The current vendor is passed in; the result arrives in vendedorLauncher.
        vendedorLauncher.launch(SelecionarVendedorActivity_.intentBuilder(this)
                .withVendedor(vendedor)
                .get());
    }

    /**
     * Checks whether the document is already registered. The progress dialog opens before
     * verificarCnpjExistente, which runs on a worker thread and hides the dialog through runOnUi
     * when it finishes.
     */
    void buscarCnpj() {

        // An empty document does nothing and shows no message.
        if (TextUtils.isEmpty(cnpjField.getText().toString())) {
            return;
        }

        // Offline, only a toast is shown. No dialog has been opened yet, so nothing needs hiding.
        if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
            Toast.makeText(getActivity(), "Sem conexão com a internet", Toast.LENGTH_SHORT).show();
            return;
        }

        ViewUtil.hideKeyboardFromView(cnpjField);
        showProgressWithMessage("Buscando...");
        // The field read and the server call happen off the main thread. verificarCnpjExistente
        // posts each of its UI changes back through runOnUi.
        new Thread(this::verificarCnpjExistente).start();
    }

    void showClienteExistente(ArrayList<ClientCheck> checks, String checkMode) {

        // Runs from a runOnUi callback, possibly after the fragment is gone; in that case the
        // progress dialog is left as it is.
        if (!isFragmentAlive())
            return;

        // Hidden before the switch, so an unknown mode closes the dialog and shows nothing.
        hideProgressDialog();

        // HTML listing of the matching clients, appended to either message.
        StringBuilder sb = ClienteUtil.buildCheckHtml(checks);

        // "NB" and "NP" differ only in the message text: "NB" adds that the client cannot be
        // registered again. Both offer only an OK button and neither changes the form.
        switch (checkMode) {
            case "NB":
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Cliente já cadastrado");
                builder.setMessage(Html.fromHtml("O cliente para o CNPJ/CPF informado já encontra-se cadastrado. Não será possível realizar seu cadastro novamente." + sb.toString()));
                builder.setPositiveButton("Ok", null);
                builder.show();
                break;

            case "NP":
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                builder2.setTitle("Cliente já cadastrado");
                builder2.setMessage(Html.fromHtml("O cliente para o CNPJ/CPF informado já encontra-se cadastrado." + sb.toString()));
                builder2.setPositiveButton("Ok", null);
                builder2.show();
                break;
        }
    }

    void showListas(List<RamoAtividade> ramoAtividades, List<Plpag> plpags, List<Cobranca> cobrancas) {

        if (!isFragmentAlive())
            return;

        // A null list leaves that spinner's adapter unchanged. carregarListas produces null when
        // the spinner is hidden or its query failed.
        if (ramoAtividades != null) {
            SimpleDropDownAdapter<RamoAtividade> ramoAtividadeAdapter = new SimpleDropDownAdapter<>(getBaseActivityRoot(), ramoAtividades);
            ramoAtividadeHelper.setAdapter(ramoAtividadeAdapter);
        }

        if (plpags != null) {
            SimpleDropDownAdapter<Plpag> plPagamentoAdapter = new SimpleDropDownAdapter<>(getBaseActivityRoot(), plpags);
            plPagamentoHelper.setAdapter(plPagamentoAdapter);
        }

        if (cobrancas != null) {
            SimpleDropDownAdapter<Cobranca> cobrancaAdapter = new SimpleDropDownAdapter<>(getBaseActivityRoot(), cobrancas);
            cobrancaHelper.setAdapter(cobrancaAdapter);
        }

        // Widgets are filled after the adapters are set, so the spinner selections in
        // preencherCampos can find their items.
        preencherCampos();

        // The listener is attached after preencherCampos, so the setChecked(true) done there for a
        // stored "ISENTO" does not trigger it. That is why preencherCampos disables the field
        // itself.
        if (ClienteUtil.isCheckboxIsentoIeVisible()) {
            isentoCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
                inscrEstadualField.setEnabled(!checked);
                inscrEstadualField.setText(checked ? "ISENTO" : "");
                inscrKeyboardButton.setVisibility(checked ? View.GONE : View.VISIBLE);
            });
        }

        // Ends the loading state begun in onValidationStart.
        setLoading(false);
    }

    private void preencherCampos() {

        if (getCliente() == null)
            return;

        // Each field is overwritten from the Cliente unless its isNeedToUpdate flag is set; in
        // that case the current text stays.
        setTextValue(razaoSocialField, getCliente().getRazaoSocial(), razaoSocialField.isNeedToUpdate());
        setTextValue(fantasiaField, getCliente().getFantasia(), fantasiaField.isNeedToUpdate());
        setTextValue(cnpjField, getCliente().getCnpj(), cnpjField.isNeedToUpdate());
        setTextValue(rgField, getCliente().getRg(), rgField.isNeedToUpdate());
        setTextValue(orgaoField, getCliente().getOrgaorg(), orgaoField.isNeedToUpdate());
        setTextValue(inscrEstadualField, getCliente().getInscrEstadual(), inscrEstadualField.isNeedToUpdate());
        setTextValue(inscrMunicipalField, getCliente().getInscrmunicipal(), inscrMunicipalField.isNeedToUpdate());
        setTextValue(emailField, getCliente().getEmail(), emailField.isNeedToUpdate());
        setTextValue(emailNfeField, getCliente().getEmailnfe(), emailNfeField.isNeedToUpdate());
        setTextValue(codigoCnaeField, getCliente().getParamsComl().getCodigoCNAE(), codigoCnaeField.isNeedToUpdate());

        // Any value that BooleanUtils.isFalse does not report as false checks the box.
        setCheckBoxValue(contribuinteCheckBox, !BooleanUtils.isFalse(getCliente().getParamTrib().isContribuinte()), contribuinteCheckBox.isNeedToUpdate());
        setCheckBoxValue(simplesNacionalCheckBox, !BooleanUtils.isFalse(getCliente().getParamTrib().isSimplesNacional()), simplesNacionalCheckBox.isNeedToUpdate());
        setCheckBoxValue(consumidorFinalCheckBox, !BooleanUtils.isFalse(getCliente().isConsumidorFinal()), consumidorFinalCheckBox.isNeedToUpdate());
        setCheckBoxValue(predioProprioCheckBox, !BooleanUtils.isFalse(getCliente().getParamFin().isPredioproprio()), predioProprioCheckBox.isNeedToUpdate());

        // A flagged group is cleared. Otherwise "F" selects individual and anything else selects
        // company, so "J", "" and null all pick company.
        if (tipoPessoaGroup.isNeedToUpdate()) {
            tipoPessoaGroup.clearCheck();
        } else {
            tipoPessoaGroup.check(TextUtils.isEmpty(getCliente().getTipoFJ()) || !getCliente().getTipoFJ().equals("F") ? R.id.radioClientePessoaJuridica : R.id.radioClientePessoaFisica);
        }

        // The stored "ISENTO" is matched ignoring case, so "isento" also checks the box and locks
        // the field.
        if (ClienteUtil.isCheckboxIsentoIeVisible() && !TextUtils.isEmpty(getCliente().getInscrEstadual()) && getCliente().getInscrEstadual().equalsIgnoreCase("ISENTO")) {
            isentoCheckBox.setChecked(true);
            inscrEstadualField.setEnabled(false);
        }

        // Visibility is set on every fill, so the checkbox shows only when the setting allows it.
        isentoCheckBox.setVisibility(!ClienteUtil.isCheckboxIsentoIeVisible() ? View.GONE : View.VISIBLE);

        // A selection is restored only for a visible spinner with a stored value and no
        // isNeedToUpdate flag. selectItem relies on the adapter set in showListas.
        if (ramoAtividadeHelper.getSpinner().getVisibility() == View.VISIBLE && getCliente().getRamoAtividade() != null && !ramoAtividadeSpinner.isNeedToUpdate())
            ramoAtividadeHelper.selectItem(getCliente().getRamoAtividade());

        if (plPagamentoHelper.getSpinner().getVisibility() == View.VISIBLE && getCliente().getPlpag() != null && !plPagamentoSpinner.isNeedToUpdate())
            plPagamentoHelper.selectItem(getCliente().getPlpag());

        if (cobrancaHelper.getSpinner().getVisibility() == View.VISIBLE && getCliente().getCobranca() != null && !cobrancaSpinner.isNeedToUpdate())
            cobrancaHelper.selectItem(getCliente().getCobranca());

        // A button shows the loaded entity only when the Cliente also holds a code for it;
        // otherwise it keeps its current text.
        if (praca != null && pracaButton.getVisibility() == View.VISIBLE && getCliente().getCodpraca() != null)
            pracaButton.setText(praca.toString());

        if (cidade != null && cidadeButton.getVisibility() == View.VISIBLE && getCliente().getCodcidade() != null)
            cidadeButton.setText(cidade.toString());

        if (vendedor != null && vendedorButton.getVisibility() == View.VISIBLE && getCliente().getCodvendedor2() != null)
            vendedorButton.setText(vendedor.toString());
    }

    /**
     * activated is the widget's isNeedToUpdate flag: true keeps what is on screen, false writes
     * the stored value.
     */
    private void setCheckBoxValue(IonCheckBox checkBox, Boolean value, boolean activated) {
        if (!activated)
            checkBox.setChecked(value);
    }

    /**
     * Same rule as setCheckBoxValue, applied to text.
     */
    private void setTextValue(MaterialEditText editText, String value, boolean activated) {
        if (!activated)
            editText.setText(value);
    }

    void buscarDadosCnpj() {

        // The guards mirror buscarCnpj: an empty document does nothing, and being offline shows
        // only a toast.
        if (TextUtils.isEmpty(cnpjField.getText().toString())) {
            return;
        }

        if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
            Toast.makeText(getActivity(), "Sem conexão com a internet", Toast.LENGTH_SHORT).show();
            return;
        }

        ViewUtil.hideKeyboardFromView(cnpjField);
        showProgressWithMessage("Buscando...");

        Thread thread = new Thread(() -> {

            try {
                // The remote lookup runs on the worker thread. No view is touched until
                // runOnUiThread.
                final ClienteData cdata = ClienteUtil.fetchCnpjData(cnpjField.getText().toString());

                Activity activity = getActivity();

                // If the screen closed during the request, the result is dropped and the dialog is
                // left alone.
                if (activity == null || !isFragmentAlive())
                    return;

                activity.runOnUiThread(() -> {
                    hideProgressDialog();

                    if (cdata == null) {
                        Toast.makeText(getActivity(), "Nenhuma informação foi encontrada", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    razaoSocialField.setText(cdata.getNome());
                    fantasiaField.setText(cdata.getFantasia());
                    emailField.setText(cdata.getEmail());

                    // Reads element 0 of the main activity list only when the list has entries.
                    if (cdata.getAtividadePrincipal() != null && !cdata.getAtividadePrincipal().isEmpty()
                            && cdata.getAtividadePrincipal().get(0).getCode() != null && !cdata.getAtividadePrincipal().get(0).getCode().isEmpty())
                        codigoCnaeField.setText(cdata.getAtividadePrincipal().get(0).getCode());

                    // Applies only when the checkbox is in use. It is checked exactly when the
                    // lookup returns TRUE, with null counting as not exempt. Because showListas
                    // attached a listener, this also rewrites the state registration text, which
                    // the block below may then replace.
                    if (ClienteUtil.isCheckboxIsentoIeVisible())
                        isentoCheckBox.setChecked(Boolean.TRUE.equals(cdata.getIsentoIE()));

                    if (cdata.getInscricoes_estaduais() != null && !cdata.getInscricoes_estaduais().isEmpty()) {
                        // Defaults to the first registration. With several, the first whose UF
                        // equals the company's UF wins: SP and RJ entries with company UF "RJ"
                        // yield the RJ number, and with no match the first is kept.
                        String ie = cdata.getInscricoes_estaduais().get(0).getInscricao_estadual();

                        if (cdata.getInscricoes_estaduais().size() > 1) {
                            for (ClienteData.InscricaoEstadual item : cdata.getInscricoes_estaduais()) {
                                if (item != null && Objects.equals(item.getUf(), cdata.getUf())) {
                                    ie = item.getInscricao_estadual();
                                    break;
                                }
                            }
                        }

                        inscrEstadualField.setText(ie);
                    }

                    // An address is built only when a street comes back. It is marked
                    // unsynchronized and typed as commercial.
                    if (!TextUtils.isEmpty(cdata.getLogradouro())) {

                        ClienteEndereco endereco = new ClienteEndereco();
                        endereco.setSincronizado(false);
                        endereco.setComplemento(cdata.getComplemento());
                        // Non-digits are stripped, so "(11) 3333-4444" becomes "1133334444"; null
                        // becomes an empty string.
                        endereco.setTelefone(cdata.getTelefone() != null ? cdata.getTelefone().replaceAll("[^0-9]", "") : "");
                        endereco.setCep(cdata.getCep() != null ? cdata.getCep().replaceAll("[^0-9]", "") : "");
                        endereco.setNumero(cdata.getNumero());
                        endereco.setEstado(cdata.getUf());
                        endereco.setTipo(ClienteEndereco.Tipo.COMERCIAL);

                        // Length rules for address fields come from the same validation map,
                        // filtered to ClienteEndereco.
                        HashMap<String, FieldValidation> validations = ValidationUtils.filterByPackage(getClienteManager().getValidations(), ClienteEndereco.class.getName());

                        FieldValidation cidadeValidation = validations.get(ClienteEndereco.class.getName() + ".cidade");

                        // City, street and district are cut to their maximum length: a
                        // 50-character street with a maximum of 40 keeps its first 40 characters.
                        // Their own length checks below therefore cannot fail on the maximum.
                        if (cidadeValidation != null && cidadeValidation.getMaximumLength() != null && cdata.getMunicipio().length() > cidadeValidation.getMaximumLength())
                            endereco.setCidade(cdata.getMunicipio().substring(0, cidadeValidation.getMaximumLength()));
                        else
                            endereco.setCidade(cdata.getMunicipio());

                        // finished starts as the city check and stays true once any field fails,
                        // because checkFieldLength returns true at once when it is passed true.
                        boolean finished = checkFieldLength(cidadeValidation, endereco.getCidade(), false);

                        FieldValidation enderecoValidation = validations.get(ClienteEndereco.class.getName() + ".endereco");

                        if (enderecoValidation != null && enderecoValidation.getMaximumLength() != null && cdata.getLogradouro().length() > enderecoValidation.getMaximumLength())
                            endereco.setEndereco(cdata.getLogradouro().substring(0, enderecoValidation.getMaximumLength()));
                        else
                            endereco.setEndereco(cdata.getLogradouro());

                        finished = checkFieldLength(enderecoValidation, endereco.getEndereco(), finished);

                        FieldValidation bairroValidation = validations.get(ClienteEndereco.class.getName() + ".bairro");

                        if (bairroValidation != null && bairroValidation.getMaximumLength() != null && cdata.getBairro().length() > bairroValidation.getMaximumLength())
                            endereco.setBairro(cdata.getBairro().substring(0, bairroValidation.getMaximumLength()));
                        else
                            endereco.setBairro(cdata.getBairro());

                        finished = checkFieldLength(bairroValidation, endereco.getBairro(), finished);
                        // The remaining fields are not truncated, so a 12-digit phone with a
                        // maximum of 11 sets finished. celular, pontoreferencia and fax are never
                        // set here, so they fail only when their rule marks them required.
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".telefone"), endereco.getTelefone(), finished);
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".cep"), endereco.getCep(), finished);
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".celular"), endereco.getCelular(), finished);
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".pontoreferencia"), endereco.getPontoreferencia(), finished);
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".complemento"), endereco.getComplemento(), finished);
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".fax"), endereco.getFax(), finished);
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".numero"), endereco.getNumero(), finished);
                        finished = checkFieldLength(validations.get(ClienteEndereco.class.getName() + ".estado"), endereco.getEstado(), finished);

                        // An address that needs review opens in the editor of the activity's
                        // fragment at index 2. Returning here also skips the situation dialog
                        // below.
                        if (finished) {
                            ClienteCadastroActivity parent = (ClienteCadastroActivity) getActivity();
                            ClienteEnderecosFragment endFragment = (ClienteEnderecosFragment) parent.getFragment(2);

                            if (endFragment != null) {
                                endFragment.openEditEndereco(endereco);
                                return;
                            }
                        }

                        // Reached when every field passes or the address fragment is absent; the
                        // address is posted on the EventBus with the flag true.
                        EventBus.getDefault().post(new ClienteEnderecosFragment.EnderecoEvent(endereco, true));
                    }

                    // Shown only when the lookup returns a reason for the registration status, and
                    // lists the status, reason and date.
                    if (!TextUtils.isEmpty(cdata.getMotivoSituacao())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Problemas com esse CNPJ");
                        builder.setMessage(Html.fromHtml("<small>Situação</small><br></br>" + cdata.getSituacao() + "<br></br>" +
                                "<br></br><small>Motivo</small><br></br>" + cdata.getMotivoSituacao() + "<br></br>" + "" +
                                "<br></br><small>Data</small><br></br>" + cdata.getDataSituacao()));
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }
                });

            } catch (ClienteUtil.InvalidCnpjException ex) {
                // An invalid document shows the exception's own message. Other failures are logged
                // and reported as no data found.
                Activity activity = getActivity();

                if (activity == null || !isFragmentAlive())
                    return;

                activity.runOnUiThread(() -> {
                    hideProgressDialog();
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                });
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
                Activity activity = getActivity();

                if (activity == null || !isFragmentAlive())
                    return;

                activity.runOnUiThread(() -> {
                    hideProgressDialog();
                    Toast.makeText(getActivity(), "Nenhuma informação foi encontrada", Toast.LENGTH_SHORT).show();
                });
            }
        });

        // No reference to the thread is kept; the liveness checks inside it keep late results away
        // from the views.
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launchers are registered in onCreate because the Activity Result API requires
        // registration before the fragment is started. Each callback acts only on RESULT_OK with
        // data, so a cancelled picker leaves the selection unchanged.
        pracaLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                        Praca selectedPraca;

                        // No extras means nothing was chosen: the selection becomes null, the
                        // button shows "Nenhuma", and onInitFields then skips it.
                        if (result.getData().getExtras() != null) {
                            selectedPraca = (Praca) result.getData().getExtras().get("RESULT_PRACA");
                        } else {
                            selectedPraca = null;
                        }

                        this.praca = selectedPraca;

                        pracaButton.setText(selectedPraca != null ? selectedPraca.toString() : "Nenhuma");
                        // Clears any validation error shown on the button.
                        pracaButton.setError(null);
                    }
                }
        );

        cidadeLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Same handling as the Praca result, reading the RESULT_CIDADE extra.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                        Cidade selectedCidade;

                        if (result.getData().getExtras() != null) {
                            selectedCidade = (Cidade) result.getData().getExtras().get("RESULT_CIDADE");
                        } else {
                            selectedCidade = null;
                        }

                        this.cidade = selectedCidade;

                        cidadeButton.setText(selectedCidade != null ? selectedCidade.toString() : "Nenhuma");
                        cidadeButton.setError(null);
                    }
                }
        );

        vendedorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Same handling with the RESULT_VENDEDOR extra; the empty label here is
                    // "Nenhum".
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {

                        Vendedor selectedVendedor;

                        if (result.getData().getExtras() != null) {
                            selectedVendedor = (Vendedor) result.getData().getExtras().get("RESULT_VENDEDOR");
                        } else {
                            selectedVendedor = null;
                        }

                        this.vendedor = selectedVendedor;

                        vendedorButton.setText(selectedVendedor != null ? selectedVendedor.toString() : "Nenhum");
                        vendedorButton.setError(null);
                    }
                }
        );
    }

    // Returns true once any address field needs to be reviewed by the user.
    boolean checkFieldLength(FieldValidation validation, String value, boolean finished) {

        // Once an earlier field has failed the result stays true, which lets callers chain calls
        // without branching.
        if (finished) {
            return true;
        }

        // A field without a rule never needs review.
        if (validation == null) {
            return false;
        }

        // An empty optional field passes. An empty required field fails on the next check, so a
        // required cep of "" returns true.
        if (!validation.isRequired() && TextUtils.isEmpty(value)) {
            return false;
        }

        if (TextUtils.isEmpty(value)) {
            return true;
        }

        Integer maximumLength = validation.getMaximumLength();

        // With a maximum of 8, "123456789" (9 characters) returns true.
        if (maximumLength != null && value.length() > maximumLength) {
            return true;
        }

        Integer minimumLength = validation.getMinimumLength();

        // With a minimum of 8, "1234567" returns true; with no minimum set, the value passes.
        return minimumLength != null && value.length() < minimumLength;
    }

    @Override
    public boolean isValidated() {

        // Base validation runs first. Its failure, or a missing Cliente, returns at once without
        // the checks below.
        boolean valid = super.isValidated();

        if (!valid || getCliente() == null) {
            return valid;
        }

        // "ET", "CB" and "CM" take the state from the delivery, billing or commercial address. "N"
        // skips validation and uses the commercial address only for the mask. Any other value
        // finds no state, so nothing in the block runs.
        String validarInscrEst = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_VALIDAR_INSCRICAO_ESTADUAL);

        // The check runs only when exemption does not apply, the Cliente has addresses and a state
        // registration was typed.
        if (!ClienteUtil.isIsentoIeEnabled(isentoCheckBox.isChecked()) && getCliente().getEnderecos() != null && !getCliente().getEnderecos().isEmpty() && !inscrEstadualField.getText().toString().isEmpty()) {
            String uf = "";

            for (ClienteEndereco endereco : getCliente().getEnderecos()) {

                if (!validarInscrEst.equals("N")) {
                    if (endereco.getTipo() == ClienteEndereco.Tipo.ENTREGA && validarInscrEst.equals("ET")) {
                        uf = endereco.getEstado();
                    } else if (endereco.getTipo() == ClienteEndereco.Tipo.COBRANCA && validarInscrEst.equals("CB")) {
                        uf = endereco.getEstado();
                    } else if (endereco.getTipo() == ClienteEndereco.Tipo.COMERCIAL && validarInscrEst.equals("CM")) {
                        uf = endereco.getEstado();
                    }
                } else
                    // if no validation is setup, use the "comercial" address as reference.
                    if (endereco.getTipo() == ClienteEndereco.Tipo.COMERCIAL) {
                        uf = endereco.getEstado();
                    }

                // The first address giving a non-empty state wins; later addresses are not
                // examined.
                if (!uf.isEmpty()) {
                    break;
                }
            }

            if (!uf.isEmpty()) {

                // The text is captured before the field is cleared, then set again through the new
                // mask.
                String inscrEstadualSemFormatacao = inscrEstadualField.getText().toString();

                if (getGlobalValue(GlobalConfig.IONV_CLIENTE_CADASTRO_FORMATAR_DOCUMENTOS)) {
                    String mascara = InscricaoEstadualValidator.getMascaraInscricaoEstadual(uf);

                    if (mascara != null) {
                        // Clearing before the watchers are swapped means the old mask sees only
                        // empty text, and the new mask formats the captured value when it is set
                        // again.
                        inscrEstadualField.setText("");

                        if (inscrTextWatcher != null) {
                            inscrEstadualField.removeTextChangedListener(inscrTextWatcher);
                        }

                        inscrTextWatcher = MaskUtil.maskWatcherFor(inscrEstadualField, mascara);
                        inscrEstadualField.addTextChangedListener(inscrTextWatcher);
                        inscrEstadualField.setText(inscrEstadualSemFormatacao);
                    }
                }

                if (!validarInscrEst.equals("N")) {
                    // The digit-count message comes first. The full check runs only when the count
                    // is acceptable, so at most one error is set.
                    String msg = InscricaoEstadualValidator.getMensagemErroDigitos(inscrEstadualSemFormatacao, uf);

                    if (msg == null) {
                        if (!InscricaoEstadualValidator.validarInscricaoEstadual(inscrEstadualSemFormatacao, uf)) {
                            inscrEstadualField.setError("Isncrição estadual inválida para o estado \"" + uf + "\" do endereço de entrega cadastrado.");
                            valid = false;
                        }
                    } else {
                        inscrEstadualField.setError(msg);
                        valid = false;
                    }
                }
            }
        }

        String cpfCnpj = cnpjField.getText().toString();

        // The document is checked against the chosen person type only when the group is visible
        // and the field is not empty; with no radio selected, no check runs.
        if (tipoPessoaGroup.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(cpfCnpj)) {
            if (pessoaFisicaRadio.isChecked() && !CpfCnpjValidator.isValidCpf(cpfCnpj)) {
                cnpjField.setError(getString(R.string.mensagem_insconsistencia_cpf));
                valid = false;
            } else if (pessoaJuridicaRadio.isChecked() && !CpfCnpjValidator.isValidCnpj(cpfCnpj)) {
                cnpjField.setError(getString(R.string.mensagem_insconsistencia_cnpj));
                valid = false;
            }
        }

        return valid;
    }

    public void setupAssinatura(String data) {

        if (!isFragmentAlive()) {
            return;
        }

        // With validation enabled the signature view gets no callback; otherwise its callback
        // clears the Cliente's signature document id.
        if (isValidationEnabled()) {
            signatureView.setup(data, null);
        } else {
            signatureView.setup(data, () -> getCliente().setSignatureDocumentId(null));
        }
    }

    void carregarListas() {

        // Lists stay null for hidden spinners or failed queries, which showListas treats as
        // leaving the spinner as it is.
        List<RamoAtividade> ramoAtividades = null;
        List<Plpag> plpags = null;
        List<Cobranca> cobrancas = null;

        if (ramoAtividadeHelper.getSpinner().getVisibility() == View.VISIBLE) {
            try (RamoAtividadeService service = new RamoAtividadeService()) {
                ramoAtividades = service.findAll(null);

                // A placeholder with the "none" label goes at index 0, so the spinner's first
                // entry means no activity.
                if (ramoAtividades != null) {
                    RamoAtividade ra = new RamoAtividade();
                    ra.setRamoatividade(IonApplication.getInstance().getString(R.string.nenhum_opcao));

                    ramoAtividades.add(0, ra);
                }
            } catch (Exception ex) {
                Logger.error(logTag, ex.getMessage(), ex.getCause());
            }
        }

        if (plPagamentoHelper.getSpinner().getVisibility() == View.VISIBLE) {
            try (PlpagBll service = new PlpagBll()) {
                plpags = service.getAllPlpags();
            } catch (Exception ex) {
                Logger.error(logTag, ex.getMessage(), ex.getCause());
            }
        }

        if (cobrancaHelper.getSpinner().getVisibility() == View.VISIBLE) {
            try (CobrancaBll service = new CobrancaBll()) {
                cobrancas = service.listAllCobrancas();
            } catch (Exception ex) {
                Logger.error(logTag, ex.getMessage(), ex.getCause());
            }
        }

        if (pracaButton != null && pracaButton.getVisibility() == View.VISIBLE) {
            try (PracaService service = new PracaService()) {
                // Looked up only for a non-null, nonzero code. When the lookup is skipped, a Praca
                // already held from an earlier run is kept.
                if (!NumberUtils2.isNullOrZero(getCliente().getCodpraca())) {
                    praca = service.findPracaByCodigo(getCliente().getCodpraca());
                }

                // A placeholder with code -1 stands for no Praca. Being non-null, it is copied to
                // the Cliente by onInitFields when the button is visible.
                if (praca == null) {
                    Praca p = new Praca();
                    p.setCodpraca(-1);
                    p.setPraca(IonApplication.getInstance().getString(R.string.opcao_nenhuma));

                    praca = p;
                }
            } catch (Exception ex) {
                Logger.error(logTag, ex.getMessage(), ex.getCause());
            }
        }

        if (cidadeButton != null && cidadeButton.getVisibility() == View.VISIBLE) {
            try (CidadeService service = new CidadeService()) {
                // The city's IBGE code is copied to the Cliente as soon as the city is found, if
                // the code is nonzero.
                if (getCliente().getCodcidade() != null) {
                    Cidade cidadeEncontrada = service.findCidade(getCliente().getCodcidade());

                    if (cidadeEncontrada != null) {
                        cidade = cidadeEncontrada;

                        if (!NumberUtils2.isNullOrZero(cidadeEncontrada.getCodIBGE())) {
                            getCliente().setCodcidadeIBGE(cidade.getCodIBGE());
                        }
                    }
                }

                // The placeholder city has only its name set.
                if (cidade == null) {
                    Cidade p = new Cidade();
                    p.setNome(IonApplication.getInstance().getString(R.string.cidade_opcao_nenhuma));

                    cidade = p;
                }
            } catch (Exception ex) {
                Logger.error(logTag, ex.getMessage(), ex.getCause());
            }
        }

        if (vendedorButton != null && vendedorButton.getVisibility() == View.VISIBLE) {

            try (VendedorBll service = new VendedorBll()) {
                // Scans the full vendor list and takes the first item whose code matches the
                // Cliente's second vendor code. With no match, the field keeps its previous value
                // or gets the placeholder.
                if (getCliente().getCodvendedor2() != null) {
                    for (Vendedor item : service.listVendedores(null)) {
                        if (item.getCodvendedor() == getCliente().getCodvendedor2()) {
                            vendedor = item;
                            break;
                        }
                    }
                }

                if (vendedor == null) {
                    Vendedor p = new Vendedor();
                    p.setNome(IonApplication.getInstance().getString(R.string.opcao_nenhum));

                    vendedor = p;
                }
            } catch (Exception ex) {
                Logger.error(logTag, ex.getMessage(), ex.getCause());
            }
        }

        // Runs on the same thread as the lookups. showListas ends loading, and setupAssinatura
        // configures the signature from the Cliente's stored document id.
        showListas(ramoAtividades, plpags, cobrancas);
        setupAssinatura(getCliente().getSignatureDocumentId());
    }

    void verificarCnpjExistente() {

        try {
            String checkMode = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_VALIDAR_CNPJ_EXISTENTE);

            // Validation mode or check mode "D" skips the server query and reports the document as
            // not registered.
            if (isValidationEnabled() || checkMode.equals("D")) {
                runOnUi(() -> {
                    hideProgressDialog();
                    Toast.makeText(getContext(), "CNPJ/CPF não cadastrado ainda", Toast.LENGTH_SHORT).show();
                });

                return;
            }

            // The open dialog's message changes before the blocking search starts.
            runOnUi(() -> showProgressWithMessage("Verificando CNPJ/CPF informado..."));
            ArrayList<ClientCheck> checks = ClienteUtil.searchClientChecks(cnpjField.getText().toString());

            // Null and empty results are both treated as not registered.
            if (checks != null && !checks.isEmpty()) {
                runOnUi(() -> showClienteExistente(checks, checkMode));
            } else {
                runOnUi(() -> {
                    hideProgressDialog();
                    Toast.makeText(getContext(), "CNPJ/CPF não cadastrado ainda", Toast.LENGTH_SHORT).show();
                });
            }

        } catch (Exception e) {
            // Failures are logged to both loggers and only close the dialog; the user sees no
            // message.
            ErrorLogger.logException(e);
            Logger.error(logTag, e.getMessage(), e.getCause());
            runOnUi(this::hideProgressDialog);
        }
    }
}
