/*
 * Extends the library CircleButton with pass-through constructors and a private helper that loads
 * msf_interpolator from resources.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import at.markushi.ui.CircleButton;

import br.com.fentanix.ionvendas.R;

public class CircleButtonIon extends CircleButton {
    public CircleButtonIon(Context context) {
        super(context);
    }

    public CircleButtonIon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleButtonIon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads a new Interpolator instance on each call, using this view's context.
     */
    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(
                getContext(), R.interpolator.msf_interpolator
        );
    }
}
