/*
 * Deletes old files from the app's temp directory as a one-off background job. schedule registers
 * a job under its fixed id with no network requirement and an override deadline of zero.
 * onStartJob scans the directory on a new thread and removes each plain file last modified more
 * than 29 days ago, logging for each file whether the delete worked. Any exception ends the job
 * with a reschedule request.
 */
package br.com.fentanix.ionvendas.services.util;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Objects;

import org.joda.time.LocalDateTime;

public class CheckInternalFilesExpirationService extends JobService {

    public static void schedule(final Context context){
        final ComponentName componentName = new ComponentName(context, CheckInternalFilesExpirationService.class);

        final JobInfo job = new JobInfo.Builder(ScheduledService.CheckInternalFilesExpirationService.getId(),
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

        new Thread( () ->  {

            try {
                // Remove os arquivos temporários modificados há mais de 29 dias
                final LocalDateTime dateSearch = LocalDateTime.now().minusDays(29);

                // Directories are skipped, and only direct entries are listed, so files inside
                // subdirectories are never checked. lastModified is read as epoch milliseconds and
                // turned into a local date-time.
                final FileFilter fileFilter =
                        filePath -> filePath.isFile() && new LocalDateTime(filePath.lastModified()).isBefore(dateSearch);

                final java.io.File ionFiles = ResourcesUtil.getTempDirectory();

                if( ionFiles.exists()) {
                    // listFiles returns null when the directory cannot be read, and the check
                    // below handles that case.
                    final File[] filesToBeDeleted = ionFiles.listFiles(fileFilter);

                    if( !Objects.isNull(filesToBeDeleted)){
                        for( final File fileToDelete : filesToBeDeleted ) {
                            // A failed delete is only logged and does not fail the job.
                            if(fileToDelete.delete()) {
                                Log.d("CheckInternalFile", "File deleted: "  +
                                                            fileToDelete.getName());
                            } else {
                                Log.d("CheckInternalFile","It was not possible to delete this file: " +
                                                            fileToDelete.getName());
                            }

                        }
                    }
                }

                jobFinished(params, false);
            } catch(final Exception exception ){
                Log.e("CheckInternalFile", "Error processing files", exception);
                jobFinished(params, true);
            }

        }).start();

        // Returning true keeps the job open until the thread calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks for a reschedule if the system stops the job before it finishes.
        return true;
    }
}
