/*
 * Downloads or deletes pending image media for a company and keeps the database and the image
 * indexes in line with the files on disk. processCompany loads the "PD" queue and wraps each item
 * in a DownloadTask on a shared queue. It then starts a fixed pool of workers; processQueue pulls
 * the tasks and calls processResource to download each file (with a thumbnail) or delete it, then
 * hands the item to a results queue. The calling thread drains the results, persists each status
 * through updateResourceStatus, updates progress broadcasts and notifications, and watches disk
 * space, connectivity and interruption through a shared stop flag. A latch counted down by each
 * exiting worker tells that loop when all work is done.
 */
package br.com.fentanix.ionvendas.services.communication.jobs;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.facade.ImageService;
import br.com.fentanix.ionvendas.bll.facade.MediaService;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.media.MediaResource;
import br.com.fentanix.ionvendas.network.download.DownloadListener;
import br.com.fentanix.ionvendas.network.download.FileDownloader;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.BitmapUtil;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;
import permission.callbacks.PermissionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

// Componente do processo de comunicacao. Este componente faz o download de medias de
// imagens e atualiza o status na base de dados. Ao concluir o download de uma imagem
// ele cria um thumbnail de tamanho fixo para ser usado na exibicao de listas.
// O download e feito em paralelo por um pool de threads.
public class ResourceProcessor extends BackgroundProcess {

    /**
     * Single shared processor returned by getInstance; it is created on the first call and reused
     * afterwards with its context replaced.
     */
    private static ResourceProcessor instance;

    /**
     * Private so instances come only from getInstance; passes the name "ResourceProcess" to the
     * base class.
     */
    private ResourceProcessor(Context context) {

        super("ResourceProcess", context);

    }

    // Ciclo de download de uma unica media.
    private void downloadResource(final MediaResource resource, final File filePath,
                                  final File tempFilePath,
                                  br.com.fentanix.ionvendas.api.images.ImageService imageApi, final File thumbDir, final int thumbSize) {

        // Verificando se o recurso ja foi baixado.
        if (filePath.exists()) {

            // An existing final file counts as already downloaded, so the item is marked FN
            // without a network call and a rerun of the queue skips files that arrived earlier.
            LogManager.info(getProcessName(), "Resource %s ja existe no sistema", resource.getId());

            resource.setStatus("FN");

            return;

        }

        // Thread name and start time are captured before the call so the callback logs and the
        // closing log measure from the same start and name the same worker.
        final String threadName = Thread.currentThread().getName();
        final long t0 = System.currentTimeMillis();
        logDebug("[PERF][%s] Iniciando download do recurso %s", threadName, resource.getId());

        // Fazendo download da imagem
        FileDownloader.download(imageApi.getImage(resource.getKeyRscPath(), resource.getId()), tempFilePath, new DownloadListener() {

            // Byte progress is not reported; overall progress is counted per item by
            // processCompany.
            @Override
            public void onProgress(long downloadedBytes) {

            }

            @Override
            public void onComplete(int responseCode, long downloadedBytes, File file) {

                // Logs the HTTP code, the size (e.g. 2048 bytes as "2.0 KB") and the time since
                // t0.
                logDebug("[PERF][%s] API %s (HTTP %d, %s) em %d ms",
                    threadName, resource.getId(), responseCode, formatSize(downloadedBytes),
                    (System.currentTimeMillis() - t0));

                // Recurso nao encontrado no servidor: o recurso fica com o status de nao encontrado
                // e a operacao e mantida da forma original.
                if (responseCode == 404) {

                    // A 404 marks the item NF and leaves the final path untouched;
                    // updateResourceStatus will persist NF without touching any image index, since
                    // index updates require FN.
                    resource.setStatus("NF");

                    LogManager.warn(getProcessName(), "Resource %s não encontrado no servidor", resource.getId());

                } else {

                    // Only a download with bytes is moved into place; a response with zero bytes
                    // leaves the status unchanged, so the item is persisted as it was loaded.
                    if (downloadedBytes > 0) {

                        // Thumbnail gerado a partir do arquivo temporario em 'thumbs/', antes do
                        // rename do temporario para o arquivo final.
                        long thumbStart = System.currentTimeMillis();

                        try {

                            // The thumbnail takes the final file's name so it matches the image
                            // once the temp file is renamed, the same naming used by the initial
                            // thumbnail build in processCompany.
                            File thumbFile = new File(thumbDir, filePath.getName());
                            BitmapUtil.saveThumbnail(tempFilePath, thumbFile, thumbSize, true);

                            logDebug("[PERF] Thumbnail do recurso %s gerado em %d ms (%s baixados)",
                                resource.getId(), (System.currentTimeMillis() - thumbStart),
                                formatSize(downloadedBytes));

                        } catch (Exception thumbEx) {

                            // A thumbnail failure is only logged; the rename and the FN status
                            // below still happen, so the download itself completes.
                            LogManager.warn(thumbEx, getProcessName(), "Problemas ao criar thmubnail para o resource %s.", resource.getId());

                        }

                        // Removendo arquivo existente
                        if (filePath.exists()) {

                            // The final path may have appeared since the check at the top of this
                            // method; it is removed first so the rename has a free target.
                            if (!filePath.delete()) {

                                LogManager.warn(getProcessName(), "Problemas ao excluir a resource ja existente %s.", resource.getId());

                            }

                        }

                        // Renomeando arquivo
                        if (!tempFilePath.renameTo(filePath)) {

                            // A failed rename leaves the status unchanged and the temp file in
                            // place, so the item is persisted as it was loaded.
                            LogManager.warn(getProcessName(), "Problemas ao renomear a resource %s.", resource.getId());

                        } else {

                            // FN is set only after the rename, so an item counts as finished only
                            // once its final file exists.
                            resource.setStatus("FN");

                            LogManager.info(getProcessName(), "Download do resource %s finalizado com sucesso", resource.getId());

                        }

                    }

                }

            }

            @Override
            public void onFailure(int responseCode, Exception exception) {

                // Transport failures are only logged; the status is not changed, so the item keeps
                // its previous status in the database.
                LogManager.warn(getProcessName(), "Problemas durante o download do resource %s.", resource.getId());

            }

        });

        // Reports the status as read after download returns, together with the total time since
        // t0.
        logDebug("[PERF][%s] Recurso %s finalizado (status=%s) em %d ms",
            threadName, resource.getId(), resource.getStatus(), (System.currentTimeMillis() - t0));

    }

    // Formata bytes em KB (ex.: "123.4 KB").
    private static String formatSize(long bytes) {
        // Divides by 1024.0 so the result keeps one decimal, e.g. 1536 bytes gives "1.5 KB"; the
        // default locale picks the decimal separator, so pt-BR prints "1,5 KB".
        return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0);
    }

    // Singleton do componente de recursos
    public static ResourceProcessor getInstance(Context context) {

        // The first call builds the instance; later calls keep it and only swap in the newest
        // context through setContext.
        if (instance == null) {

            synchronized (ResourceProcessor.class) {

                instance = new ResourceProcessor(context);

            }
        } else {

            instance.setContext(context);
        }

        return instance;
    }

    // Log de performance do processamento paralelo.
    private void logDebug(String format, Object... args) {
        // Formats with the default locale, then logs through Log.d under the process name; logInfo
        // does the same at info level.
        Log.d(getProcessName(), String.format(Locale.getDefault(), format, args));
    }

    private void logInfo(String format, Object... args) {
        Log.i(getProcessName(), String.format(Locale.getDefault(), format, args));
    }

    /**
     * Reads ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD and returns false when the current network does not
     * suit it: "W" needs Wi-Fi, "M" needs a mobile connection, "N" always refuses, and any other
     * value allows any connection. For example, "W" on mobile data fails the first test and logs
     * the Wi-Fi message, while "W" on Wi-Fi passes both tests, is not "N", and returns true.
     * canRun uses it before starting, and hasConnectivity uses it during the results loop.
     */
    private boolean checkDownloadConnection() {

        // Verificando se o download esta permitido para conexão WIFI.
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD).equals("W") || ConnectivityHelper.getInstance().isWifiConnected()) {

            // Verificando se o download esta permitido com conexão movel
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD).equals("M") || ConnectivityHelper.getInstance().isMobileConnected()) {

                // Reached only when the value passed the W and M tests; "N" passes both and is
                // rejected here.
                if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD).equals("N")) {

                    Log.w(getProcessName(), "[ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD] Download de imagens desabilitado.");

                    return false;

                }

            } else {

                Log.w(getProcessName(), "[ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD] Download de imagens somente por conexão mobile.");

                return false;

            }

        } else {

            Log.w(getProcessName(), "[ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD] Download de imagens somente por wifi.");

            return false;

        }

        return true;

    }

    // Atualiza o status de download da imagem na base de dados.
    private void updateResourceStatus(MediaResource resource, ImageService imageService, MediaService mediaService) {

        // Persists whatever status the worker left (FN, NF or unchanged) before touching the
        // indexes; the index updates below run only for FN, so failed or missing items change only
        // the media row. It is called on the processCompany thread for each result, one at a time.
        mediaService.updateMediaStatus(resource);

        // Atualizando indices
        if (resource.getSource().equals("VND") && resource.getStatus().equals("FN")) {

            // Operations 0 and 1 map to "DW" and operation 2 maps to "EX". Any other operation
            // leaves the index untouched. Each source updates its own image index: VND the
            // product's, OFER the offer's and BRIN the gift's.
            switch (resource.getOperation()) {

                case 0:
                case 1: {

                    imageService.updateProductImage(resource.getId(), "DW");

                    break;

                }
                case 2: {

                    imageService.updateProductImage(resource.getId(), "EX");

                    break;

                }

            }

        }

        // Atualizando indices
        if (resource.getSource().equals("OFER") && resource.getStatus().equals("FN")) {

            // Same operation mapping as for VND, applied to offer images.
            switch (resource.getOperation()) {

                case 0:
                case 1: {

                    imageService.updateOfferImage(resource.getId(), "DW");

                    break;

                }
                case 2: {

                    imageService.updateOfferImage(resource.getId(), "EX");

                    break;

                }

            }

        }

        // Atualizando indices
        if (resource.getSource().equals("BRIN") && resource.getStatus().equals("FN")) {

            switch (resource.getOperation()) {

                case 0:
                case 1: {

                    imageService.updateBrindeImage(resource.getId(), "DW");

                    break;

                }
                case 2: {

                    imageService.updateBrindeImage(resource.getId(), "EX");

                    break;

                }

            }

        }

    }

    /**
     * Deletion is treated as done when the file is already absent, so a repeated delete order ends
     * FN instead of staying pending; a failed delete leaves the status unchanged.
     */
    private void deleteResource(MediaResource resource, File filePath) {

        // Verificando se o recurso existe no sistema de arquivos
        if (!filePath.exists()) {

            LogManager.info(getProcessName(), "Resource %s não existe no sistema para exclusao", resource.getId());

            resource.setStatus("FN");

        } else {

            LogManager.info(getProcessName(), "Iniciando exclusao da imagem %s", resource.getId());

            // Removendo a imagem do sistema de arquivos.
            if (!filePath.delete()) {

                LogManager.warn(getProcessName(), "Problemas ao excluir a imagem %s.", resource.getId());

            } else {

                resource.setStatus("FN");

                LogManager.info(getProcessName(), "Exclusao da imagem %s finalizado com sucesso", resource.getId());

            }

        }

    }

    /** Worker do pool: drena a fila de downloads ate ela esvaziar ou o processo ser interrompido.
     *  Cada recurso processado e colocado na fila de resultados. */
    public void processQueue(AtomicBoolean stop, BlockingQueue queue,
                              br.com.fentanix.ionvendas.api.images.ImageService imageApi, File thumbDir, int thumbSize,
                              BlockingQueue results, CountDownLatch countDownLatch) {

        try {

            // The stop flag is checked before each item, so setting it lets the item in progress
            // finish and be reported but starts no new one.
            while (!stop.get()) {

                // poll does not block; all tasks are queued before any worker starts, so an empty
                // queue means there is no more work and the worker exits.
                DownloadTask task = (DownloadTask) queue.poll();

                if (task == null) {

                    break;

                }

                processResource(task.resource, task.filePath, task.tempFilePath, imageApi, thumbDir, thumbSize);

                // Every item taken is offered to results whatever its outcome, so processCompany
                // persists and counts each one; the results queue built in processCompany is an
                // unbounded LinkedBlockingQueue, so offer does not drop items.
                results.offer(task.resource);

            }

        } finally {

            // Counting down in finally lets the latch reach zero even when a worker ends through
            // an exception, and the results loop in processCompany waits for that zero before it
            // exits.
            countDownLatch.countDown();

        }

    }

    /** Processa um resource: baixa e gera o thumbnail ou deleta o arquivo,
     *  conforme a operacao do CRUD. Sem tocar no banco nem em notificacoes. */
    void processResource(MediaResource resource, File filePath, File tempFilePath,
                                 br.com.fentanix.ionvendas.api.images.ImageService imageApi, File thumbDir, int thumbSize) {

        // Operations 0 and 1 download and 2 deletes; any other value does nothing, and
        // processQueue still reports the item with its status unchanged.
        try {

            // Identifica a operacao executada no backend
            switch (resource.getOperation()) {

                case 0:
                case 1: {

                    downloadResource(resource, filePath, tempFilePath, imageApi, thumbDir, thumbSize);

                    break;

                }
                case 2: {

                    deleteResource(resource, filePath);

                    break;

                }

            }

        } catch (Throwable thr) {

            // Uma excecao inesperada nao aborta o processo inteiro nem afeta os demais recursos.
            // O item fica pendente.
            LogManager.warn(thr, getProcessName(), "Erro inesperado ao processar resource %s. Permanecerá pendente.", resource.getId());

        }

    }

    /**
     * Adds the download connection rule to the base check; processCompany calls this on every pass
     * of its results loop, so under "W" a switch from Wi-Fi to mobile data stops the queue.
     */
    @Override
    public boolean hasConnectivity() {

        // Verificando se a conectividade esta adequada para o download e sincronização
        if (!checkDownloadConnection()) {

            return false;

        }

        return super.hasConnectivity();

    }

    /**
     * Runs one full pass for a company: it prepares directories and thumbnails, processes the
     * pending queue in parallel, persists each result, rebuilds the index and settles the
     * notifications. Every exit, including the early returns when a directory cannot be created,
     * goes through the finally block, which stops the pool and disposes both services.
     */
    @Override
    protected void processCompany(IonToken token, IonCompanyEntry company, Holder<Long> idMediaHolder) {

        // Serviço que realiza operações de negócio

        final ImageService imageService;
        final MediaService mediaService;
        final int thumbSize;
        // Serves as the pool size, the number of worker tasks and the latch count, so every
        // submitted worker task gets its own thread at once.
        final int POOL_SIZE = 100;

        // Both services are created for this pass only and disposed in the finally block.
        imageService = new ImageService(token, company);
        mediaService = new MediaService(token, company);

        // Tamanho (px) do thumbnail salvo em 'thumbs/'.
        thumbSize = Math.round(IonApplication.getInstance().getResources().getDimension(R.dimen.product_image_size));

        // Pool de threads para o download paralelo dos arquivos.
        final ExecutorService downloadPool = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {

            // Numbers threads from 1, giving names of the form process name plus -dl-1, -dl-2 and
            // so on, which the [PERF] logs print.
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable task) {

                Thread t = new Thread(() -> {

                    // Lowers each worker to background priority before it runs its task, so
                    // parallel downloads yield to foreground work.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    task.run();

                });

                t.setName(getProcessName() + "-dl-" + counter.getAndIncrement());

                return t;

            }

        });

        try {

            File directory = ResourcesUtil.getImagesDirectory();
            File thumbDir = ResourcesUtil.getThumbnailDirectory();

            // Each missing directory is created; if creation fails the pass ends before any
            // download, passing through the finally block.
            if (!directory.exists()) {

                if (!directory.mkdirs()) {

                    LogManager.error("Não foi possivel criar o diretório para armazenamento de imagens");

                    return;

                }
            }

            if (!thumbDir.exists()) {

                if (!thumbDir.mkdirs()) {

                    LogManager.error("Não foi possivel criar o diretório para armazenamento de thumbs");

                    return;

                }
            }

            File catalogDirectory = ResourcesUtil.getCatalogDirectory();

            if (!catalogDirectory.exists()) {

                if (!catalogDirectory.mkdirs()) {

                    LogManager.error("Não foi possivel criar o diretório para armazenamento de catalogos");

                    return;

                }

            }

            // Se a versao dos thumbs mudou, apaga todos os thumbs para regenerar e desliga o flag.
            if (1 != AppPreferences.getThumbsVersion(IonApplication.getInstance())) {

                // Only plain files are removed and subdirectories are kept; clearing the build
                // flag next makes the block below regenerate every thumbnail from the images on
                // disk in this same pass.
                for (File thumbFile : thumbDir.listFiles()) {

                    if (!thumbFile.isDirectory()) {

                        if (!thumbFile.delete()) {

                            LogManager.debug("Não foi possivel excluir Thumb " + thumbFile.getName());
                        }

                    }

                }

                AppPreferences.setThumbsBuild(IonApplication.getInstance(), false);
                AppPreferences.setThumbsVersion(IonApplication.getInstance(), 1);

            }

            // Geracao inicial de thumbnails para as imagens ja existentes em disco.
            // Executa uma unica vez, antes do pool de download.
            if (!AppPreferences.isThumbsBuild(IonApplication.getInstance())) {

                long thumbBuildStart = System.currentTimeMillis();
                int built = 0;
                // listFiles returns null when the directory cannot be listed; in that case no
                // thumbnail is built, but the flag below is still set.
                File[] existing = directory.listFiles();

                if (existing != null) {

                    logDebug("[PERF] Iniciando geração inicial de thumbs para %d arquivos", existing.length);

                    for (File image : existing) {

                        if (!image.isDirectory()) {

                            try {

                                BitmapUtil.saveThumbnail(image, new File(thumbDir, image.getName()), thumbSize, false);
                                // A failing image is logged and skipped; the built count feeds
                                // only the timing log.
                                built++;

                            } catch (Exception thumbBuildEx) {

                                LogManager.warn(thumbBuildEx, getProcessName(), "Problemas ao criar thmubnail para o resource %s.", image.getName());

                            }

                        }

                    }

                }

                // Set after the loop whatever the failures, so later passes skip this build and
                // rely on the thumbnails made per download.
                AppPreferences.enableThumbsBuild(IonApplication.getInstance());

                logInfo("[PERF] Geração inicial de thumbs: %d gerados em %d ms", built,
                    (System.currentTimeMillis() - thumbBuildStart));

            }

            // Verificando se existem recursos pendentes de processamento.
            LogManager.info(getProcessName(), "Buscando medias pendentes de processamento");

            // The loaded list is copied and its size fixed as total, which is the denominator of
            // every progress broadcast and notification.
            List<MediaResource> resources = new ArrayList<>(mediaService.listMediaQueue("PD"));

            LogManager.info(getProcessName(), "%s medias pendentes de processamneto", resources.size());

            final int total = resources.size();
            final int downloadThreads = POOL_SIZE;
            // Becomes true only when there is work and the user setting allows download
            // notifications; every later progress and completion notification checks it.
            boolean canNotify = false;

            // Preparando o componente de download
            br.com.fentanix.ionvendas.api.images.ImageService imageApi = createService(token, company, br.com.fentanix.ionvendas.api.images.ImageService.class);

            // The start broadcast and notification are sent only when there is work, so an empty
            // queue produces neither and falls through to cancelling the progress notification at
            // the end.
            if (!resources.isEmpty()) {

                if (AppPreferences.isNotifyImageDownload(IonApplication.getInstance())) {

                    LogManager.info(getProcessName(), "Notificando inicio do processo de download...");

                    NotificationsManager.getInstance().notifyImageDownloadProgress(
                        IonApplication.getInstance(), "Iniciando ...", total, 0
                    );

                    canNotify = true;

                }

                BroadcastHelper.getInstance().getEvents().onResourceProcessingStart(
                    null, total
                );

            }

            // Enfileira cada media; o download em si ocorre em paralelo no pool.
            long processStart = System.currentTimeMillis();
            // The watermark is in MiB: 256 × 2^20 = 268,435,456 bytes, compared in floating point
            // with the free space checked in the loop.
            final long DISK_WATERMARK_MB = 256;
            // Set here when the disk, connectivity or interruption checks fail; workers read it
            // before taking each item.
            AtomicBoolean stop = new AtomicBoolean(false);
            boolean stoppedForDisk = false;
            boolean interruptRequested = false;
            int completed = 0;
            // Starting at 0 makes the first completed item always update the notification, since
            // the current time is far more than 250 ms past 0.
            long lastNotifyAt = 0L;
            final long NOTIFY_THROTTLE_MS = 250;
            logDebug("[PERF] Iniciando processamento de %d recursos em %d filas paralelas", total,
                downloadThreads);

            if (!resources.isEmpty()) {

                // All tasks are queued before any worker is submitted, which is what lets a worker
                // treat an empty poll as the end of the work.
                BlockingQueue queue = new LinkedBlockingQueue();

                for (MediaResource mediaResource : resources) {

                    File filePath = mediaResource.getFilePath();
                    File baseFilePath = mediaResource.getBaseFilePath();
                    // The temp file sits in the base directory, named after the id with the _temp
                    // suffix (e.g. id 42 gives "42_temp"); onComplete renames it to the final
                    // path.
                    File tempFilePath = new File(baseFilePath, mediaResource.getId() + "_temp");

                    queue.add(new DownloadTask(mediaResource, filePath, tempFilePath));

                }

                BlockingQueue results = new LinkedBlockingQueue();
                // One count per submitted worker; each worker counts down once as it exits.
                CountDownLatch countDownLatch = new CountDownLatch(downloadThreads);

                for (int i = 0; i < downloadThreads; i++) {

                    // Each task receives this processor, the shared stop flag, the task queue, the
                    // results queue and the latch, plus the API, the thumbnail directory and the
                    // thumbnail size.
                    downloadPool.execute(new ProcessTask(this,
                            stop, queue, imageApi, thumbDir, thumbSize, results, countDownLatch));

                }

                // Runs on the calling thread until every worker has exited and every reported item
                // has been persisted, or until this thread is interrupted while polling.
                while (true) {

                    // Cancela a fila de downloads se o espaco livre cair abaixo da margem.
                    if (!stop.get()) {

                        // The checks run on every pass, at least once per 500 ms wait, and only
                        // until stop is first set; after that the loop just drains results.
                        long freeBytes = FileUtils2.getStorageFile("").getFreeSpace();

                        // For example, 200 MiB free is 209,715,200 bytes, below 268,435,456, so
                        // the queue stops and the disk-full notification is shown; stoppedForDisk
                        // later suppresses the success notification.
                        if (freeBytes < (DISK_WATERMARK_MB * Math.pow(2, 20))) {

                            stoppedForDisk = true;
                            stop.set(true);

                            LogManager.info(getProcessName(), "Espaço livre indisponível para download de recursos. Espaco livre: %d", freeBytes);

                            NotificationsManager.getInstance().updateNotificationStatus(
                                    IonApplication.getInstance(),
                                IonApplication.getInstance().getString(R.string.operacao_cancelada_title),
                                    String.format(Locale.getDefault(), "Espaço livre indisponível para download de recursos. Espaço livre: %d", freeBytes),
                                R.drawable.ic_stat_notification_disc_full,
                                R.color.grey_500,
                                null, true, -1, 256
                            );

                        } else if (!hasConnectivity()) {

                            // Unsuitable connectivity stops new items without any notification;
                            // unlike the disk and interrupt cases, no extra flag is set.
                            stop.set(true);

                        } else if (isInterrupted()) {

                            stop.set(true);
                            // Remembered so the pause notification is shown after the loop.
                            interruptRequested = true;

                        }

                    }

                    // Cada recurso processado avanca o progresso e atualiza o status na base.
                    MediaResource done;

                    try {

                        // Waits up to 500 ms for a result so the checks above keep running while
                        // workers are busy.
                        done = (MediaResource) results.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS);

                    } catch (InterruptedException interrupted) {

                        // Restores the interrupt flag, tells workers to stop and leaves the loop
                        // without waiting for them; the finally block then shuts the pool down.
                        Thread.currentThread().interrupt();
                        stop.set(true);
                        LogManager.warn(getProcessName(), "Processamento de resources interrompido");

                        break;

                    }

                    if (done != null) {

                        // Counts every persisted result whatever its status, so completed can
                        // reach total even when items fail.
                        completed++;

                        BroadcastHelper.getInstance().getEvents().onResourceProcessing(
                            null, completed, total
                        );

                        // Database writes happen only here, one item at a time on this thread;
                        // workers never use these services.
                        updateResourceStatus(done, imageService, mediaService);

                        // Atualiza a notificacao de progresso no maximo a cada 250 ms.
                        if (canNotify) {

                            long now = System.currentTimeMillis();

                            // Example: after an update at t=1000 ms, a result at 1200 is skipped
                            // (200 ≤ 250) and one at 1300 updates the notification (300 > 250).
                            if ((now - lastNotifyAt) > NOTIFY_THROTTLE_MS) {

                                int remaining = Math.max(total - completed, 0);
                                // With 3 of 10 done this reads "3 de 10 • 100 em paralelo • 7
                                // restante(s)"; max keeps the remaining count from going negative.
                                String notifyMessage = String.format(Locale.getDefault(), "%d de %d • %d em paralelo • %d restante(s)",
                                    completed, total, downloadThreads, remaining);

                                NotificationsManager.getInstance().updateProgressText(
                                    IonApplication.getInstance(), "Processando", notifyMessage, total,
                                    completed, 256
                                );

                                lastNotifyAt = System.currentTimeMillis();

                            }

                        }

                        // Logs every 500th item; completed is at least 500 here, so the average
                        // never divides by zero.
                        if (completed % 500 == 0) {

                            long elapsed = System.currentTimeMillis() - processStart;
                            logInfo("[PERF] Progresso: %d de %d em %d ms (média %d ms/item)",
                                completed, total, elapsed, (elapsed / completed));

                        }

                    } else if (countDownLatch.getCount() == 0 && results.isEmpty()) {

                        // Todas as threads de download concluíram e a fila de resultados esvaziou.
                        break;

                    }

                }

                // True only when the interruption check inside the loop fired; an
                // InterruptedException while polling does not set it.
                if (interruptRequested) {

                    LogManager.info(getProcessName(), "Solicitada interrupção do processamento resources");

                    NotificationsManager.getInstance().updateNotificationStatus(
                            IonApplication.getInstance(), "Processamento de imagens pausado", "O processamento retornará em instantes",
                        R.drawable.ic_stat_av_pause, R.color.color_theme_produtos,
                        null, false, -1, 256
                    );

                }

                // Reconstroi o indice de imagens uma unica vez ao final.
                if (completed > 0) {

                    // Runs after all results are persisted, so the rebuild sees every status
                    // written in the loop; it is skipped when nothing completed.
                    LogManager.info(getProcessName(), "Criando indice de imagens");
                    long idxStart = System.currentTimeMillis();
                    imageService.reset();
                    logInfo("[PERF] Indice de imagens criado com sucesso em %d ms",
                        (System.currentTimeMillis() - idxStart));

                }

            }

            long elapsedProcess = System.currentTimeMillis() - processStart;
            // The average is guarded against zero completions; e.g. 10 items in 5,000 ms give 500
            // ms/item.
            logInfo("[PERF] Processamento de recursos finalizado: %d de %d itens em %d ms (média %d ms/item)",
                completed, total, elapsedProcess, (completed > 0 ? elapsedProcess / completed : 0));

            LogManager.info(getProcessName(), "Validando notificacao do termino de processamento de imagens");

            // The finish broadcast needs work to have existed and the process not to be
            // interrupted; otherwise the progress notification is cancelled. A connectivity stop
            // still takes the finish path, and a disk stop sends the broadcast but keeps the
            // disk-full notification in place of the success one.
            if (!resources.isEmpty() && !isInterrupted()) {

                BroadcastHelper.getInstance().getEvents().onResourceProcessingFinish(
                    null, total
                );

                if (canNotify && !stoppedForDisk) {

                    LogManager.info(getProcessName(), "Notificando termino do processamento...");

                    NotificationsManager.getInstance().updateNotificationStatus(
                            IonApplication.getInstance(), "Processamento concluído", "Biblioteca de imagens processada com sucesso.",
                        R.drawable.ic_stat_file_file_download, R.color.color_theme_produtos,
                        null, true, -1, 256
                    );

                }

            } else {

                LogManager.info(getProcessName(), "Cancelando notificacao");

                // Uses the same 256 value passed as the last argument of the other notification
                // calls in this method.
                NotificationsManager.getInstance().cancelProgress(
                        IonApplication.getInstance(), 256
                );

            }

        } finally {

            // Encerra o pool de download.
            downloadPool.shutdownNow();

            // Aguarda ate 5s o termino das workers antes de liberar os servicos.
            try {

                // shutdownNow interrupts the workers; a timeout here is only logged, and disposal
                // goes ahead even if some worker is still blocked.
                if (!downloadPool.awaitTermination(5, TimeUnit.SECONDS)) {

                    LogManager.warn(getProcessName(), "Workers de download não finalizaram em 5s (aguardando timeout de rede)");

                }

            } catch (InterruptedException pollInterrupted) {

                // Restores the interrupt flag for the caller; disposal below still runs.
                Thread.currentThread().interrupt();

            }

            // Disposed last, after the results loop has finished all database work.
            mediaService.dispose();
            imageService.dispose();

        }

    }

    // Exige permissao de gravacao na memoria externa e um tipo de conexao permitido para o download.
    @Override
    protected boolean canRun(IonToken token) {

        // Without the storage permission, the permission callbacks are asked to request it with an
        // explanatory message and this run is refused.
        if (!PermissionManager.getInstance(IonApplication.getInstance())
                .hasPermission(IonApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            PermissionManager.getInstance(IonApplication.getInstance()).getCallbacks()
                .onPermissionRequestWithMessage(null, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.motivo_permissao_escrever_memoria_externa);
            LogManager.info(getProcessName(), "Usuário não permitiu gravação na memória externa (WRITE_EXTERNAL_STORAGE denied)");

            return false;

        }

        // Applies the same connection rule as hasConnectivity before the base check, so a refused
        // connection type skips the run.
        if (!checkDownloadConnection()) {

            return false;

        }

        return super.canRun(token);

    }

    // Tarefa de download: recurso, arquivo final e arquivo temporario.
    private static final class DownloadTask {

        /**
         * Fields are final, so a task is fixed once queued; processQueue reads all three when it
         * takes the task.
         */
        final MediaResource resource;
        final File filePath;
        final File tempFilePath;

        DownloadTask(MediaResource resource, File filePath, File tempFilePath) {
            this.resource = resource;
            this.filePath = filePath;
            this.tempFilePath = tempFilePath;
        }

    }

}
