/*
 * DigitalClock that, outside the layout editor preview, passes itself, its context and its XML
 * attributes to TextFormatter.applyTextViewStyle; the context-only constructor forwards null
 * attributes.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class DigitalClockIon extends DigitalClock {

    public DigitalClockIon(Context context) {
        this(context, null);
    }

    public DigitalClockIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (! isInEditMode()) TextFormatter.applyTextViewStyle(this, context, attrs);
    }

}
