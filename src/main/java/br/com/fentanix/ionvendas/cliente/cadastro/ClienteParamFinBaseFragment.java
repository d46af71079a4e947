/*
 * ClienteParamFinBaseFragment handles a client's financial parameters: bank numbers, agencies,
 * accounts, credit notes, checkout count and billing email. onValidationStart copies the cliente's
 * values into the inputs, and onInitFields parses the inputs back into the same ClienteParamFin.
 * getFormValues supplies only the validation entries for ClienteParamFin. The input fields
 * themselves are bound by a subclass.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.text.TextUtils;
import android.util.Log;

import br.com.fentanix.ionvendas.entity.ClienteParamFin;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionutilities.Logger;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;

public class ClienteParamFinBaseFragment extends ClienteBaseFragment {

    IonMaterialEditText numBanco1Input;
    IonMaterialEditText agencia1Input;
    IonMaterialEditText conta1Input;

    IonMaterialEditText conta2Input;
    IonMaterialEditText agencia2Input;
    IonMaterialEditText numBanco2Input;
    IonMaterialEditText obsCreditoInput;

    IonMaterialEditText qtCheckoutsInput;

    IonMaterialEditText emailCobrancaInput;

    /**
     * Numeric values are written as decimal text only when they are non-null, while the account
     * and observation strings are written as given. An exception stops the remaining fields and is
     * logged.
     */
    private void fillFields() {

        try {
            if (getCliente().getParamFin().getNumbanco1() != null) {
                setFieldText(numBanco1Input, String.valueOf(getCliente().getParamFin().getNumbanco1()), numBanco1Input.isNeedToUpdate());
            }
            if (getCliente().getParamFin().getNumbanco2() != null) {
                setFieldText(numBanco2Input, String.valueOf(getCliente().getParamFin().getNumbanco2()), numBanco2Input.isNeedToUpdate());
            }
            if (getCliente().getParamFin().getNumagencia1() != null) {
                setFieldText(agencia1Input, String.valueOf(getCliente().getParamFin().getNumagencia1()), agencia1Input.isNeedToUpdate());
            }
            if (getCliente().getParamFin().getNumagencia2() != null) {
                setFieldText(agencia2Input, String.valueOf(getCliente().getParamFin().getNumagencia2()), agencia2Input.isNeedToUpdate());
            }

            if (getCliente().getParamFin().getQtcheckouts() != null) {
                setFieldText(qtCheckoutsInput, String.valueOf(getCliente().getParamFin().getQtcheckouts()), qtCheckoutsInput.isNeedToUpdate());
            }

            if (getCliente().getParamFin().getEmailCobranca() != null) {
                setFieldText(emailCobrancaInput, getCliente().getParamFin().getEmailCobranca() , emailCobrancaInput.isNeedToUpdate());
            }

            setFieldText(conta1Input, getCliente().getParamFin().getNumconta1(), conta1Input.isNeedToUpdate());
            setFieldText(conta2Input, getCliente().getParamFin().getNumconta2(), conta2Input.isNeedToUpdate());
            setFieldText(obsCreditoInput, getCliente().getParamFin().getObscredito(), obsCreditoInput.isNeedToUpdate());
        }
        catch (Exception ex) {

            // Logs and continues, so a failure leaves any fields not yet reached unchanged instead
            // of ending the screen setup.
            Logger.error(logTag, ex.getMessage(), ex.getCause());
        }
    }

    /**
     * A field flagged needToUpdate keeps its current text. Otherwise the value replaces it,
     * including a null value for the string fields.
     */
    private void setFieldText(MaterialEditText text, String value, boolean needToUpdate) {

        if (!needToUpdate) {

            text.setText(value);
        }
    }

    @Override
    protected void onValidationStart() {

        if (isFragmentAlive() && getCliente() != null) {
            fillFields();

        }
    }

    @Override
    protected HashMap<String, FieldValidation> getFormValues() {

        // Limits the manager's validation map to the entries that belong to ClienteParamFin's
        // class name.
        return ValidationUtils.filterByPackage(
                getClienteManager().getValidations(), ClienteParamFin.class.getName());
    }

    @Override
    public void onInitFields() {
        super.onInitFields();

        // An empty numeric input leaves the stored value unchanged. A non-empty one goes through
        // Integer.valueOf, so "0341" becomes 341, while non-numeric text throws a
        // NumberFormatException that is caught below and skips every later field.
        try {
            if (!TextUtils.isEmpty(numBanco1Input.getText().toString())) {
                getCliente().getParamFin().setNumbanco1(Integer.valueOf(numBanco1Input.getText().toString()));
            }
            if (!TextUtils.isEmpty(numBanco2Input.getText().toString())) {
                getCliente().getParamFin().setNumbanco2(Integer.valueOf(numBanco2Input.getText().toString()));
            }
            if (!TextUtils.isEmpty(agencia1Input.getText().toString())) {
                getCliente().getParamFin().setNumagencia1(Integer.valueOf(agencia1Input.getText().toString()));
            }
            if (!TextUtils.isEmpty(agencia2Input.getText().toString())) {
                getCliente().getParamFin().setNumagencia2(Integer.valueOf(agencia2Input.getText().toString()));
            }

            if (!TextUtils.isEmpty(qtCheckoutsInput.getText().toString())) {
                getCliente().getParamFin().setQtcheckouts(Integer.valueOf(qtCheckoutsInput.getText().toString()));
            }

            if (!TextUtils.isEmpty(emailCobrancaInput.getText().toString())) {
                getCliente().getParamFin().setEmailCobranca(emailCobrancaInput.getText().toString());
            }

            // Account and observation strings are copied even when empty, so clearing one on
            // screen also clears it on the cliente.
            getCliente().getParamFin().setNumconta1(conta1Input.getText().toString());
            getCliente().getParamFin().setNumconta2(conta2Input.getText().toString());
            getCliente().getParamFin().setObscredito(obsCreditoInput.getText().toString());
        }
        catch (Exception ex) {

            // Logged here with android.util.Log, while fillFields uses Logger.
            Log.e(logTag, ex.getMessage(), ex.getCause());
        }
    }
}
