/*
 * Runs one Runnable after 300 ms on a single-thread scheduler. Calling restartOrStart while a run
 * is pending cancels it and schedules a fresh 300 ms wait, so rapid calls lead to a single run.
 * start throws if a run is still pending, and cancel, restart and restartOrStart avoid that.
 */
package app.loader.delay;

import android.util.Log;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayedTask {

    private ScheduledThreadPoolExecutor executor;
    /**
     * Null when nothing was scheduled or after cancel, and set by start.
     */
    private ScheduledFuture future;
    private int delayMillis = 300;
    private Runnable task;

    public DelayedTask(Runnable task) {
        Log.d("TaskDelay", "TaskDelay()");
        this.executor = new ScheduledThreadPoolExecutor(1);
        // Let the idle worker thread end; a new one is created for the next schedule.
        this.executor.setKeepAliveTime(delayMillis, TimeUnit.MILLISECONDS);
        this.executor.allowCoreThreadTimeOut(true);
        this.task = task;
    }

    public void cancel() {
        Log.d("TaskDelay", "cancel()");

        if (future != null) {
            // true interrupts the task if it is already running.
            future.cancel(true);
        }

        boolean isRemoved = executor.remove(task);
        String removedText = (isRemoved ? "Removed!" : "Not removed!");
        Log.d("TaskDelay", removedText);

        this.future = null;
        Runtime.getRuntime().gc();
    }

    public void restart() {
        long startMillis = System.currentTimeMillis();
        Log.d("TaskDelay", "delay(): " + startMillis);

        cancel();
        start();
    }

    public boolean isScheduled() {
        // A finished or cancelled run counts as not scheduled, so start may be called again once
        // the task has run.
        boolean result = future != null && !future.isDone() && !future.isCancelled();
        Log.d("TaskDelay", "isExistsTaskScheduled: " + result);

        return result;
    }

    public void start() {
        long startMillis = System.currentTimeMillis();
        Log.d("TaskDelay", "start(): " + startMillis);

        if (isScheduled()) {
            Log.e("TaskDelay", "Tarefa já está agendada!");
            // Only one pending run is allowed, so a second start is refused.
            throw new RuntimeException("Already exists a task scheduled. You should wait for call the start method again.");
        } else {
            this.future = executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
            Log.d("TaskDelay", "Tarefa agendada.");
        }
    }

    public void restartOrStart() {
        if (isScheduled()) {
            // Cancels the pending run and schedules a new one 300 ms from now.
            restart();
        } else {
            start();
        }
    }
}
