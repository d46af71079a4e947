/*
 * Button that applies TextFormatter's text style from its attributes when it is created, except
 * inside the layout editor.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class ButtonIon extends Button {

    public ButtonIon(Context context) {
        // The delegated constructor already applies the text style and runs applyStyle, so
        // applyStyle runs a second time below; anything added to it must tolerate that.
        this(context, null);

        if (!isInEditMode()) {
            applyStyle();
        }
    }

    public ButtonIon(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            TextFormatter.applyTextViewStyle(this, context, attrs);
            applyStyle();
        }
    }

    public ButtonIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            TextFormatter.applyTextViewStyle(this, context, attrs);
            applyStyle();
        }
    }

    private void applyStyle() {
    }
}
