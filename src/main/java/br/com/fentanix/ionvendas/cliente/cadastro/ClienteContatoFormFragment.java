/*
 * Edits the first contact of the session's customer. onValidationStart triggers scheduleFill,
 * which copies that contact's values into the inputs, and onInitFields writes the inputs back once
 * the form validates. Field rules come from the session validations narrowed to ClienteContato's
 * class name.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import java.util.HashMap;

public class ClienteContatoFormFragment extends ClienteCadastroBaseFragment {

    IonMaterialEditText telefoneInput;

    IonMaterialEditText nomeContatoInput;

    IonMaterialEditText observacaoInput;

    @Override
    protected void onValidationStart() {
        super.onValidationStart();
        // Filling follows super.onValidationStart. scheduleFill is kept as a separate hook so a
        // subclass can move the work onto other threads.
        scheduleFill();
    }

    @Override
    protected HashMap<String, FieldValidation> getFormValues() {
        return ValidationUtils.filterByPackage(getCadastroSession().getValidations(), ClienteContato.class.getName());
    }

    @Override
    public void onInitFields() {

        // When validation fails, a short toast is shown and nothing is written to the contact.
        if (!isValidated()) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.alert_problema_preencher_formulario), Toast.LENGTH_SHORT).show();
            return;
        }

        // Assumes getContatos() holds at least one entry; only the entry at index 0 is updated.
        this.getCliente().getContatos().get(0).setTelefone(telefoneInput.getText().toString());
        this.getCliente().getContatos().get(0).setNomecontato(nomeContatoInput.getText().toString());
        this.getCliente().getContatos().get(0).setObs(observacaoInput.getText().toString());

    }

    void scheduleFill() {
        fillFieldsIfEmpty();
    }

    void fillFieldsIfEmpty() {

        if (getCliente() == null)
            return;

        // An input is filled only if it is visible, enabled and not flagged by isNeedToUpdate, so
        // a flagged input keeps what it shows.
        if (nomeContatoInput.isVisible() && nomeContatoInput.isEnabled() && !nomeContatoInput.isNeedToUpdate())
            nomeContatoInput.setText(this.getCliente().getContatos().get(0).getNomecontato());

        if (telefoneInput.isVisible() && telefoneInput.isEnabled() && !telefoneInput.isNeedToUpdate())
            telefoneInput.setText(this.getCliente().getContatos().get(0).getTelefone());

        if (observacaoInput.isVisible() && observacaoInput.isEnabled() && !observacaoInput.isNeedToUpdate())
            observacaoInput.setText(this.getCliente().getContatos().get(0).getObs());
    }


}
