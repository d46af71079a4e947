/*
 * CompoundButton subclass that passes itself, its context and its XML attributes to
 * TextFormatter.applyTextViewStyle after the superclass constructor, except while isInEditMode
 * reports a layout editor preview. The context-only constructor delegates with null attributes, so
 * the style call still runs.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class CompoundButtonIon extends CompoundButton {

    public CompoundButtonIon(Context context) {
        this(context, null);
    }

    public CompoundButtonIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (! isInEditMode()) TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public CompoundButtonIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (! isInEditMode()) TextFormatter.applyTextViewStyle(this, context, attrs);
    }

}
