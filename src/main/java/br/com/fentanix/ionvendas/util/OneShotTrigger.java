/*
 * Fires a callback at most once: the first trigger call marks the trigger done and notifies the
 * listener, and later calls do nothing.
 */
package br.com.fentanix.ionvendas.util;

public class OneShotTrigger
{
    public interface Callback {
        void onTriggered();
    }

    private boolean done = false;
    private Callback listener;

    public synchronized void trigger(String who) {

        if (!done) {
            done = true;
            if (listener != null) {
                listener.onTriggered();
            }
        }

    }

    public synchronized boolean isDone() {
        return done;
    }

    /**
     * A listener set after the first trigger is never called.
     */
    public void setListener(Callback callback) {
        listener = callback;
    }


}
