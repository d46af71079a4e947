/*
 * Registers and runs a one-off job that, once any network connection is available, refreshes the
 * recommendation data through RecommendationManager.updateDatabase on a worker thread, and asks
 * for a retry when that update throws.
 */
package br.com.fentanix.ionvendas.services.ia;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class DownloadRecomendationSystemDataService extends JobService {

    public static void schedule(Context context) {
        ComponentName componentName = new ComponentName(context, DownloadRecomendationSystemDataService.class);
        // Scheduling again under the same ScheduledService id replaces a pending job with that id.
        JobInfo jobInfo = new JobInfo.Builder(ScheduledService.DownloadRecomendationSystemDataService.getId(), componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The update runs off the main thread; returning true below keeps the job active until
        // this thread calls jobFinished.
        new Thread(() -> {
            boolean jobNeedsReschedule = false;
            try {
                RecommendationManager.updateDatabase(getApplicationContext());
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
                // A failed update asks the system to run the job again later, following its
                // backoff policy.
                jobNeedsReschedule = true;
            } finally {
                jobFinished(params, jobNeedsReschedule);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks for the job to be rescheduled when the system stops it before it
        // finishes.
        return true;
    }
}
