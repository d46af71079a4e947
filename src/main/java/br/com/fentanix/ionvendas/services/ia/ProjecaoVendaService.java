/*
 * Checks every hour how far the day's sales fall behind a projection and posts a sales tip when
 * that gap grows. updateSchedule registers or cancels the hourly job depending on the license.
 * onStartJob runs checkSalesProjection on a worker thread. checkSalesProjection reads
 * SalesProjection and keeps two values in Prefs: the last computed delay and a count of
 * notifications sent. Each notification sent raises the bar for the next one. resetCounters clears
 * that shared state so the next check starts fresh.
 */
package br.com.fentanix.ionvendas.services.ia;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;

import br.com.fentanix.ionvendas.inteligencia.SalesProjection;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

/**
 * JobService que verifica, a cada hora, o atraso das vendas do dia em relacao a projecao
 * e notifica o vendedor quando o atraso aumenta.
 */
public class ProjecaoVendaService extends JobService {

    /**
     * With the stored delay removed, the next check treats its own delay as the previous one; with
     * the count at zero, that check notifies if the delay is at least 0.5 and the time is within
     * working hours.
     */
    public static void resetCounters() {
        Prefs.remove("atraso_recente");
        Prefs.putInt("count_notifications_projecao", 0);
    }

    /**
     * Call again whenever license access may change: with access the job runs every hour and
     * survives reboots, without it any scheduled run is cancelled.
     */
    public static void updateSchedule(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (LicenseChecks.hasIaProjecaoAccess()) {
            ComponentName componentName = new ComponentName(context, ProjecaoVendaService.class);
            JobInfo.Builder builder = new JobInfo.Builder(ScheduledService.ProjecaoVendaService.getId(), componentName);
            builder.setPeriodic(TimeUnit.HOURS.toMillis(1));
            builder.setPersisted(true);
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        } else {
            if (jobScheduler != null) {
                jobScheduler.cancel(ScheduledService.ProjecaoVendaService.getId());
            }
        }
    }

    public static void checkSalesProjection(Context context) {
        // The target is refreshed on every check, while today's figures are reloaded only when
        // SalesProjection reports them as stale.
        SalesProjection.getInstance().refreshTarget();
        if (SalesProjection.getInstance().isStale()) {
            SalesProjection.getInstance().refreshToday();
        }
        double expectedMinimum = SalesProjection.getInstance().getProjection();
        double salesGoal = SalesProjection.getInstance().getTarget();
        Pair<Integer, Integer> workingHoursRange = SalesProjection.getInstance().getHourRange();

        LocalDateTime now = LocalDateTime.now();
        LocalDateTime startDate = now.withTime(workingHoursRange.first, 0, 0, 0);
        LocalDateTime endDate = now.withTime(workingHoursRange.second, 0, 0, 0);

        // After the end hour nothing is computed or stored, so the saved delay keeps its last
        // in-day value.
        if (now.isAfter(endDate)) {
            return;
        }

        // The working span and the elapsed part are both counted in minutes, and the elapsed part
        // is zero before the start hour.
        int workingHours = Minutes.minutesBetween(startDate, endDate).getMinutes();
        float spentHoursInWorkingDay;
        if (now.isBefore(startDate)) {
            spentHoursInWorkingDay = 0.0F;
        } else {
            spentHoursInWorkingDay = Minutes.minutesBetween(startDate, now).getMinutes();
        }

        SalesProjection salesProjection = SalesProjection.getInstance();
        float totalHours = workingHours;
        double projectedSales = salesProjection.getScaledProjection(totalHours, spentHoursInWorkingDay);

        // Example: expectedMinimum 1200, salesGoal 300, a 600-minute day with 300 minutes spent
        // gives (900 / 300) / (1200 / 600) - 1 = 3 / 2 - 1 = 0.5.
        double currentDelay = (expectedMinimum - salesGoal) / (totalHours - spentHoursInWorkingDay) / (expectedMinimum / workingHours) - 1;
        // After a reset the previous delay defaults to the current one, and the new value is
        // stored before the threshold test, so every in-day check updates it.
        double lastDelay = Prefs.getDouble("atraso_recente", currentDelay);
        Prefs.putDouble("atraso_recente", currentDelay);

        if (currentDelay < 0.5) {
            return;
        }

        int countNotifications = Prefs.getInt("count_notifications_projecao", 0);
        // Each notification already sent raises the required growth by 0.15; after two, the delay
        // must exceed the previous one by at least 0.3.
        double adjust = 0.15 * countNotifications;

        // Both bounds are strict, so a check exactly on the start hour does not notify.
        boolean correctTimeToSend = (now.isAfter(startDate) && now.isBefore(endDate));

        if (correctTimeToSend && currentDelay >= lastDelay + adjust) {
            NotificationsManager.getInstance().notifySalesTip(context, salesGoal, projectedSales);
            countNotifications++;
            Prefs.putInt("count_notifications_projecao", countNotifications);
        }
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(() -> {
            try {
                checkSalesProjection(getApplicationContext());
                // A successful run needs no retry; a thrown exception is reported to Crashlytics
                // and requests one.
                jobFinished(params, false);
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                jobFinished(params, true);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
