/*
 * Adds or edits one contact of the client being registered. setupFields ensures a contact object
 * exists and gives both date fields the support fragment manager. onPostCreate builds the
 * contact-type spinner and, in edit mode, runs validation and fills the form from the stored
 * contact. save can be started from the menu's save item or from Done on the observation field. It
 * validates, copies every field and the selected type into the contact, parses the two dates, and
 * either replaces the entry at editPosition or appends it, then returns RESULT_OK and closes.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.base.BaseClienteCadastroActivity;
import br.com.fentanix.ionvendas.adapter.spinner.SimpleDropDownAdapter;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonMaterialEditTextDateTime;
import br.com.fentanix.ionvendas.view.IonSpinner;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.LocalDateTime;

@SuppressLint("Registered")
public class ClienteCadastroNovoContatoActivity extends BaseClienteCadastroActivity {

    IonMaterialEditText nome;
    IonMaterialEditText cpf;
    IonMaterialEditTextDateTime dataNascimento;
    IonMaterialEditText hobby;
    IonMaterialEditText horario;
    IonMaterialEditText nomeConjuge;
    IonMaterialEditTextDateTime dataNascimentoConjuge;
    IonMaterialEditText cargo;
    IonMaterialEditText email;
    IonMaterialEditText celular;
    IonMaterialEditText telefone;
    IonMaterialEditText obs;
    IonSpinner tipoContatoSpinner;

    ClienteContato contato;
    int editPosition = -1;

    /**
     * Writes the value only when mNeedToUpdate is false, so a field already flagged for update
     * keeps its content.
     */
    private void setFieldText(IonMaterialEditText field, String value, boolean mNeedToUpdate) {
        if (!mNeedToUpdate)
            field.setText(value);
    }

    @Override
    public boolean isValidationImmediate() {
        // True only for an existing, synchronized contact; a contact created in setupFields gives
        // false.
        return (contato != null) && contato.isSincronizado();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard after finishing, on every path that closes the screen, save
        // included.
        super.finish();
        ViewUtil.hideKeyboardFromActivity(this);
    }

    @Override
    protected HashMap<String, FieldValidation> getFieldsToValidate() {
        return ValidationUtils.filterByPackage(getClienteCadastroState().getValidations(), ClienteContato.class.getName());
    }

    /**
     * A null contact becomes a new unsynchronized one, so later code reads contato without
     * checking for null.
     */
    void setupFields() {

        if (contato == null) {
            contato = new ClienteContato();
            contato.setSincronizado(false);
        }

        dataNascimento.setFragmentManager(getSupportFragmentManager());
        dataNascimentoConjuge.setFragmentManager(getSupportFragmentManager());
    }

    /**
     * Copies the stored contact into the form; in this class it is called only from onPostCreate
     * in edit mode.
     */
    void fillFields() {
        setFieldText(nome, contato.getNomecontato(), nome.isNeedToUpdate());
        // Puts the cursor after the last character of the name.
        nome.setSelection(nome.getText().toString().length());

        // Each date field is shown only when the contact has that date; otherwise it is hidden and
        // cleared, so save reads an empty string and keeps the stored null.
        if (contato.getDtnascimento() != null) {
            dataNascimento.setVisibility(View.VISIBLE);
            if (!dataNascimento.isNeedToUpdate())
                dataNascimento.setInitialDate(LocalDateTime.fromDateFields(contato.getDtnascimento()));
        } else {
            dataNascimento.setVisibility(View.GONE);
            dataNascimento.setText("");
        }

        if (contato.getDtnascimentoconjuge() != null) {
            dataNascimentoConjuge.setVisibility(View.VISIBLE);
            if (!dataNascimentoConjuge.isNeedToUpdate())
                dataNascimentoConjuge.setInitialDate(LocalDateTime.fromDateFields(contato.getDtnascimentoconjuge()));
        } else {
            dataNascimentoConjuge.setVisibility(View.GONE);
            dataNascimentoConjuge.setText("");
        }

        setFieldText(cpf, contato.getCpf(), cpf.isNeedToUpdate());
        setFieldText(nomeConjuge, contato.getNomeconjuge(), nomeConjuge.isNeedToUpdate());
        setFieldText(email, contato.getEmail(), email.isNeedToUpdate());
        setFieldText(celular, contato.getCelular(), celular.isNeedToUpdate());
        setFieldText(telefone, contato.getTelefone(), telefone.isNeedToUpdate());
        setFieldText(cargo, contato.getCargo(), cargo.isNeedToUpdate());
        setFieldText(horario, contato.getTime(), horario.isNeedToUpdate());
        setFieldText(hobby, contato.getHobby(), hobby.isNeedToUpdate());
        setFieldText(obs, contato.getObs(), obs.isNeedToUpdate());

        // tipoContatoAdapter must already exist; onPostCreate creates it before calling this
        // method.
        if (!tipoContatoSpinner.isNeedToUpdate())
            tipoContatoAdapter.selectItem(contato.getTipocontato());

        if (!dataNascimento.isNeedToUpdate()) {
            // A picked date goes straight into the contact and clears the field's error, before
            // save runs.
            dataNascimento.setOnDateSelectedListener((view, date) -> {
                contato.setDtnascimento(date.toDate());
                dataNascimento.setError(null);
            });
        }

        if (!dataNascimentoConjuge.isNeedToUpdate()) {
            dataNascimentoConjuge.setOnDateSelectedListener((view, date) -> {
                contato.setDtnascimentoconjuge(date.toDate());
                dataNascimentoConjuge.setError(null);
            });
        }

        // Done on the observation field saves, like the menu item.
        if (!obs.isNeedToUpdate()) {
            obs.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    save();
                    return true;
                }
                return false;
            });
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
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void save() {
        // An invalid form or a missing client gets the same toast, and nothing is changed.
        if (!isFormValid() || (getCliente() == null)) {
            Toast.makeText(this, getString(R.string.alert_problema_preencher_formulario), Toast.LENGTH_SHORT).show();
            return;
        }

        // A client with no list gets an empty one so the add below works.
        if (getCliente().getContatos() == null) {
            getCliente().setContatos(new ArrayList<>());
        }

        contato.setNomecontato(nome.getText().toString());
        contato.setCpf(cpf.getText().toString());
        contato.setHobby(hobby.getText().toString());
        contato.setTime(horario.getText().toString());
        contato.setNomeconjuge(nomeConjuge.getText().toString());
        contato.setCargo(cargo.getText().toString());
        contato.setEmail(email.getText().toString());
        contato.setCelular(celular.getText().toString());
        contato.setTelefone(telefone.getText().toString());
        contato.setObs(obs.getText().toString());
        contato.setTipocontato(tipoContatoAdapter.getSelectedItem());

        // An empty date field leaves the contact's date as it was; a non-empty one must parse as
        // dd/MM/yyyy, e.g. 05/03/1980, or a dialog appears and save stops. By then the text fields
        // and type are already copied into contato, but the list is untouched.
        String ds = dataNascimento.getText().toString();
        try {
            if (!TextUtils.isEmpty(ds))
                contato.setDtnascimento(DateUtil.parseDate(ds, "dd/MM/yyyy"));
        } catch (Exception e) {
            showErrorDialog(R.string.data_invalida);
            return;
        }

        ds = dataNascimentoConjuge.getText().toString();
        try {
            if (!TextUtils.isEmpty(ds))
                contato.setDtnascimentoconjuge(DateUtil.parseDate(ds, "dd/MM/yyyy"));
        } catch (Exception e) {
            showErrorDialog(R.string.data_invalida);
            return;
        }

        // Edit mode replaces the entry at the same index. Add mode sets codcontato to the list
        // size before appending: with two contacts, the new one gets code 2.
        if (editPosition != -1) {
            getCliente().getContatos().remove(editPosition);
            getCliente().getContatos().add(editPosition, contato);
        } else {
            contato.setCodcontato(getCliente().getContatos().size());
            getCliente().getContatos().add(contato);
        }

        if (!getCliente().getContatos().isEmpty())
            Toast.makeText(this, getCliente().getContatos().size() + " contato(s)", Toast.LENGTH_SHORT).show();

        // Reports RESULT_OK to the caller before closing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Created in onPostCreate, so it is null before then.
     */
    private SpinnerWrapper<ClienteContato.TipoContato> tipoContatoAdapter;

    /**
     * Shows a non-cancelable dialog whose Ok button only dismisses it.
     */
    protected void showErrorDialog(int string_id) {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        dlgAlert.setTitle(R.string.oops);
        dlgAlert.setMessage(string_id);
        dlgAlert.setPositiveButton("Ok",null);
        dlgAlert.setCancelable(false);
        dlgAlert.show();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both date fields start empty; in edit mode fillFields fills them again from the contact.
        dataNascimento.setText("");
        dataNascimentoConjuge.setText("");

        // Wraps the spinner and fills it with every TipoContato from getEnums.
        Spinner view = (Spinner) findViewById(R.id.spinnerTipoContato);
        tipoContatoAdapter = new SpinnerWrapper<>(view);
        SimpleDropDownAdapter<ClienteContato.TipoContato> adapter = new SimpleDropDownAdapter<>(this, ClienteContato.TipoContato.getEnums());
        tipoContatoAdapter.setAdapter(adapter);

        if (editPosition == -1) {
            setTitle(getString(R.string.novo_contato));
        } else {
            setTitle(getString(R.string.editar_contato));
            // Checks the form against this screen's rules, collected from the content container,
            // before the stored values are filled in.
            HashMap<String, FieldValidation> validations = getFieldsToValidate();
            ValidationUtils.allFieldsValid(ValidationUtils.collectValidations(getContentContainer(), validations, isValidationImmediate()));
            fillFields();
        }
    }

    @NonNull
    @Override
    public String getScreenName() {
        return ClienteCadastroNovoContatoActivity.class.getSimpleName();
    }
}
