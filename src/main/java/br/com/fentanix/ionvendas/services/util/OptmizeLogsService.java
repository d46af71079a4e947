/*
 * Trims stored logs in a periodic background job. schedule does nothing until logs are started.
 * After that it registers a persisted job that runs every six hours, only while the device is
 * idle, and carries the configured number of days to keep logs in its extras. onStartJob reads
 * that number on a new thread and passes it to LogManager.optimizeLogs. Exceptions are logged and
 * swallowed, so the job finishes without asking for a reschedule.
 */
package br.com.fentanix.ionvendas.services.util;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class OptmizeLogsService extends JobService {

    /**
     * Key shared by schedule, which writes the days value, and optimize, which reads it.
     */
    static final String LOG_DAYS_EXTRA = "LOG_DAYS_EXTRA";

    private void optimize(final JobParameters params){
        LogManager.debug("Verificando necessidade de otimização de logs...");

        try {
            LogManager.debug("Executando otimização de logs...");
            final PersistableBundle extra = params.getExtras();

            // Missing extras or a missing key give 0, and negative values are clamped to 0 below;
            // for example, -3 becomes 0.
            final int days = extra != null
                           ? extra.getInt(LOG_DAYS_EXTRA, 0)
                           : 0;

            LogManager
                    .getInstance()
                    .optimizeLogs(Math.max(0, days));

            LogManager.debug("Finalizado!");
        } catch(final Exception exception){
            LogManager.debug("Ocorreu um erro: " + exception.getMessage());
            ErrorLogger.logException(exception);
        }
    }

    public static void schedule(final Context context){
        if( !IonApplication.getInstance().areLogsStarted() ){
            return;
        }

        LogManager.debug("Otimização de logs agendada");

        final PersistableBundle params = new PersistableBundle();
        // The days value is read at scheduling time, so a later config change takes effect only
        // when schedule runs again.
        params.putInt(LOG_DAYS_EXTRA,
                GlobalConfig.getInstance().getValue(GlobalConfig.IONV_KEEP_LOGS_FOR_DAYS).intValue());

        final ComponentName componentName = new ComponentName(context, OptmizeLogsService.class);
        final JobInfo.Builder builder = new JobInfo.Builder(ScheduledService.OptimizeLogsService.getId(),
                                                            componentName);
        // Six hours is 21,600,000 ms.
        builder.setPeriodic(TimeUnit.HOURS.toMillis(6));
        builder.setExtras(params);
        // Persisting keeps the job across reboots, which requires the app to hold the
        // RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true);
        builder.setRequiresDeviceIdle(true);

        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if( Objects.nonNull(jobScheduler) ){
            jobScheduler.schedule(builder.build());
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(() -> {
            optimize(params);
            // Runs after optimize returns, whether or not it caught an error; false means no
            // reschedule.
            jobFinished(params, false);
        }).start();

        return true;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        // Returning true asks for a reschedule if the idle window ends before the work finishes.
        return true;
    }
}
