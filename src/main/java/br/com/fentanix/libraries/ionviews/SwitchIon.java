/*
 * Switch that applies the shared text style from TextFormatter, using its XML attributes. The
 * one-argument constructor delegates with null attributes.
 */
package br.com.fentanix.libraries.ionviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Switch;

import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SwitchIon extends Switch {

    public SwitchIon(Context context) {
        this(context, null);
    }

    public SwitchIon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor so the preview renders without the style call.
        if (isInEditMode()) return;
        TextFormatter.applyTextViewStyle(this, context, attrs);
    }

    public SwitchIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            TextFormatter.applyTextViewStyle(this, context, attrs);
        }
    }

}
