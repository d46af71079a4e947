/*
 * Backs ValueAnimatorCompat with the platform ValueAnimator, forwarding each call to the single
 * animator created in the constructor.
 */
package br.com.fentanix.ionvendas.view.animation;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class NativeValueAnimatorImpl extends ValueAnimatorCompat.ValueAnimatorImpl {

    final ValueAnimator animator;

    NativeValueAnimatorImpl() {
        animator = new ValueAnimator();
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void addUpdateListener(final ImplUpdateListener listener) {
        // Every call adds another platform listener, so listeners accumulate; the animated value
        // is not passed on, and callers read it through getValue.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                listener.onUpdate();
            }
        });
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    @Override
    public float getValue() {
        // The cast unboxes a Float, so setFloatValues must have been called before the first read.
        return (float) animator.getAnimatedValue();
    }
}
