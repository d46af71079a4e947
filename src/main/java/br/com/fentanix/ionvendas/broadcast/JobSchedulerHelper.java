/*
 * Two static entry points: one cancels every job listed in ScheduledService, and the other asks
 * each background service to schedule itself.
 */
package br.com.fentanix.ionvendas.broadcast;

import android.app.job.JobScheduler;
import android.content.Context;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.services.ia.ProjecaoVendaService;
import br.com.fentanix.ionvendas.services.image.CheckImagesConsistencyService;
import br.com.fentanix.ionvendas.services.image.CleanImagesService;
import br.com.fentanix.ionvendas.services.util.OptmizeLogsService;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class JobSchedulerHelper {

    public static void cancelAllJobs(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Without a scheduler service there is nothing to cancel, so the method returns quietly.
        if (jobScheduler == null) return;
        for (ScheduledService service : ScheduledService.values()) {
            // Each cancel is guarded on its own, so a failure on one id is logged and the loop
            // goes on with the remaining ids.
            try {
                jobScheduler.cancel(service.getId());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    /**
     * Passes the application context from IonApplication to each of the four scheduling calls in
     * turn. What each service runs, and when, is set by that service.
     */
    public static void startBackgroundServices(Context context) {
        OptmizeLogsService.schedule(IonApplication.getInstance().getApplicationContext());
        CleanImagesService.schedule(IonApplication.getInstance().getApplicationContext());
        CheckImagesConsistencyService.schedule(IonApplication.getInstance().getApplicationContext());
        ProjecaoVendaService.updateSchedule(IonApplication.getInstance().getApplicationContext());
    }

}
