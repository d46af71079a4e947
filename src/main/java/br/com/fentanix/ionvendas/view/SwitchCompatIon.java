package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

/**
 * A SwitchCompat that applies the shared text style. Styling is skipped in edit mode so layout
 * previews still render.
 */
public class SwitchCompatIon extends SwitchCompat {

    public SwitchCompatIon(Context context) {
        this(context, null);
    }

    public SwitchCompatIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public SwitchCompatIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            TextFormatter.applyTextViewStyle(this, context, attrs);
    }
}
