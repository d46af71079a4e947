/*
 * Runs a value animation without the platform animator by polling the uptime clock. start records
 * the start time and posts onFrame to the main-thread handler. Each frame computes the elapsed
 * fraction, applies the interpolator and notifies the update listener, then reposts itself every
 * 10 ms until the fixed 200 ms duration has passed. getValue maps the latest fraction onto the
 * range given to setFloatValues.
 */
package br.com.fentanix.ionvendas.view.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class PollingValueAnimatorImpl extends ValueAnimatorCompat.ValueAnimatorImpl {
    /**
     * Bound to the main looper, so frames and listener calls run on the main thread whichever
     * thread calls start.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final Runnable frameCallback = this::onFrame;
    private final float[] values = new float[2];
    private Interpolator interpolator;
    private long duration = 200;
    private long startTime;
    private float fraction;
    private boolean running;
    private ImplUpdateListener updateListener;
    private AnimatorListener listener;

    /**
     * Advances the animation by one frame and schedules the next one while running.
     */
    private void onFrame() {
        if (running) {
            // Example: 100 ms after start, with the 200 ms duration, t is 0.5; past 200 ms it is
            // clamped to 1, so the last update sees the end value.
            float t = ClampUtils.clamp((float) (SystemClock.uptimeMillis() - startTime) / duration, 0, 1);
            fraction = interpolator != null ? interpolator.getInterpolation(t) : t;
            // update
            if (updateListener != null)
                updateListener.onUpdate();
            if (SystemClock.uptimeMillis() >= startTime + duration) {
                running = false;
                if (listener != null) {
                    listener.onEnd();
                }
            }
        }
        if (running)
            HANDLER.postDelayed(frameCallback, 10);
    }

    @Override
    public void cancel() {
        running = false;
        HANDLER.removeCallbacks(frameCallback);
        if (listener != null) {
            listener.onCancel();
            listener.onEnd();
        }
    }

    /**
     *
     * @return getAnimatedFraction
     */
    public float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public float getValue() {
        // With values 0 and 50 and a fraction of 0.5 this returns 25; the fraction has already
        // been through the interpolator.
        return InterpolatorUtils.lerp(values[0], values[1], getAnimatedFraction());
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setFloatValues(float from, float to) {
        values[0] = from;
        values[1] = to;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void addUpdateListener(ImplUpdateListener listener) {
        // Keeps a single listener, so a second call replaces the first.
        this.updateListener = listener;
    }

    @Override
    public void start() {
        // Calling start while already running does nothing, so the clock is not restarted.
        if (!running) {
            if (interpolator == null)
                interpolator = new AccelerateDecelerateInterpolator();
            startTime = SystemClock.uptimeMillis();
            running = true;
            fraction = 0;
            if (listener != null)
                listener.onStart();
            HANDLER.postDelayed(frameCallback, 10);
        }
    }
}
