package br.com.fentanix.libraries.ionutilities;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action on the main thread once the calls to schedule stop for a moment: each call
 * restarts the wait.
 */
public class Debouncer {

    private static final long DELAY_MILLIS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable action;

    public Debouncer(Runnable action) {
        this.action = action;
    }

    public void schedule() {
        handler.removeCallbacks(action);
        handler.postDelayed(action, DELAY_MILLIS);
    }
}
