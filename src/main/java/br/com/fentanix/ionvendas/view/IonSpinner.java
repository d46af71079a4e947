/*
 * Spinner that takes its required, enabled, visibility and needToUpdate settings from a
 * FieldValidation and reports validity by inspecting the selected item. validateSelection draws a
 * red border around the selected view when a required spinner has no real choice, and resets that
 * border on every check. The required flag is saved and restored in a Bundle around the parent's
 * state.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Spinner;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

public class IonSpinner extends Spinner implements FieldValidation.OnFieldValidationSetup
{
    private boolean required = false;
    private boolean needToUpdate = false;

    public boolean isNeedToUpdate()
    {
        return needToUpdate;
    }

    public boolean isVisible()
    {
        return getVisibility() == VISIBLE;
    }

    /**
     * Each check first gives the selected view an empty background and zero padding, which removes
     * a border left by an earlier failure. A required spinner fails when nothing is selected or
     * the item's upper-cased text contains "NENHUM"; with showMessage the failure adds a 4 px red
     * stroke and 12/6 padding instead of an error text. With no selected view the method returns
     * true without checking.
     */
    public boolean validateSelection(boolean showMessage)
    {
        if(getSelectedView() != null)
        {
            ClipboardHelper.setBackground(getSelectedView(), new GradientDrawable());
            getSelectedView().setPadding(0, 0, 0, 0);
            if (required)
            {
                if(getSelectedItem() == null || getSelectedItem().toString().toUpperCase().contains("NENHUM"))
                {
                    if (showMessage)
                    {
                        GradientDrawable border = new GradientDrawable();
                        border.setShape(GradientDrawable.RECTANGLE);
                        border.setStroke(4, getResources().getColor(R.color.red_500));
                        getSelectedView().setPadding(12, 6, 12, 6);
                        ClipboardHelper.setBackground(getSelectedView(), border);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    public IonSpinner(Context context)
    {
        super(context);
    }

    public IonSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IonSpinner(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFieldValid()
    {
        // A hidden spinner is always valid; a visible one shows the border whenever it fails.
        return !isVisible() || validateSelection(true);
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
        // A hidden rule returns early, leaving required, enabled and needToUpdate unchanged.
        if(!fieldValidation.isVisible())
        {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        required = fieldValidation.isRequired();
        setEnabled(fieldValidation.isEnabled());
        setIsNeedToUpdate(fieldValidation.isNeedToUpdate());
    }

    public void setIsNeedToUpdate(boolean needToUpdate)
    {
        this.needToUpdate = needToUpdate;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }
}
