/*
 * Chronometer whose two- and three-argument constructors pass the view, its context and its XML
 * attributes to TextFormatter.applyTextViewStyle, skipping that call in the layout editor preview;
 * the context-only constructor delegates with null attributes.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class ChronometerIon extends Chronometer {

    public ChronometerIon(Context context) {
        this(context, null);
    }

    public ChronometerIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (! isInEditMode()) TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public ChronometerIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (! isInEditMode()) TextFormatter.applyTextViewStyle(this, context, attrs);
    }

}
