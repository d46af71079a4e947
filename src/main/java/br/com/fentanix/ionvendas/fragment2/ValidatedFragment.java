/*
 * Sets up field validation for a form: initValidation takes the rules from getFormValues, shows
 * the loading view, then on the main thread collects validations over the content root and hides
 * loading again. canValidate combines liveness, isValidated and the collected results.
 */
package br.com.fentanix.ionvendas.fragment2;

import android.os.Bundle;

import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.util.inscricaoestadual.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ValidatedFragment extends IonFragment {

    private ArrayList<Pair<String, FieldValidation.OnFieldValidationSetup>> validations;

    private void applyValidations(final HashMap<String, FieldValidation> fieldValidations) {
        // Aplica as validações na thread principal
        IonApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentAlive()) {
                    return;
                }
                if (getContentRoot() != null) {
                    validations = ValidationUtils.collectValidations(getContentRoot(), fieldValidations, isValidationEnabled());
                }
                if (getLoadingView() != null && getContentView() != null) {
                    setLoading(false);
                }
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // onInitFields runs each time state is saved, after the superclass has stored its own
        // state.
        onInitFields();
    }

    public final void initValidation() {
        final HashMap<String, FieldValidation> formValues = getFormValues();
        // With null form values no validation is collected and loading is untouched, but
        // onValidationStart still runs.
        if (formValues != null) {
            if (getLoadingView() != null && getContentView() != null) {
                setLoading(true);
            }
            applyValidations(formValues);
        }
        onValidationStart();
    }

    public ArrayList<Pair<String, FieldValidation.OnFieldValidationSetup>> getValidations() {
        return validations;
    }

    protected void onValidationStart() {
        // nada
    }

    public boolean isValidationEnabled() {
        return false;
    }

    protected boolean isValidated() {
        return true;
    }

    public boolean canValidate() {
        return isFragmentAlive() &&
                isValidated() &&
                (getValidations() == null || ValidationUtils.allFieldsValid(getValidations()));
    }

    protected HashMap<String, FieldValidation> getFormValues() {
        return null;
    }

    public void onInitFields() {
        // Nada
    }
}
