/*
 * Finds product, offer and gift image ids that each company's MediaService lists but whose files
 * are absent from the images directory, queues them as resources, and then starts the
 * communication service. schedule registers a persisted job that runs every four hours. onStartJob
 * runs verifyConsistency on a worker thread. verifyConsistency needs storage permission, an idle
 * print service and a valid token with a current database. It then walks the token's companies one
 * at a time.
 */
package br.com.fentanix.ionvendas.services.image;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.facade.MediaService;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import permission.callbacks.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CheckImagesConsistencyService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(() -> {
            try {
                // Errors inside verifyConsistency's own try block are logged there and end the job
                // normally; only exceptions from the permission or print-status checks reach this
                // catch and request a retry.
                verifyConsistency();
                jobFinished(params, false);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
                jobFinished(params, true);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    /**
     * Scheduling again under the same ScheduledService id replaces the existing job.
     */
    public static void schedule(Context context) {
        ComponentName componentName = new ComponentName(context, CheckImagesConsistencyService.class);
        JobInfo.Builder builder = new JobInfo.Builder(ScheduledService.CheckImagesConsistencyService.getId(), componentName);
        builder.setPeriodic(TimeUnit.HOURS.toMillis(4));
        builder.setPersisted(true);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

    private void verifyConsistency() {
        boolean hasPermission = PermissionManager.getInstance(IonApplication.getInstance()).hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            ErrorLogger.logMessage("Sem permissão de acesso ao armazenamento externo.");
            return;
        }
        // The run is skipped whenever the print service reports any state other than idle.
        if (!PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().idleState)) {
            ErrorLogger.logMessage("Pedido em andamento. Esse procedimento não será executado agora.");
            return;
        }

        try {
            IonToken token = TokenManager.getInstance().getValidToken(true);
            // getValidToken is called with true; a null token or a missing current database stops
            // the run before any company is touched.
            if (token == null || !TokenManager.getInstance().hasCurrentDatabase()) {
                ErrorLogger.logMessage("Sem token instalado. Processamento abortado.");
                return;
            }

            ArrayList<IonCompanyEntry> companyList = token.getCompaniesList();

            ErrorLogger.logMessage("Processando media resources finalizados...");
            processCompanies(token, companyList);

            // Ativa o gerenciador de threads para o processamento dos recursos
            Bundle data = new Bundle();
            data.putSerializable("Threads", CommunicationService.SyncTarget.ResourcesProcessing);
            // This starts even when no company had missing media.
            ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, data);
            ErrorLogger.logMessage("FIM!");
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Processa todas as empresas integradas, registrando as midias que faltam no diretorio de imagens
     *
     * @param token Token com todas as informacoes necessarias
     * @param companies Lista de empresas integradas
     */
    private void processCompanies(IonToken token, List<IonCompanyEntry> companies) {
        // Recursion ends on the empty list. Each call handles the head and passes the rest as a
        // subList view, so the depth equals the number of companies.
        if (companies.isEmpty()) {
            return;
        }

        // Each company gets its own MediaService, closed by try-with-resources; an error for one
        // company is logged and the remaining companies are still processed.
        try (MediaService mediaService = new MediaService(token, companies.get(0))) {
            File directory = ResourcesUtil.getImagesDirectory();
            List<String> mediaIds;
            // The same "DW" argument is used for all three lists, and each list is queued under
            // its own source id: VND for products, OFER for offers, BRIN for gifts.
            mediaIds = mediaService.listProductImageIds("DW");
            addMissingMedia(mediaService, directory, "VND", mediaIds);
            mediaIds = mediaService.listOfferImageIds("DW");
            addMissingMedia(mediaService, directory, "OFER", mediaIds);
            mediaIds = mediaService.listGiftImageIds("DW");
            addMissingMedia(mediaService, directory, "BRIN", mediaIds);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        processCompanies(token, companies.subList(1, companies.size()));
    }

    private static void addMissingMedia(final MediaService mediaService, final File directory, final String sourceId, final List<String> mediaIds) {
        for (int x = 0, z = mediaIds.size(); x < z; x++) {
            final String mediaId = mediaIds.get(x);
            // Ids are used directly as file names, so only ids whose file is still absent get
            // queued on each run.
            File f = new File(directory, mediaId);
            if (!f.exists()) {
                mediaService.enqueueResource(sourceId, mediaId);
            }
        }
    }
}
