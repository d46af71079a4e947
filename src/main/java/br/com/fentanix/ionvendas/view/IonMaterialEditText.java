/*
 * Extends a material-style edit text with rules taken from a FieldValidation:
 * onSetupFieldValidation copies visibility, the required flag, length limits, regex validators,
 * auto-validate and helper text onto the view, and isFieldValid checks them later. Each
 * constructor runs installListeners, which appends an emoji-blocking filter and registers an
 * internal focus listener through super. The overridden setter only stores a delegate, which this
 * internal listener calls first, so validation on focus loss is kept. The required flag is saved
 * in a Bundle that wraps the parent state.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IonMaterialEditText extends MaterialEditText implements FieldValidation.OnFieldValidationSetup
{
    /**
     * Only this flag is saved and restored with the instance state.
     */
    private boolean required = false;
    private boolean validateOnFocusLoss = true;
    private boolean needToUpdate = false;
    private View.OnFocusChangeListener focusChangeListener;

    /**
     * Copies the current filters and appends the new one, so filters run in the order they were
     * added; each call appends, with no check for duplicates.
     */
    public void addFilter(InputFilter filter)
    {
        InputFilter[] originalFilters = getFilters();
        List<InputFilter> filters = new ArrayList<>();

        if (originalFilters != null && originalFilters.length > 0)
        {
            filters.addAll(Arrays.asList(originalFilters));
        }

        filters.add(filter);

        InputFilter[] newFilters = new InputFilter[filters.size()];
        filters.toArray(newFilters);
        setFilters(newFilters);
    }

    public void moveCursorToEnd()
    {
        if (!getText().toString().isEmpty())
            setSelection(getText().toString().length());
    }

    public boolean isNeedToUpdate()
    {
        return needToUpdate;
    }

    public boolean isVisible()
    {
        return getVisibility() == VISIBLE;
    }

    public void trimSpaces()
    {
        // Collapses each run of spaces into one and trims the ends, so "  a   b " becomes "a b";
        // only the space character is collapsed.
        if (!getText().toString().isEmpty())
            setText(getText().toString().replaceAll("( +)", " ").trim());
    }

    /**
     * Fails only for a required, empty field; the message is set only when showMessage is true,
     * and an earlier error is not cleared on success.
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

        return true;
    }

    public IonMaterialEditText(Context context)
    {
        super(context);
        installListeners();
    }

    public IonMaterialEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        installListeners();
    }

    public IonMaterialEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        installListeners();
    }

    private void installListeners()
    {
        // In the layout editor neither the filter nor the focus listener is installed.
        if(isInEditMode())
            return;

        addFilter(new EmojiFilter());
        super.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusChangeListener != null)
                focusChangeListener.onFocusChange(v, hasFocus);

            // On focus loss the validators run only on non-empty text, while the required check
            // always runs, so an empty optional field shows no error.
            if(!hasFocus && validateOnFocusLoss)
            {
                if(!TextUtils.isEmpty(getText().toString()))
                    validate();
                validateRequired(true);
            }
        });
    }

    @Override
    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public boolean isFieldValid()
    {
        moveCursorToEnd();

        // Hidden fields and empty optional fields count as valid; otherwise the required check,
        // the validators and the character count must all pass, and && skips the later checks once
        // one fails.
        return !isVisible()
                || (!required && TextUtils.isEmpty(getText().toString()))
                || (validateRequired(true) && validate() && isCharactersCountValid());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            this.required = bundle.getBoolean("required");
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        }
        else
        {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("required", this.required);
        return bundle;
    }

    @Override
    public void onSetupFieldValidation(FieldValidation fieldValidation, boolean initialSetup)
    {
        // A hidden rule returns early, so required, the limits and the validators keep their
        // previous values.
        if(!fieldValidation.isVisible())
        {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        required = fieldValidation.isRequired();
        if (fieldValidation.getMinimumLength() != null)
            setMinCharacters(fieldValidation.getMinimumLength());
        if (fieldValidation.getMaximumLength() != null)
            setMaxCharacters(fieldValidation.getMaximumLength());
        setEnabled(fieldValidation.isEnabled());
        if (fieldValidation.getRegexValidators() != null && !fieldValidation.getRegexValidators().isEmpty())
        {
            // Validators accumulate across calls, so running the setup twice attaches each one
            // twice.
            for (int i = 0; i < fieldValidation.getRegexValidators().size(); i++)
            {
                addValidator((METValidator) fieldValidation.getRegexValidators().get(i));
            }
        }
        setIsNeedToUpdate(fieldValidation.isNeedToUpdate());
        setAutoValidate(fieldValidation.isAutoValidate());
        if(!TextUtils.isEmpty(fieldValidation.getHelperText()))
            setHelperText(fieldValidation.getHelperText());
    }

    public void setIsNeedToUpdate(boolean needToUpdate)
    {
        this.needToUpdate = needToUpdate;
    }

    @Override
    public void setMaxCharacters(int max)
    {
        // Also adds a LengthFilter so typing stops at max; older filters stay, so the smallest max
        // set so far wins.
        super.setMaxCharacters(max);

        addFilter(new InputFilter.LengthFilter(max));
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener)
    {
        // Stores the delegate rather than replacing the internal listener, which forwards each
        // focus change to it.
        this.focusChangeListener = focusChangeListener;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public void setValidateWhenLessFocus(boolean validate)
    {
        validateOnFocusLoss = validate;
    }

    private class EmojiFilter implements InputFilter
    {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // Rejects the whole insertion with an empty replacement if any char is a surrogate,
            // which is how characters outside the basic plane such as most emoji arrive, or an
            // OTHER_SYMBOL; returning null keeps the source as typed.
            for (; start < end; ++start)
            {
                int type = Character.getType(source.charAt(start));
                switch (type)
                {
                    case Character.SURROGATE:
                    case Character.OTHER_SYMBOL:
                        return "";
                }
            }
            return null;
        }
    }
}
