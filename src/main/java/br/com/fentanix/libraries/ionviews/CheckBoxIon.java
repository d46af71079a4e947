/*
 * Check box that applies TextFormatter's text style from its attributes when it is created, except
 * inside the layout editor.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class CheckBoxIon extends CheckBox {

    public CheckBoxIon(Context context) {
        // Passes null attributes on, so the two-argument constructor applies the style once with
        // no XML values.
        this(context, null);
    }

    public CheckBoxIon(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public CheckBoxIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }
}
