/*
 * Runs pending consistency analysis as a one-off background job. schedule registers a job under a
 * fixed id that needs no network and may start at once. onStartJob runs
 * AnalyzeConsistencyManager's processing on a new thread. The job reports its own completion and
 * asks for a reschedule only when processing throws.
 */
package br.com.fentanix.ionvendas.services.util;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import br.com.fentanix.ionvendas.analyzeconsistency.AnalyzeConsistencyManager;
import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import java.util.Objects;

public class AnalyzeConsistencyService extends JobService {

    public static void schedule(final Context context){
        final ComponentName componentName = new ComponentName(context, AnalyzeConsistencyService.class);

        // setOverrideDeadline(0) lets the job run at once. Scheduling again with the same id
        // replaces any pending job.
        final JobInfo job = new JobInfo.Builder(ScheduledService.AnalyzeConsistencyService.getId(),
                                                      componentName)
                                                      .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                                                      .setOverrideDeadline(0)
                                                      .build();

        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if( Objects.nonNull(jobScheduler) ){
            jobScheduler.schedule(job);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(() -> {
            try {
                AnalyzeConsistencyManager.getInstance().processPendingConsistencies();
                jobFinished(params, false);
            } catch (final Exception exception){
                ErrorLogger.logException(exception);
                jobFinished(params, true);
            }
        }).start();

        // Returning true tells the system that work goes on in the thread until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning true asks for a reschedule when the system stops the job early; the worker
        // thread is not interrupted here.
        return true;
    }
}
