/*
 * Refreshes the recommendation data off the main thread: enqueueDownload queues a JobIntentService
 * job, and onHandleWork runs RecommendationManager.updateDatabase on the worker thread, logging
 * any exception so it never leaves the service.
 */
package br.com.fentanix.ionvendas.services.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class DownloadRecomendationSystemDataService extends JobIntentService {

    public static void enqueueDownload(Context context) {
        Intent intent = new Intent(context, DownloadRecomendationSystemDataService.class);
        // JobIntentService expects one fixed job id per service class, so every enqueue uses
        // 10004; the intent carries no extras.
        JobIntentService.enqueueWork(context, DownloadRecomendationSystemDataService.class, 10004, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            RecommendationManager.updateDatabase(this);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

}
