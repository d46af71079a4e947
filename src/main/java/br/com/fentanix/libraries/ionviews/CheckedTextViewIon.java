/*
 * Checked text view that styles its text through TextFormatter using its XML attributes, except
 * inside the layout editor.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class CheckedTextViewIon extends CheckedTextView {

    public CheckedTextViewIon(Context context) {
        this(context, null);
    }

    public CheckedTextViewIon(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public CheckedTextViewIon(Context context, AttributeSet attrs, int defStyle) {
        // This form also receives a default style attribute and then applies the same
        // TextFormatter styling after the superclass constructor.
        super(context, attrs, defStyle);

        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }
}
