/*
 * Shows a short Toast at most once per two-second window. If a listener is set, it is told when
 * that window passes with no suppressed show inside it.
 */
package br.com.fentanix.libraries.ionutilities;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ThrottledToast {

    public interface Listener {

        void onDismissed();

    }

    private Context context;
    private Listener listener;
    private long lastShownTime;
    /**
     * Serves as both the throttle window and the delay before dismissTask runs.
     */
    private long intervalMillis = 2000;
    private String message = null;
    private boolean pending = false;
    private boolean forced = false;
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // A show suppressed since the last scheduling sets pending and skips the callback;
            // pending is cleared either way.
            if (!pending || forced) {
                if (getListener() != null) {
                    getListener().onDismissed();
                }
            }
            pending = false;
        }
    };

    /**
     * Built with the constructing thread's Looper, so the object must be created on a thread that
     * has one.
     */
    private Handler handler = new Handler();

    public ThrottledToast() {
    }

    public ThrottledToast(Context context, String message) {
        this();
        this.context = context;
        this.message = message;
    }

    public ThrottledToast(Context context, int message) {
        this(context, context.getString(message));
    }

    private void scheduleDismiss() {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, intervalMillis);
    }

    public Listener getListener() {
        return listener;
    }

    public boolean show() {
        // Returns true when suppressed: a call 500 ms after the last shown toast only marks
        // pending.
        if (lastShownTime + intervalMillis > System.currentTimeMillis()) {
            pending = true;
            return true;
        } else {
            pending = false;

        if (getListener() != null) {
            scheduleDismiss();
        }

            // A null message shows nothing but still restarts the window below.
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            lastShownTime = System.currentTimeMillis();
            return false;
        }
    }

}
