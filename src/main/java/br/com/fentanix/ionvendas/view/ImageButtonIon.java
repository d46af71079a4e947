/*
 * ImageButton tinted from XML attributes that also follows a FieldValidation: visibility and
 * enabled state come from it, and the icon turns grey while disabled. defaultColor keeps the icon
 * tint read from XML so it can be restored when the field is enabled again.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

public class ImageButtonIon extends ImageButton implements FieldValidation.OnFieldValidationSetup {

    /**
     * A button built without attributes keeps white, because the one-argument constructor never
     * calls readAttributes.
     */
    private @ColorInt int defaultColor = Color.WHITE;

    public ImageButtonIon(Context context) {
        super(context);
    }

    public ImageButtonIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ImageButtonIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImageButtonIon, 0, 0);
        if (typedArray == null) return;
        try {
            // The assignment stores the tint in defaultColor and applies it in one step; a missing
            // attribute gives white.
            setColorFilter(defaultColor = typedArray.getColor(R.styleable.ImageButtonIon_ibi_iconColor, Color.WHITE));
            if (getBackground() != null) {
                // SRC_IN paints the background in the given color while keeping its alpha shape;
                // when the attribute is missing the default is transparent, which hides the
                // background.
                getBackground().setColorFilter(typedArray.getColor(R.styleable.ImageButtonIon_ibi_backgroundColor, getResources().getColor(android.R.color.transparent)), PorterDuff.Mode.SRC_IN);
            }
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public void onSetupFieldValidation(FieldValidation fieldValidation, boolean validationForm) {
        setVisibility(fieldValidation.isVisible() ? View.VISIBLE : View.GONE);

        setEnabled(fieldValidation.isEnabled());
        // isEnabled is read back after setEnabled, so the tint matches the state that was actually
        // applied.
        if (isEnabled()) {
            setColorFilter(defaultColor);
        } else {
            // The disabled grey depends on the theme: grey_300 on a light theme, grey_700 on a
            // dark one.
            setColorFilter(getResources().getColor(ThemeHelper.isLightTheme()?R.color.grey_300:R.color.grey_700));
        }
    }

    @Override
    public boolean isFieldValid() {
        // There is nothing to check, so the button never fails validation.
        return true;
    }
}
