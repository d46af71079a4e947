/*
 * Adds or edits one commercial reference of the client being registered. setupFields creates an
 * empty, unsynchronized reference when none was supplied, titles the screen by whether
 * editPosition is -1, and fills the three fields in edit mode. save can be started from the menu's
 * save item or from Done on the contact field. It validates the form, copies the text into refCom,
 * and either replaces the entry at editPosition or appends it with the next free code, then closes
 * the screen. refCom and editPosition must be set before setupFields runs.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import androidx.annotation.NonNull;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.base.BaseClienteCadastroActivity;
import br.com.fentanix.ionvendas.entity.ClienteRefCom;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import java.util.HashMap;

@SuppressLint("Registered")
public class ClienteCadastroNovaRefComercialActivity extends BaseClienteCadastroActivity {

    /**
     * The three fields are null until a subclass binds them to views, so setupFields must not run
     * earlier.
     */
    IonMaterialEditText empresa;
    IonMaterialEditText telefone;
    IonMaterialEditText contato;

    /**
     * The entry being edited; if it is still null when setupFields runs, a new one is created
     * there.
     */
    ClienteRefCom refCom;
    /**
     * Index in the client's list to replace; -1 means the screen adds a new entry instead.
     */
    int editPosition = -1;

    /**
     * Returns the highest codrefcom in the client's list, or 0 for an empty list, so a new entry
     * gets max + 1. Example: codes 3, 7, 5 give 7, so the next code is 8.
     */
    private int getMaxCodrefcom() {
        int max = 0;

        if (getCliente().getRefscomerciais().isEmpty())
            return max;

        // Seeds max with the last entry's code, but the loop still scans every entry, so the
        // result is the maximum whatever the list order.
        int last = getCliente().getRefscomerciais().get(getCliente().getRefscomerciais().size() - 1).getCodrefcom();
        max = last;

        for (ClienteRefCom rc : getCliente().getRefscomerciais()) {
            if (rc.getCodrefcom() > max) {
                max = rc.getCodrefcom();
            }
        }
        return max;
    }

    @Override
    public boolean isValidationImmediate() {
        // True only for an existing entry that is already synchronized; a reference created in
        // setupFields is never synchronized, so it gives false.
        return (refCom != null) && refCom.isSincronizado();
    }

    @Override
    protected HashMap<String, FieldValidation> getFieldsToValidate() {
        // Narrows the shared registration state's validations by the ClienteRefCom class name.
        return ValidationUtils
                .filterByPackage(getClienteCadastroState().getValidations(), ClienteRefCom.class.getName());
    }

    void setupFields() {

        if (refCom == null) {
            refCom = new ClienteRefCom();
            refCom.setSincronizado(false);
        }

        if (editPosition == -1) {
            setTitle(getString(R.string.nova_referencia_comercial));
        } else {
            setTitle(getString(R.string.editar_referencia_comercial));

            // Fields flagged isNeedToUpdate keep their current content instead of being
            // overwritten by the stored values.
            if (!empresa.isNeedToUpdate())
                empresa.setText(refCom.getEmpresa());
            if (!telefone.isNeedToUpdate())
                telefone.setText(refCom.getTelefone());
            if (!contato.isNeedToUpdate())
                contato.setText(refCom.getContato());
        }

        // Done on the last field saves, the same as the menu item; any other action returns false
        // so default handling continues.
        contato.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                save();
                return true;
            }
            return false;
        });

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
        // An invalid form shows a toast and leaves both refCom and the list unchanged.
        if (!isFormValid()) {
            Toast.makeText(this, getString(R.string.alert_problema_preencher_formulario), Toast.LENGTH_SHORT).show();
            return;
        }

        refCom.setEmpresa(empresa.getText().toString());
        refCom.setContato(contato.getText().toString());
        refCom.setTelefone(telefone.getText().toString());

        // Edit mode removes and reinserts at the same index, keeping the entry's code; add mode
        // appends with a new code, e.g. max 7 gives 8.
        if (editPosition != -1) {
            getCliente().getRefscomerciais().remove(editPosition);
            getCliente().getRefscomerciais().add(editPosition, refCom);
        } else {
            refCom.setCodrefcom(getMaxCodrefcom() + 1);
            getCliente().getRefscomerciais().add(refCom);
        }

        // Both branches above add one entry, so the list is non-empty here and the toast shows its
        // new size.
        if (!getCliente().getRefscomerciais().isEmpty())
            Toast.makeText(this, getCliente().getRefscomerciais().size() + " referência(s)", Toast.LENGTH_SHORT).show();

        // Closes without calling setResult.
        finish();
    }

    @NonNull
    @Override
    public String getScreenName() {
        return ClienteCadastroNovaRefComercialActivity.class.getSimpleName();
    }
}
