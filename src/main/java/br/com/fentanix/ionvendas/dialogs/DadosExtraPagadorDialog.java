/*
 * Collects a payer's e-mail and mobile number for an external payment provider and returns them as
 * a DadosExtraPagador. newInstance stores the provider, the existing payer data, the client and a
 * result receiver in the arguments. onCreate reads them back, builds the dialog and hides every
 * input. When the provider carries a configuration map, it shows the provider's logo and name and,
 * for each value, offers either a drop-down of numbers or addresses taken from the client or a
 * required free-text field with a validator. keepOpenOnPositive validates, copies the chosen
 * values into the payer and stores it in the arguments under the result data key before deferring
 * to the base class.
 */
package br.com.fentanix.ionvendas.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.DadosExtraPagador;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.inscricaoestadual.MobilePhoneValidator;
import br.com.fentanix.ionvendas.util.inscricaoestadual.PhoneUtils;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.webapi.models.payments.ExternalProviderModel;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import java.util.ArrayList;
import java.util.List;

public class DadosExtraPagadorDialog extends BaseDialogFragment {

    private IonMaterialEditText emailField;
    private IonMaterialEditText celularField;

    /**
     * Set only when a drop-down of e-mails is shown and null otherwise, which keepOpenOnPositive
     * checks before reading it.
     */
    private SpinnerWrapper<String> emailAdapter;
    private Spinner emailSpinner;
    private View linhaEmail;

    /**
     * Same rule as emailAdapter, for mobile numbers.
     */
    private SpinnerWrapper<String> celularAdapter;
    private Spinner celularSpinner;
    private View linhaCelular;

    private ImageView logoImage;
    private TextViewIon providerNameText;

    private View linhaProvedor;

    private ExternalProviderModel externalProvider;
    private DadosExtraPagador pagador;
    /**
     * Source of the candidate phone numbers and e-mails offered in the drop-downs.
     */
    private Cliente cliente;

    public static DadosExtraPagadorDialog newInstance(ExternalProviderModel externalProvider, DadosExtraPagador pagador, Cliente cliente, ResultReceiverIon resultReceiver) {
        Bundle arg = new Bundle();
        arg.putSerializable("externalProviderModel", externalProvider);
        arg.putSerializable("dadosExtraPagador", pagador);
        arg.putSerializable("cliente", cliente);

        arg.putParcelable("result_receiver_key", resultReceiver);

        // The receiver's extras are copied only when both the receiver and its extras are
        // non-null; keepOpenOnPositive later replaces this entry with the result.
        if (resultReceiver != null && resultReceiver.getExtras() != null)
            arg.putBundle("result_receiver_data_key", resultReceiver.getExtras());

        DadosExtraPagadorDialog fragment = new DadosExtraPagadorDialog();
        fragment.setArguments(arg);

        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The values are read back under the keys newInstance wrote; externalProvider must not be
        // null, since getConfiguracoes is called on it below without a check.
        externalProvider = (ExternalProviderModel) getArguments().get("externalProviderModel");
        pagador = (DadosExtraPagador) getArguments().get("dadosExtraPagador");
        cliente = (Cliente) getArguments().get("cliente");

        positiveText = getString(R.string.salvar);
        negativeText = getString(R.string.cancelar);

        title = getString(R.string.adicionar_informacoes_pagamento);

        dialogWrapper = new DialogWrapper(
                getActivity(),
                R.layout.dialog_dados_extras_pagador,
                title,
                null,
                positiveText,
                negativeText,
                ThemeHelper.isDarkTheme());

        // The views are looked up only after dialogWrapper is assigned with the dialog's layout.
        celularField = (IonMaterialEditText) findView(R.id.editTextCelular);
        emailField = (IonMaterialEditText) findView(R.id.editTextEmail);
        linhaEmail = findView(R.id.linhaSpinnerEmail);
        emailSpinner = (Spinner) findView(R.id.spinnerEmail);
        linhaCelular = findView(R.id.linhaSpinnerCelular);
        celularSpinner = (Spinner) findView(R.id.spinnerCelular);
        linhaProvedor = findView(R.id.linhaProvedor);
        logoImage = (ImageView) findView(R.id.image);
        providerNameText = (TextViewIon) findView(R.id.text);

        // Every input starts hidden, and only the provider branch below reveals a field or
        // drop-down for each value, so with no configuration map none of them is shown.
        emailField.setVisibility(View.GONE);
        celularField.setVisibility(View.GONE);
        linhaEmail.setVisibility(View.GONE);
        linhaCelular.setVisibility(View.GONE);

        if (externalProvider.getConfiguracoes() != null) {
            List<String> celulares = new ArrayList<>();

            linhaProvedor.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            providerNameText.setVisibility(View.VISIBLE);

            String urlImage = externalProvider.getUrlLogo();

            // The logo loads asynchronously into logoImage, with ic_error shown if loading fails.
            GlideUrl image = new GlideUrl(urlImage);
            com.bumptech.glide.DrawableRequestBuilder glide = Glide.with(getContext()).load(image);

            glide.error(R.drawable.ic_error);
            glide.into(logoImage);

            providerNameText.setText(externalProvider.getServiceName());

            // Enum.valueOf throws NullPointerException when the informarTelefone entry is absent
            // and IllegalArgumentException when it names no InputType constant, so the
            // configuration must hold a valid name.
            ExternalProviderModel.InputType informarCelular = ExternalProviderModel.InputType.valueOf((String) externalProvider.getConfiguracoes().get("informarTelefone"));

            // CLIENTES draws numbers from the client's addresses and CONTATOS from its contacts;
            // any other type leaves the list empty, which leads to the free-text field.
            switch (informarCelular) {
                case CLIENTES:
                    for (ClienteEndereco clienteEndereco : cliente.getEnderecos()) {
                        // A number is added once, only if it is non-empty and PhoneUtils.isMobile
                        // accepts it; for example, two addresses with the same mobile as celular
                        // give a single drop-down entry.
                        if (!TextUtils.isEmpty(clienteEndereco.getTelefone()) && !celulares.contains(clienteEndereco.getTelefone()) && PhoneUtils.isMobile(clienteEndereco.getTelefone()))
                            celulares.add(clienteEndereco.getTelefone());

                        if (!TextUtils.isEmpty(clienteEndereco.getCelular()) && !celulares.contains(clienteEndereco.getCelular()) && PhoneUtils.isMobile(clienteEndereco.getCelular()))
                            celulares.add(clienteEndereco.getCelular());
                    }
                    break;
                case CONTATOS:
                    for (ClienteContato clienteEndereco : cliente.getContatos()) {
                        if (!TextUtils.isEmpty(clienteEndereco.getTelefone()) && !celulares.contains(clienteEndereco.getTelefone()) && PhoneUtils.isMobile(clienteEndereco.getTelefone()))
                            celulares.add(clienteEndereco.getTelefone());

                        if (!TextUtils.isEmpty(clienteEndereco.getCelular()) && !celulares.contains(clienteEndereco.getCelular()) && PhoneUtils.isMobile(clienteEndereco.getCelular()))
                            celulares.add(clienteEndereco.getCelular());
                    }
                    break;
                default:
                    break;
            }

            // With at least one candidate the drop-down is shown; otherwise the free-text field is
            // shown and made required with a mobile-number validator.
            if (!celulares.isEmpty()) {
                linhaCelular.setVisibility(View.VISIBLE);

                celularAdapter = new SpinnerWrapper<>(celularSpinner);
                SimpleDropDownAdapter<String> dropDownAdapter = new SimpleDropDownAdapter<>(dialogWrapper.getContext(), celulares);

                celularAdapter.setAdapter(dropDownAdapter);
            } else {
                celularField.setVisibility(View.VISIBLE);
                MobilePhoneValidator validator = new MobilePhoneValidator("Celular inválido");
                celularField.addValidator(validator);
                celularField.setRequired(true);
            }

            List<String> emails = new ArrayList<>();
            ExternalProviderModel.InputType informarEmail = ExternalProviderModel.InputType.valueOf((String) externalProvider.getConfiguracoes().get("informarEmail"));

            // CLIENTES offers the client's main and NF-e e-mails, skipping the second if it equals
            // the first; CONTATOS offers each distinct non-empty contact e-mail.
            switch (informarEmail) {
                case CLIENTES:
                    if (!TextUtils.isEmpty(cliente.getEmail()))
                        emails.add(cliente.getEmail());

                    if (!TextUtils.isEmpty(cliente.getEmailnfe()) && !emails.contains(cliente.getEmailnfe()))
                        emails.add(cliente.getEmailnfe());
                    break;

                case CONTATOS:
                    for (ClienteContato clienteContato : cliente.getContatos()) {
                        if (!TextUtils.isEmpty(clienteContato.getEmail()) && !emails.contains(clienteContato.getEmail()))
                            emails.add(clienteContato.getEmail());
                    }
                    break;
                default:
                    break;
            }

            if (!emails.isEmpty()) {
                linhaEmail.setVisibility(View.VISIBLE);

                SimpleDropDownAdapter<String> dropDownAdapter = new SimpleDropDownAdapter<>(dialogWrapper.getContext(), emails);

                emailAdapter = new SpinnerWrapper<>(emailSpinner);
                emailAdapter.setAdapter(dropDownAdapter);
            } else {
                emailField.setVisibility(View.VISIBLE);

                // The address must end in a dot followed by two or three letters, optionally
                // followed by one more letter or digit.
                RegexpValidator emailValidator = new RegexpValidator("E-mail inválido",
                        "^([0-9,a-z,A-Z]+)([.,_,-]?([0-9,a-z,A-Z]?))*[@]([0-9,a-z,A-Z]+)([.,_,-]?([0-9,a-z,A-Z]+))*[.]([a-z,A-Z]){2,3}([0-9,a-z,A-Z])?$");

                emailField.addValidator(emailValidator);
                emailField.setRequired(true);
            }
        }

        // Existing payer values pre-fill the text fields even when those stay hidden; the
        // drop-downs are not pre-selected.
        if (pagador != null) {
            emailField.setText(pagador.getEmail());
            celularField.setText(pagador.getTelefone());
        }
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Within one field the || stops at the first failing check, so isFieldValid runs only when
        // the required check passes.
        boolean hasError = !celularField.validateRequired(true) || !celularField.isFieldValid();

        // The e-mail check runs whatever hasError already holds, so both fields validate and can
        // show their errors at once; hasError only ever moves from false to true here.
        hasError = !emailField.validateRequired(true) || !emailField.isFieldValid() ? true : hasError;

        // Returning true keeps the dialog open and leaves the payer unchanged.
        if (hasError)
            return true;

        // A payer is created only when none was passed in; otherwise the existing one is updated
        // in place.
        if (pagador == null)
            pagador = new DadosExtraPagador();

        // A shown text field wins; otherwise the drop-down's selection is used if one was set up,
        // and with neither the payer's e-mail keeps its old value.
        if (emailField.isVisible()) {
            pagador.setEmail(emailField.getText().toString());
        } else if (emailAdapter != null) {
            pagador.setEmail(emailAdapter.getSelectedItem());
        }

        if (celularField.isVisible()) {
            pagador.setCelular(celularField.getText().toString());
        } else if (celularAdapter != null) {
            pagador.setCelular(celularAdapter.getSelectedItem());
        }

        Bundle bundle = new Bundle();

        bundle.putSerializable("dadosExtraPagador", pagador);
        // The result replaces any receiver extras that newInstance stored under the same key,
        // before the base class decides whether to close.
        getArguments().putBundle("result_receiver_data_key", bundle);

        return super.keepOpenOnPositive();
    }
}
