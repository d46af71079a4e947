/*
 * ToggleButton that applies the shared text style from TextFormatter with its XML attributes. The
 * one-argument constructor passes null attributes.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class ToggleButtonIon extends ToggleButton {

    public ToggleButtonIon(Context context) {
        this(context, null);
    }

    public ToggleButtonIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor so the preview renders without the style call.
        if (isInEditMode()) return;
        TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public ToggleButtonIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) return;
        TextFormatter.applyTextViewStyle(this, context, attrs);
    }
}
