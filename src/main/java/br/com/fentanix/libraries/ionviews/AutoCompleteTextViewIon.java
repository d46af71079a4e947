/*
 * Auto-complete text field that applies TextFormatter's text style from its XML attributes when it
 * is created, except inside the layout editor.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class AutoCompleteTextViewIon extends AutoCompleteTextView {

    public AutoCompleteTextViewIon(Context context) {
        // Delegates with null attributes, so the style is still applied, just without any XML
        // values.
        this(context, null);
    }

    public AutoCompleteTextViewIon(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public AutoCompleteTextViewIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }
}
