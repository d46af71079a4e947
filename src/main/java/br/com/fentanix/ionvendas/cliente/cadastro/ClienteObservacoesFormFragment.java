/*
 * Shows and collects the customer's eleven notes: five general, three delivery and three
 * management lines. onValidationStart fills each input from the customer's ClienteObservacao
 * unless that input reports isNeedToUpdate. onInitFields builds a new ClienteObservacao from all
 * eleven inputs and sets it on the customer. Both steps run only while the fragment is alive and a
 * customer is loaded, and the input fields must be assigned before validation starts, as
 * ClienteCadastroObservacoesFragment does in onViewChanged.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.util.Log;

import br.com.fentanix.ionvendas.entity.ClienteObservacao;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;

public class ClienteObservacoesFormFragment extends ClienteBaseFragment {

    IonMaterialEditText observacao1Input;

    IonMaterialEditText observacao2Input;

    IonMaterialEditText observacao3Input;

    IonMaterialEditText observacao4Input;

    IonMaterialEditText observacao5Input;

    IonMaterialEditText observacaoEntrega1Input;

    IonMaterialEditText observacaoEntrega2Input;

    IonMaterialEditText observacaoEntrega3Input;

    IonMaterialEditText observacaoGerencial1Input;

    IonMaterialEditText observacaoGerencial2Input;

    IonMaterialEditText observacaoGerencial3Input;

    /**
     * The write is skipped when the flag is true, so the input keeps its current text instead of
     * the stored value.
     */
    private void setTextIfNotEdited(MaterialEditText editText, String observacao, boolean isNeedToUpdate) {
        if(!isNeedToUpdate) {
            editText.setText(observacao);
        }
    }

    private void fillObservacoes() {

        // With no customer, or no observation object, the inputs are left as they were inflated.
        if (this.getCliente() != null && this.getCliente().getObservacao() != null) {

            // Takes the full validation map from getFormValues, with no filtering.
            HashMap<String, FieldValidation> validations = getFormValues();

            // Runs collectValidations over the content root with this map and the
            // isValidationEnabled flag before any text is filled in.
            ValidationUtils.allFieldsValid(ValidationUtils.collectValidations(getContentRoot(), validations, isValidationEnabled()));

            setTextIfNotEdited(observacao1Input, getCliente().getObservacao().getObs1(),observacao1Input.isNeedToUpdate());
            setTextIfNotEdited(observacao2Input, getCliente().getObservacao().getObs2(),observacao2Input.isNeedToUpdate());
            setTextIfNotEdited(observacao3Input, getCliente().getObservacao().getObs3(),observacao3Input.isNeedToUpdate());
            setTextIfNotEdited(observacao4Input, getCliente().getObservacao().getObs4(),observacao4Input.isNeedToUpdate());
            setTextIfNotEdited(observacao5Input, getCliente().getObservacao().getObs5(),observacao5Input.isNeedToUpdate());
            setTextIfNotEdited(observacaoEntrega1Input, getCliente().getObservacao().getObsentrega1(),observacaoEntrega1Input.isNeedToUpdate());
            setTextIfNotEdited(observacaoEntrega2Input, getCliente().getObservacao().getObsentrega2(),observacaoEntrega2Input.isNeedToUpdate());
            setTextIfNotEdited(observacaoEntrega3Input, getCliente().getObservacao().getObsentrega3(),observacaoEntrega3Input.isNeedToUpdate());
            setTextIfNotEdited(observacaoGerencial1Input, getCliente().getObservacao().getObsgerencial1(),observacaoGerencial1Input.isNeedToUpdate());
            setTextIfNotEdited(observacaoGerencial2Input, getCliente().getObservacao().getObsgerencial2(),observacaoGerencial2Input.isNeedToUpdate());
            setTextIfNotEdited(observacaoGerencial3Input, getCliente().getObservacao().getObsgerencial3(),observacaoGerencial3Input.isNeedToUpdate());

        }
    }

    @Override
    protected void onValidationStart() {

        // fillObservacoes repeats the customer check and also requires a non-null getObservacao().
        if (isFragmentAlive() && this.getCliente() != null) {
            fillObservacoes();
        }
    }

    @Override
    protected HashMap<String, FieldValidation> getFormValues() {
        // Unlike the contact form, nothing is filtered by entity name here; every validation the
        // manager holds is returned.
        return getClienteManager().getValidations();
    }

    @Override
    public void onInitFields() {
        // The parent's onInitFields runs first, and the notes are copied only afterwards, if the
        // fragment is alive.
        super.onInitFields();
        if (isFragmentAlive() && this.getCliente() != null) {
            try {
                // A fresh object is built each time, so the customer's previous ClienteObservacao
                // is replaced rather than edited.
                ClienteObservacao observacao = new ClienteObservacao();

                observacao.setObs1(observacao1Input.getText().toString());
                observacao.setObs2(observacao2Input.getText().toString());
                observacao.setObs3(observacao3Input.getText().toString());
                observacao.setObs4(observacao4Input.getText().toString());
                observacao.setObs5(observacao5Input.getText().toString());

                observacao.setObsentrega1(observacaoEntrega1Input.getText().toString());
                observacao.setObsentrega2(observacaoEntrega2Input.getText().toString());
                observacao.setObsentrega3(observacaoEntrega3Input.getText().toString());

                observacao.setObsgerencial1(observacaoGerencial1Input.getText().toString());
                observacao.setObsgerencial2(observacaoGerencial2Input.getText().toString());
                observacao.setObsgerencial3(observacaoGerencial3Input.getText().toString());

                this.getCliente().setObservacao(observacao);

            } catch (Exception ex) {
                // Any exception while reading the inputs is logged under logTag. Because
                // setObservacao is the last step, such an exception leaves the customer's existing
                // notes in place.
                Log.e(logTag, ex.getMessage());
            }
        }

    }
}
