/*
 * Creates ValueAnimatorCompat instances, picking the engine from the running API level.
 */
package br.com.fentanix.ionvendas.view.animation;

import android.os.Build;

public class ValueAnimatorCompatHelper {
    public static final ValueAnimatorCompat.ValueAnimatorFactory FACTORY =
        new ValueAnimatorCompat.ValueAnimatorFactory() {
            @Override
            public ValueAnimatorCompat create() {
                // From HONEYCOMB_MR1 on, the platform ValueAnimator is used; older versions get
                // the Handler-driven polling engine.
                return new ValueAnimatorCompat(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ?
                    new NativeValueAnimatorImpl() :
                    new PollingValueAnimatorImpl());
            }
        };

    public static ValueAnimatorCompat create() {
        return FACTORY.create();
    }
}
