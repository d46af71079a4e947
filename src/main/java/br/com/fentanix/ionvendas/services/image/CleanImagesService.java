package br.com.fentanix.ionvendas.services.image;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.bll.facade.MediaService;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.jobs.ScheduledService;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import permission.callbacks.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Deletes image files, together with any thumbnail of the same name, that no integrated company's
 * MediaService still has. schedule registers a persisted job every six hours that runs only while
 * the device is idle and charging. onStartJob runs deleteUnusedImages on a worker thread, which
 * needs storage permission, an idle print service and a valid token with a current database.
 * filterUnusedImages then narrows the directory listing company by company, so a file is deleted
 * only if every company lacks it.
 */
public class CleanImagesService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(() -> {
            deleteUnusedImages();
            // The job is reported finished without a retry request; deleteUnusedImages logs
            // failures inside its try block itself.
            jobFinished(params, false);
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job when it stops it, for example when
        // the device stops being idle or charging.
        ErrorLogger.logMessage("CleanImagesService interrompido pelo sistema.");
        return true;
    }

    public static void schedule(Context context) {
        ComponentName componentName = new ComponentName(context, CleanImagesService.class);
        JobInfo.Builder builder = new JobInfo.Builder(ScheduledService.CleanImagesService.getId(), componentName);
        builder.setPeriodic(TimeUnit.HOURS.toMillis(6));
        builder.setRequiresDeviceIdle(true);
        builder.setRequiresCharging(true);
        builder.setPersisted(true);

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

    private void deleteUnusedImages() {
        Context context = getApplicationContext();
        boolean hasPermission = PermissionManager.getInstance(IonApplication.getInstance()).hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            ErrorLogger.logMessage("Sem permissão de acesso ao armazenamento externo.");
            return;
        }

        // The cleanup is skipped whenever the print service reports any state other than idle.
        if (!PrintServiceProvider.getInstance().getStatus().equals(PrintServiceProvider.getInstance().idleState)) {
            ErrorLogger.logMessage("Pedido em andamento. Esse procedimento não será executado agora.");
            return;
        }

        try {
            ErrorLogger.logMessage("Preparando para reunir imagens a serem excluídas...");
            IonToken token = TokenManager.getInstance().getValidToken(true);
            if (token == null || !TokenManager.getInstance().hasCurrentDatabase()) {
                ErrorLogger.logMessage("Sem token instalado. Processamento abortado.");
                return;
            }

            File imagesDirectory = ResourcesUtil.getImagesDirectory();

            List<File> images = new ArrayList<>();
            // listFiles returns null when the directory cannot be read, which is handled like an
            // empty directory.
            File[] allImages = imagesDirectory.listFiles();
            if (allImages != null && allImages.length > 0) {
                images.addAll(Arrays.asList(allImages));
            }
            ErrorLogger.logMessage("Imagens a serem verificadas: " + images.size());

            if (images.isEmpty()) {
                ErrorLogger.logMessage("Nada a fazer!");
                return;
            }

            ArrayList<IonCompanyEntry> companyList = token.getCompaniesList();
            ErrorLogger.logMessage("Processando imagens junto ao banco de dados...");

            // When the token lists no companies, the whole listing, including any subdirectories,
            // comes back unfiltered.
            List<File> imagesToBeDeleted = filterUnusedImages(token, companyList, images);
            ErrorLogger.logMessage("Imagens a serem excluídas: " + imagesToBeDeleted.size());

            if (imagesToBeDeleted.isEmpty()) {
                ErrorLogger.logMessage("Nenhum imagem para ser excluída!");
                return;
            }

            // Each thumbnail is looked up by the image's file name in the thumbnail directory; a
            // failed image deletion is logged and the thumbnail deletion is still attempted.
            for (int x = 0; x < imagesToBeDeleted.size(); x++) {
                File image = imagesToBeDeleted.get(x);
                File thumbnail = new File(ResourcesUtil.getThumbnailDirectory(), image.getName());
                if (image.delete()) {
                    ErrorLogger.logMessage("Arquivo excluído: " + image.getName());
                } else {
                    ErrorLogger.logMessage("Não foi possível excluir o arquivo: " + image.getName());
                }
                if (thumbnail.exists()) {
                    ErrorLogger.logMessage("Excluindo o thumb...");
                    if (thumbnail.delete()) {
                        ErrorLogger.logMessage("Arquivo excluído: " + thumbnail.getName());
                    } else {
                        ErrorLogger.logMessage("Não foi possível excluir o arquivo: " + thumbnail.getName());
                    }
                } else {
                    ErrorLogger.logMessage("Não existe thumb equivalente.");
                }
            }

            ErrorLogger.logMessage("FIM!");
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Checa, imagem por imagem, se esta nao faz (mais) parte do banco de dados
     *
     * @param token Token com todas as informacoes necessarias
     * @param companies Lista de empresas integradas
     * @param images Imagens a ser verificadas
     * @return A sublista de imagens a serem excluidas
     */
    private List<File> filterUnusedImages(IonToken token, List<IonCompanyEntry> companies, List<File> images) {
        // Base case: with no companies left, the images that survived every earlier filter are the
        // ones to delete.
        if (companies.isEmpty()) {
            return images;
        }
        int x, z;
        // Example: images a, b and c, where the first company has a and the second has b. The
        // first call keeps b and c, the second keeps c, and the empty call returns c.
        MediaService mediaService = new MediaService(token, companies.get(0));
        List<File> toBeDeleted = new ArrayList<>();
        try {
            for (x = 0, z = images.size(); x < z; x++) {
                // Only regular files are kept, so directories drop out at the first company.
                if (images.get(x).isFile() && !mediaService.hasImage(images.get(x).getName())) {
                    toBeDeleted.add(images.get(x));
                }
            }
        } catch (Exception ex) {
            // If a lookup throws, only the files checked before it are passed on, so the rest are
            // kept this run; dispose runs in finally either way.
            ErrorLogger.logException(ex);
        } finally {
            mediaService.dispose();
        }
        return filterUnusedImages(token, companies.subList(1, companies.size()), toBeDeleted);
    }
}
