/*
 * ExtractEditText subclass that applies TextFormatter's text view style from its attributes, like
 * EditTextIon, but holds no value or format.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.inputmethodservice.ExtractEditText;
import android.util.AttributeSet;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class ExtractEditTextIon extends ExtractEditText {

    public ExtractEditTextIon(Context context){
        this(context, null);
    }

    public ExtractEditTextIon(Context context, AttributeSet att){
        super(context, att);
        // Styling is skipped in the layout editor; the one-argument constructor reaches here with
        // null attributes.
        if(isInEditMode())
            return;
        TextFormatter.applyTextViewStyle(this, context, att);
    }

    public ExtractEditTextIon(Context context, AttributeSet att, int defStyleAttr) {
        super(context, att, defStyleAttr);
        if(isInEditMode())
            return;
        TextFormatter.applyTextViewStyle(this, context, att);
    }
}
