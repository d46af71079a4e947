package br.com.fentanix.ionvendas.activity.cliente.cadastro.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form screens of the client registration (address, contact, commercial reference): they edit the
 * client that the ClienteManager holds, and validate their fields with the rules of that client.
 */
@SuppressLint("Registered")
public abstract class BaseClienteCadastroActivity extends BaseActivity {
  private ArrayList<Pair<String, FieldValidation.OnFieldValidationSetup>> validations;

  public ClienteManager getClienteCadastroState() {
    return ClienteManager.getInstance();
  }

  public Cliente getCliente() {
    return getClienteCadastroState().getCliente();
  }

  protected abstract HashMap<String, FieldValidation> getFieldsToValidate();

  public boolean isValidationImmediate() {
    return false;
  }

  protected boolean isValidationEnabled() {
    return true;
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // The fields exist from here on, so their rules can be attached.
    HashMap<String, FieldValidation> fields = getFieldsToValidate();
    if (fields != null && getContentContainer() != null) {
      validations = ValidationUtils.collectValidations(getContentContainer(), fields, isValidationImmediate());
    }
  }

  public boolean isFormValid() {
    return isValidationEnabled() && (validations == null || ValidationUtils.allFieldsValid(validations));
  }

  public boolean isLoadingShowing() {
    return isProgressDialogWithMessageShowing();
  }

  public void hideLoading() {
    dismissProgressDialog();
  }
}
