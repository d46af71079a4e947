/*
 * Holds the client identity form (CNPJ, company and trade names, state inscription, e-mail) and
 * moves its contents between the inputs and the client in the registration session. Starting
 * validation triggers refreshData, which fills the inputs from the client and sets up the
 * tax-exempt checkbox. onInitFields copies the inputs back only when the form validates.
 * searchCnpj queries CNPJ data on a worker thread; back on the UI thread it fills the inputs,
 * picks a state inscription, may add a first address to the session client, and warns about the
 * CNPJ's status. The view fields are assigned from outside this class before these methods run.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.util.model.ClienteData;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.IonCheckBox;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import java.util.HashMap;
import java.util.Objects;

public class ClienteDadosFragment3 extends ClienteCadastroBaseFragment {

    IonMaterialEditText cnpjInput;

    IonMaterialEditText razaoSocialInput;

    IonMaterialEditText fantasiaInput;

    IonMaterialEditText inscricaoEstadualInput;

    IonMaterialEditText emailInput;

    IonCheckBox isentoCheckBox;

    /**
     * The state inscription input used by the exempt checkbox, the keyboard toggle and the CNPJ
     * search; in the shown subclass it is the same view as inscricaoEstadualInput.
     */
    IonMaterialEditText ieInput;

    ImageButtonIon keyboardToggleButton;

    /**
     * Tracks the keyboard mode of the IE input; it starts true, so the first toggle switches to a
     * text keyboard.
     */
    private boolean keyboardNumeric = true;

    @Override
    protected void onValidationStart() {
        refreshData();
    }

    @Override
    protected HashMap<String, FieldValidation> getFormValues() {
        // Narrows the session's validation rules to those filed under the Cliente class name.
        return ValidationUtils.filterByPackageName(getCadastroSession().getValidations(),
                Cliente.class.getName(),
                false);
    }

    @Override
    public void onInitFields() {
        // When validation fails, nothing is copied into the client and the user only sees a short
        // toast.
        if (!isValidated()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.alert_problema_preencher_formulario), Toast.LENGTH_SHORT).show();
            return;
        }
        getCliente().setCnpj(cnpjInput.getText().toString());
        getCliente().setRazaosocial(razaoSocialInput.getText().toString());
        getCliente().setFantasia(fantasiaInput.getText().toString());
        getCliente().setInscrEstadual(inscricaoEstadualInput.getText().toString());
        getCliente().setEmail(emailInput.getText().toString());
    }

    void fillFields() {
        if (getCliente() == null)
            return;

        // Each input is overwritten from the client only when it is visible, enabled and
        // isNeedToUpdate returns false, so hidden or disabled inputs keep their contents.
        if (cnpjInput.isVisible() && cnpjInput.isEnabled() && !cnpjInput.isNeedToUpdate())
            cnpjInput.setText(getCliente().getCnpj());

        if (razaoSocialInput.isVisible() && razaoSocialInput.isEnabled() && !razaoSocialInput.isNeedToUpdate())
            razaoSocialInput.setText(getCliente().getRazaosocial());

        if (fantasiaInput.isVisible() && fantasiaInput.isEnabled() && !fantasiaInput.isNeedToUpdate())
            fantasiaInput.setText(getCliente().getFantasia());

        if (inscricaoEstadualInput.isVisible() && inscricaoEstadualInput.isEnabled() && !inscricaoEstadualInput.isNeedToUpdate())
            inscricaoEstadualInput.setText(getCliente().getInscrEstadual());

        if (emailInput.isVisible() && emailInput.isEnabled() && !emailInput.isNeedToUpdate())
            emailInput.setText(getCliente().getEmail());

        // setup 'isento IE' checkbox
        if (ClienteUtil.isCheckboxIsentoIeVisible()){
            if (!isentoCheckBox.isNeedToUpdate()) {
                // A stored inscription equal to ISENTO in any letter case, such as isento, marks
                // the client exempt: the checkbox is checked, the IE input is disabled and the
                // keyboard toggle is hidden. Within refreshData this runs before
                // setupIsentoCheckBox attaches its change listener.
                if (!TextUtils.isEmpty(getCliente().getInscrEstadual())
                   &&  getCliente().getInscrEstadual().equalsIgnoreCase("ISENTO"))
                {
                    keyboardToggleButton.setVisibility(View.GONE);
                    isentoCheckBox.setChecked(true);
                    ieInput.setEnabled(false);
                }
            }
        }

        // Visibility is set here from the UiConfig flag. refreshData then calls
        // setupIsentoCheckBox, which sets it again from ClienteUtil.
        isentoCheckBox.setVisibility(UiConfig.getInstance().getValue(UiConfig.IONV_CLIENTES_EXIBIR_CHECKBOX_ISENTO_IE) ? View.VISIBLE : View.GONE);
    }

    void searchCnpj() {
        // An empty CNPJ does nothing, and with no internet connection only a toast is shown; in
        // both cases no progress dialog is opened.
        if (TextUtils.isEmpty(cnpjInput.getText().toString())) return;
        if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
            Toast.makeText(getActivity(), "Sem conexão com a internet", Toast.LENGTH_SHORT).show();
            return;
        }
        ViewUtil.hideKeyboardFromView(cnpjInput);
        showProgressWithMessage("Buscando...");
        // the CNPJ lookup runs off the UI thread
        new Thread(() -> {
            try {
                final ClienteData data = ClienteUtil.fetchCnpjData(cnpjInput.getText().toString());
                // Results touch the views only while the fragment still has an activity and
                // isFragmentAlive is true.
                if (getActivity() != null && isFragmentAlive()) {
                    getActivity().runOnUiThread(() -> {
                        hideProgressDialog();
                        if (data == null) {
                            Toast.makeText(getActivity(), "Nenhuma informação foi encontrada", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        razaoSocialInput.setText(data.getNome());
                        fantasiaInput.setText(data.getFantasia());
                        emailInput.setText(data.getEmail());
                        if (ClienteUtil.isCheckboxIsentoIeVisible()){
                            // The box is checked only for an explicit TRUE; a null or false value
                            // unchecks it. Any listener attached by setupIsentoCheckBox reacts to
                            // the change.
                            isentoCheckBox.setChecked(Boolean.TRUE.equals(data.getIsentoIE()));
                        }

                        if (data.getInscricoes_estaduais() != null && !data.getInscricoes_estaduais().isEmpty()){
                            // The first inscription is the default. With more than one, the first
                            // non-null entry whose UF matches the company's UF wins. Example:
                            // entries for SP then RJ with company UF RJ give the RJ inscription;
                            // with UF MG nothing matches and the SP one stays.
                            String inscricaoEstadual = data.getInscricoes_estaduais().get(0).getInscricao_estadual();
                            if (data.getInscricoes_estaduais().size() > 1){
                                for(ClienteData.InscricaoEstadual inscricao : data.getInscricoes_estaduais()){
                                    if (inscricao == null) continue;
                                    if (Objects.equals(inscricao.getUf(), data.getUf())){
                                        inscricaoEstadual = inscricao.getInscricao_estadual();
                                        break;
                                    }
                                }
                            }

                            ieInput.setText(inscricaoEstadual);
                        }

                        // An address is built only when the lookup returned a street.
                        if (!TextUtils.isEmpty(data.getLogradouro())) {
                            ClienteEndereco endereco = new ClienteEndereco();
                            // The CEP keeps only its digits, so 12345-678 becomes 12345678; a null
                            // CEP becomes an empty string.
                            endereco.setCep(data.getCep() != null ? data.getCep().replaceAll("[^0-9]", "") : "");
                            endereco.setEstado(data.getUf());

                            final HashMap<String, FieldValidation> validations =
                                    ValidationUtils.filterByPackage(getCadastroSession().getValidations(), "br.com.fentanix.ionvendas.entity.ClienteEndereco");

                            // Becomes true when any field that the ClienteEndereco rules mark as
                            // required ends up empty; a true value stops the address from being
                            // stored.
                            boolean required = false;
                            FieldValidation validation = validations.get("br.com.fentanix.ionvendas.entity.ClienteEndereco" + ".cidade");
                            // A city name longer than the configured maximum is cut to that
                            // length: with a limit of 10, a 14-character name keeps its first 10
                            // characters.
                            if (validation != null && validation.getMaximumLength() != null && data.getMunicipio().length() > validation.getMaximumLength()) {
                                endereco.setCidade(data.getMunicipio().substring(0, validation.getMaximumLength()));
                            } else {
                                endereco.setCidade(data.getMunicipio());
                            }
                            if (validation != null && validation.isRequired() && TextUtils.isEmpty(endereco.getCidade()))
                                required = true;

                            validation = validations.get("br.com.fentanix.ionvendas.entity.ClienteEndereco" + ".endereco");
                            if (validation != null && validation.getMaximumLength() != null && data.getLogradouro().length() > validation.getMaximumLength()) {
                                endereco.setEndereco(data.getLogradouro().substring(0, validation.getMaximumLength()));
                            } else {
                                endereco.setEndereco(data.getLogradouro());
                            }
                            if (validation != null && validation.isRequired() && TextUtils.isEmpty(endereco.getEndereco()))
                                required = true;

                            validation = validations.get("br.com.fentanix.ionvendas.entity.ClienteEndereco" + ".bairro");
                            // Unlike the city and the street, the district is tested for null
                            // before its length is read.
                            if (validation != null && validation.getMaximumLength() != null && data.getBairro() != null && data.getBairro().length() > validation.getMaximumLength()) {
                                endereco.setBairro(data.getBairro().substring(0, validation.getMaximumLength()));
                            } else {
                                endereco.setBairro(data.getBairro());
                            }
                            if (validation != null && validation.isRequired() && TextUtils.isEmpty(endereco.getBairro()))
                                required = true;

                            validation = validations.get("br.com.fentanix.ionvendas.entity.ClienteEndereco" + ".cep");
                            // CEP and state are only checked for being required, not truncated.
                            if (validation != null && validation.isRequired() && TextUtils.isEmpty(endereco.getCep()))
                                required = true;

                            validation = validations.get("br.com.fentanix.ionvendas.entity.ClienteEndereco" + ".estado");
                            if (validation != null && validation.isRequired() && TextUtils.isEmpty(endereco.getEstado()))
                                required = true;

                            // The address is stored only when no required field is empty and the
                            // client has no first address yet: added to an empty list, or put in a
                            // null first slot.
                            if (!required && getCadastroSession().getCliente().getEnderecos().isEmpty())
                                getCadastroSession().getCliente().getEnderecos().add(endereco);
                            else if (!required && getCadastroSession().getCliente().getEnderecos().get(0) == null)
                                getCadastroSession().getCliente().getEnderecos().set(0, endereco);
                        }

                        // A non-empty situation reason opens a dialog that shows the situation,
                        // reason and date as captioned HTML lines.
                        if (!TextUtils.isEmpty(data.getMotivoSituacao())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Problemas com esse CNPJ");
                            builder.setMessage(Html.fromHtml("<small>Situação</small><br></br>" + data.getSituacao() + "<br></br>" +
                                    "<br></br><small>Motivo</small><br></br>" + data.getMotivoSituacao() +
                                    "<br></br><br></br><small>Data</small><br></br>" + data.getDataSituacao()));
                            builder.setPositiveButton("OK", null);
                            builder.show();
                        }
                    });
                }
            } catch (final ClienteUtil.InvalidCnpjException ex) {
                if (getActivity() != null && isFragmentAlive()) {
                    getActivity().runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                    });
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
                if (getActivity() != null && isFragmentAlive()) {
                    getActivity().runOnUiThread(() -> {
                        hideProgressDialog();
                        Toast.makeText(getActivity(), "Nenhuma informação foi encontrada", Toast.LENGTH_SHORT).show();
                    });
                }
            }
        }).start();
    }

    void refreshData() {
        // fillFields runs before setupIsentoCheckBox, so the checkbox visibility from ClienteUtil
        // replaces the one set from UiConfig in fillFields.
        fillFields();
        setupIsentoCheckBox();
    }

    void setupIsentoCheckBox(){
        if (!ClienteUtil.isCheckboxIsentoIeVisible()){
            isentoCheckBox.setVisibility(View.GONE);
        }
        else {
            isentoCheckBox.setVisibility(View.VISIBLE);
            // Checking the box sets the IE to ISENTO, locks the input and hides the keyboard
            // toggle. Unchecking clears and re-enables the input, so any inscription typed earlier
            // is lost.
            isentoCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ieInput.setEnabled(!isChecked);
                ieInput.setText(isChecked ? "ISENTO" : "");
                keyboardToggleButton.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            });
        }
    }

    void toggleKeyboardType(){
        // Flips between text and number input types; the button image changes on each press, and
        // keyboardNumeric records the new mode.
        if (keyboardNumeric){
            ieInput.setInputType(InputType.TYPE_CLASS_TEXT);
            keyboardToggleButton.setImageResource(R.drawable.ic_action_keyboard_numeric);
            keyboardNumeric = false;
        }
        else{
            ieInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            keyboardToggleButton.setImageResource(R.drawable.ic_action_hardware_keyboard);
            keyboardNumeric = true;
        }
    }

}
