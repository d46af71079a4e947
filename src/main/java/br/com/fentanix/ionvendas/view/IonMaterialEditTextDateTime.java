/*
 * Date/time picker field that takes visibility, required, enabled and needToUpdate from a
 * FieldValidation and checks only that a required field is not empty. Its constructors register an
 * internal focus listener that calls focusChangeListener when it is set and runs the required
 * check on focus loss.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.libraries.ionviews.EditTextDateTimePicker;

public class IonMaterialEditTextDateTime extends EditTextDateTimePicker implements FieldValidation.OnFieldValidationSetup
{
    private boolean required;
    private boolean needToUpdate;
    private boolean validateOnFocusLoss = true;
    private View.OnFocusChangeListener focusChangeListener;

    public boolean isNeedToUpdate()
    {
        return needToUpdate;
    }

    public boolean isVisible()
    {
        return getVisibility() == VISIBLE;
    }

    /**
     * Unlike the plain edit text version, this one also clears the error whenever text is present,
     * so picking a value removes an earlier required message.
     */
    public boolean validateRequired(boolean showMessage)
    {
        if (required)
        {
            if (getText().toString().isEmpty())
            {
                if (showMessage)
                    setError(getContext().getString(R.string.campo_obrigatorio));
                return false;
            }
        }

        if (!getText().toString().isEmpty())
        {
            setError(null);
        }

        return true;
    }

    public IonMaterialEditTextDateTime(Context context)
    {
        super(context);
        installListeners();
    }

    public IonMaterialEditTextDateTime(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        installListeners();
    }

    public IonMaterialEditTextDateTime(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        installListeners();
    }

    private void installListeners()
    {
        // Nothing is installed in the layout editor.
        if(isInEditMode())
            return;

        super.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusChangeListener != null)
                focusChangeListener.onFocusChange(v, hasFocus);

            if(!hasFocus && validateOnFocusLoss)
            {
                validateRequired(true);
            }
        });
    }

    @Override
    public boolean isFieldValid()
    {
        // Hidden fields and empty optional fields are valid; otherwise validity is the required
        // check alone, with its message shown.
        return !isVisible()
                || (!required && TextUtils.isEmpty(getText().toString()))
                || validateRequired(true);
    }

    @Override
    public void onSetupFieldValidation(FieldValidation fieldValidation, boolean initialSetup)
    {
        // A hidden rule returns early, so required, needToUpdate and enabled keep their previous
        // values.
        if(!fieldValidation.isVisible())
        {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        required = fieldValidation.isRequired();
        setIsNeedToUpdate(fieldValidation.isNeedToUpdate());
        setEnabled(fieldValidation.isEnabled());
    }

    public void setIsNeedToUpdate(boolean needToUpdate)
    {
        this.needToUpdate = needToUpdate;
    }
}
