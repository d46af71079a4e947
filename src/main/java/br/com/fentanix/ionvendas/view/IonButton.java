/*
 * A button that takes part in form field validation. onSetupFieldValidation shows or hides it and
 * copies the required, enabled and needToUpdate settings. isFieldValid then checks that a visible,
 * required button no longer shows placeholder text. The required flag survives state save and
 * restore because the parent's state is wrapped in a Bundle.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.libraries.ionviews.ButtonIon;

public class IonButton extends ButtonIon implements FieldValidation.OnFieldValidationSetup {

    public IonButton(Context context) {
        super(context);
    }

    public IonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean required = false;
    private boolean needToUpdate = false;

    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    public boolean isShowing () {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Clears any earlier error first, then fails only when the button is required and its text is
     * non-empty and contains NENHUM or Selecionar (case-sensitive). For example, a required button
     * reading Selecionar cliente returns false and, when set is true, shows the required-field
     * error. Empty text passes.
     */
    public boolean validateRequired(boolean set) {

        this.setError(null);
        if (required && !TextUtils.isEmpty(this.getText().toString()) && (this.getText().toString().contains("NENHUM") || this.getText().toString().contains("Selecionar"))) {
            if (set) {
                this.setError(getContext().getString(R.string.campo_obrigatorio));
            }
            return false;
        }
        
        return true;
    }

    /**
     * A hidden button, whether INVISIBLE or GONE, counts as valid without its text being checked.
     */
    public boolean isFieldValid() { return !this.isShowing() || validateRequired(true); }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            this.required = bundle.getBoolean("required");
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("required", required);
        return bundle;
    }

    @Override
    public void onSetupFieldValidation(FieldValidation fieldValidation, boolean showFieldWarnings) {
        // When hidden, only the visibility changes; required, enabled and needToUpdate keep their
        // previous values.
        if (!fieldValidation.isVisible()) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            this.required = fieldValidation.isRequired();
            this.setEnabled(fieldValidation.isEnabled());

            setIsNeedToUpdate(fieldValidation.isNeedToUpdate());
        }
    }

    public void setIsNeedToUpdate(boolean needToUpdate) {
        this.needToUpdate = needToUpdate;
    }
    public void setRequired(boolean required) {
        this.required = required;
    }

}
