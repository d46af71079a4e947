/*
 * Holds a shared fast-out-slow-in interpolator and a linear interpolation helper for the animation
 * classes.
 */
package br.com.fentanix.ionvendas.view.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

public class InterpolatorUtils {
    public static final Interpolator FAST_OUT_SLOW_IN;

    /**
     * Moves fraction of the way from start to end, so lerp(10, 20, 0.25) = 10 + 0.25 × 10 = 12.5;
     * fractions outside 0 to 1 extrapolate past the ends.
     */
    static float lerp(float startValue, float endValue, float fraction) {
        return startValue + (fraction * (endValue - startValue));
    }

    // only one of the interpolators created here is kept
    static {
        new LinearInterpolator();
        FAST_OUT_SLOW_IN = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
    }
}
