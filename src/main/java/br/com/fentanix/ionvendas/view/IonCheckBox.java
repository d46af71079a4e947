/*
 * A checkbox for form field validation that follows only the visible and enabled settings from
 * FieldValidation and always reports itself valid.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;

@SuppressLint("AppCompatCustomView")
public class IonCheckBox extends CheckBox implements FieldValidation.OnFieldValidationSetup {

    public IonCheckBox(Context context) {
        super(context);
    }

    public IonCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IonCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean needToUpdate = false;

    public boolean isNeedToUpdate() {
        return needToUpdate;
    }

    public boolean isFieldValid() {
        return true;
    }

    /**
     * Does not read required or needToUpdate from FieldValidation, so needToUpdate changes only
     * through setIsNeedToUpdate. When hidden, enabled keeps its previous value.
     */
    @Override
    public void onSetupFieldValidation(FieldValidation fieldValidation, boolean showFieldWarnings) {
        if (!fieldValidation.isVisible()) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            this.setEnabled(fieldValidation.isEnabled());
        }
    }

    public void setIsNeedToUpdate(boolean needToUpdate) {
        this.needToUpdate = needToUpdate;
    }
    
}
