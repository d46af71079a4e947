/*
 * Runs tasks on one shared scheduled thread pool and wraps each task so that a RuntimeException is
 * logged through ErrorLogger instead of being lost inside the discarded Future.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutor {

    private final static List<Future<?>> futureTasks = new ArrayList<>();
    private static final ThreadLocal<Future<?>> currentTaskHolder = new ThreadLocal<>();

    /**
     * The pool size is twice the processor count; for example, 4 cores give 8 threads.
     */
    public final static Executor executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    private static Executor currentExecutor = executor;

    /**
     * A positive delay needs a ScheduledExecutorService, otherwise IllegalArgumentException is
     * thrown. With no delay the task is submitted and its Future returned, or, for a plain
     * Executor, run through execute and null is returned.
     */
    private static Future<?> schedule(Runnable runnable, long delay) {

        Future<?> task = null;

        if (delay > 0) {
            if (!(currentExecutor instanceof ScheduledExecutorService)) {
                throw new IllegalArgumentException("O executor atual não suporta agendamento (scheduling)");
            }

            task = ((ScheduledExecutorService) currentExecutor).schedule(runnable, delay, TimeUnit.MILLISECONDS);
        } else {
            if (currentExecutor instanceof ExecutorService) {
                task = ((ExecutorService) currentExecutor).submit(runnable);
            } else {
                currentExecutor.execute(runnable);
            }
        }

        return task;
    }

    /**
     * Always schedules with delay 0, so it never takes the scheduling branch. Only
     * RuntimeException is caught; Errors are not logged here.
     */
    public static void execute(final Runnable task) {
        schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    ErrorLogger.logException(e);
                }
            }
        }, 0);
    }
}
