/*
 * Timer-driven watchdog. start arms it and schedules one task that checks, every checkEveryMillis,
 * whether timeoutMillis has passed since the last arm, and reset re-arms it. While it is armed and
 * not expired, the listener gets onWaiting. Each expiry below maxRetries re-arms and reports
 * onRetry, and the expiry that reaches maxRetries reports onTimeout and stops the timer.
 */
package br.com.fentanix.libraries.ionutilities.watchdog;

import java.util.Timer;
import java.util.TimerTask;

public class Watchdog {

    private Timer timer;
    private long lastResetTime;
    private int retryCount = 0;
    private int timeoutMillis;
    private int maxRetries;
    /**
     * Once this is true, arm does nothing, so reset after stop has no effect; start also refuses a
     * second run because timer stays set.
     */
    private boolean stopped = false;
    private boolean awaitingResponse = false;
    private WatchdogListener handler;

    public interface WatchdogListener {
        public void onWaiting(long lastResetTime);

        public void onRetry(long lastResetTime, int retryCount);

        public void onTimeout(long lastResetTime, int retryCount);
    }

    public boolean isStopped() {
        return stopped;
    }

    private void arm(boolean resetRetry) {
        if (stopped) return;

        this.lastResetTime = System.currentTimeMillis();
        awaitingResponse = true;

        if (resetRetry) retryCount = 0;
    }

    public synchronized void reset() {
        arm(true);
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            boolean expired, waiting;
            long resetTime;
            int count;
            // The state is read and changed under the lock, but the handler is called outside it,
            // because onTimeout may wait for a thread that is calling reset.
            synchronized (Watchdog.this) {
                // The comparison is strict: armed at 1000 with timeoutMillis 500, a check at 1500
                // is not expired and one at 1501 is.
                expired = lastResetTime + timeoutMillis < System.currentTimeMillis();
                waiting = awaitingResponse;
                if (expired) {
                    // With maxRetries 3, the first two expiries re-arm and report onRetry with
                    // counts 1 and 2; the third reaches 3, is not re-armed and leads to onTimeout.
                    // With maxRetries 0 or 1, the first expiry times out.
                    retryCount++;
                    if (retryCount < maxRetries)
                        arm(false);
                    // Cleared so onWaiting is not reported again until reset arms the watchdog.
                    awaitingResponse = false;
                }
                resetTime = lastResetTime;
                count = retryCount;
            }
            if (!expired) {
                if (waiting)
                    handler.onWaiting(resetTime);
            } else if (count < maxRetries) {
                handler.onRetry(resetTime, count);
            } else {
                handler.onTimeout(resetTime, count);
                // This runs on the timer thread; cancelling a Timer from its own task is allowed
                // and lets the current run finish.
                stop();
            }
        }
    };

    public synchronized Watchdog start(int checkEveryMillis, int timeoutMillis, int retryCount,
                                       WatchdogListener handler) {
        if (timer != null)
            throw new RuntimeException("O watchdog já está sendo executado.");

        if (handler == null)
            throw new RuntimeException("O handler nao pode ser nulo.");

        this.timeoutMillis = timeoutMillis;
        this.maxRetries = retryCount;
        this.handler = handler;

        arm(true);

        timer = new Timer();
        // checkEveryMillis serves as both the first delay and the period, and it must be positive
        // or Timer throws IllegalArgumentException.
        timer.scheduleAtFixedRate(timerTask, checkEveryMillis, checkEveryMillis);

        return this;
    }

    public synchronized void stop() {
        if (timer == null)
            throw new RuntimeException("O watchdog ainda nao foi iniciado.");

        if (!stopped) {
            timer.cancel();
            stopped = true;
        }
    }
}
