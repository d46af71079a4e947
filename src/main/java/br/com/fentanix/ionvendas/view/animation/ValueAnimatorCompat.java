/*
 * Public animator facade that forwards every call to a ValueAnimatorImpl engine chosen by
 * ValueAnimatorCompatHelper. The nested types define the engine contract and the listener types.
 * addUpdateListener adapts the engine's argument-less callback into one that receives this
 * wrapper, so callers read the value through getAnimatedValue.
 */
package br.com.fentanix.ionvendas.view.animation;

import android.view.animation.Interpolator;

public class ValueAnimatorCompat {
    private final ValueAnimatorImpl impl;

    ValueAnimatorCompat(ValueAnimatorImpl impl) {
        this.impl = impl;
    }

    abstract static class ValueAnimatorImpl {
        abstract void start();

        abstract void cancel();

        abstract void addUpdateListener(ImplUpdateListener listener);

        abstract boolean isRunning();

        abstract float getValue();

        abstract void setFloatValues(float from, float to);

        abstract void setInterpolator(Interpolator interpolator);

        interface AnimatorListener {
            void onStart();

            void onCancel();

            void onEnd();
        }

        interface ImplUpdateListener {
            void onUpdate();
        }
    }

    public interface AnimatorUpdateListener {
        void onUpdate(ValueAnimatorCompat animator);
    }

    interface ValueAnimatorFactory {
        ValueAnimatorCompat create();
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Null is handed to the engine unchanged instead of being wrapped; the polling engine then
     * clears its listener.
     */
    public void addUpdateListener(final AnimatorUpdateListener listener) {
        if (listener != null)
            impl.addUpdateListener(new ValueAnimatorImpl.ImplUpdateListener() {
                @Override
                public void onUpdate() {
                    listener.onUpdate(ValueAnimatorCompat.this);
                }
            });
        else
            impl.addUpdateListener(null);
    }

    public void cancel() {
        impl.cancel();
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    /**
     * Returns the engine's current value within the range last given to setFloatValues.
     */
    public float getAnimatedValue() {
        return impl.getValue();
    }

}
