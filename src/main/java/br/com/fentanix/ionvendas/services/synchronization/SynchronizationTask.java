/*
 * Runs one device database synchronization as a loop driven by the update file's status. execute
 * holds lock and moves through the stages: ask the server for an update file, download it, unzip
 * it, apply it, then run the post-sync refreshes. The request and download stages run on worker
 * threads that end by calling notifyAll on lock, and realtime broadcasts, a user cancel and a
 * Watchdog timeout can wake the same wait. Failures are stored in the shared SynchronizationState
 * and rethrown by the loop, while each stage saves the update file with its new status to
 * PendingUpdateStore so a later run can pick up a stored request. Progress and final outcomes are
 * published as TaskEvent dispatches through EventBuilder.
 */
package br.com.fentanix.ionvendas.services.synchronization;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.facade.DatabaseUpdater;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonDatabaseEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.inteligencia.SalesProjection;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.core.tracking.JsonBuilder;
import br.com.fentanix.ionvendas.core.tracking.RouteEventTracker;
import br.com.fentanix.ionvendas.api.sync.devices.DeviceSyncService;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.network.download.DownloadListener;
import br.com.fentanix.ionvendas.network.download.FileDownloader;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.services.ia.ProjecaoVendaService;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.ionvendas.util.FirebaseUtilities;
import br.com.fentanix.ionvendas.util.OneShotTrigger;
import br.com.fentanix.ionvendas.util.PendingUpdateStore;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.CancelUpdateFileBuildModel;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.RequestUpdateFileModel;
import br.com.fentanix.ionvendas.webapi.models.sync.devices.UpdateFile;
import br.com.fentanix.libraries.iontracker.LocationUpdatesService;
import br.com.fentanix.libraries.ionexception.CancelRequestException;
import br.com.fentanix.libraries.ionexception.IonHttpException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionexception.IonTimeoutException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;
import br.com.fentanix.libraries.ionutilities.watchdog.Watchdog;

import com.pixplicity.easyprefs.library.Prefs;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.broadcast.ReceiverCallback;
import permission.callbacks.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronization runner that also serves as the Watchdog listener. One instance is built per
 * SynchronizationState, and its execute call blocks the calling thread until the run completes,
 * fails or is cancelled.
 */
public class SynchronizationTask implements Watchdog.WatchdogListener {
    /**
     * Shared state for the run: the current UpdateFile and its status, the recorded exception, the
     * progress text and percent, and the cancel trigger. Worker threads write the exception and
     * the update file here, and execute reads them after each wait.
     */
    private final SynchronizationState syncData;
    /**
     * Created and started in execute, so it is null before then. The receiver checks for null. The
     * stage methods call reset without a check, which holds because execute assigns it before
     * running any stage.
     */
    private Watchdog watchdog;
    /**
     * Working directory for the compressed and extracted files. Only the download thread assigns
     * it, and uncompressFile, processFile and the cleanup read it afterwards. The write comes
     * before that thread's synchronized notify, so execute sees it once it wakes.
     */
    private File dataDir;
    /**
     * Realtime broadcast receiver built in the constructor. execute registers it before the loop
     * and unregisters it in its finally block, so messages are only handled while a run is active.
     */
    private final EventReceiver broadcastManager;
    /**
     * Monitor for the whole run. execute holds it throughout and releases it only inside
     * lock.wait(). The worker threads, the cancel thread, the receiver and onTimeout wake execute
     * from inside synchronized (lock) with notifyAll. While execute runs a synchronous stage,
     * those blocks wait until execute next waits or returns.
     */
    private final Object lock = new Object();

    private final Context context;

    /**
     * Prepares the run but does not start it. It validates the token, reads whether this company
     * needs a full database, installs the cancel callback and builds the realtime receiver;
     * execute must be called to run anything.
     */
    public SynchronizationTask(SynchronizationState data) {
        LogManager.info("SynchronizationTask", "SynchronizationTask iniciado para empresa %s", data.getCompany());
        syncData = data;
        context = IonApplication.getInstance();

        // A failure to validate the no-sync interval is logged and swallowed, so construction
        // always goes on to the full-database lookup.
        try {
            TokenManager.getInstance().validateAndRequestFullDatabase();
        } catch (Exception ex) {
            LogManager.warn(ex, "SynchronizationTask", "Não foi possivel validar o intervalo sem sincronizacao");
            ErrorLogger.logException(ex);
        }

        // The full-database flag comes from the token attribute
        // RequestFullDatabaseSellerAssignment and defaults to false. It later decides whether a
        // complete file is installed now or staged, and whether cleanup deletes the working files.
        syncData.setFullDatabase(TokenManager.getInstance().getDatabaseAttributeBoolean(data.getToken().getCustomerID(), data.getCompany().getCompanyID(), data.getToken().getUserID(), "RequestFullDatabaseSellerAssignment", false));

        // Runs when the sync progress trigger fires on a user cancel. The event is dispatched on
        // the caller's thread, while the server call and the wake-up of execute go to a new
        // thread, so the trigger's caller never blocks on lock while execute holds it.
        syncData.getSyncProgress().setListener(new OneShotTrigger.Callback() {
            @Override
            public void onTriggered() {
                LogManager.info("SynchronizationTask", "Solicitação de cancelamento da operacao recebida");

                notifyCancelRequested();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogManager.info("SynchronizationTask", "Enviando solicitação de cancelamento de geracao de dados para o servidor. FileID: " + syncData.getUpdateFile().getFileID());

                            CancelUpdateFileBuildModel bag = new CancelUpdateFileBuildModel();
                            bag.setFileID(syncData.getUpdateFile().getFileID());

                            // Asks the server to stop building the file with the current FileID,
                            // passing 3 to RetrofitClient.execute. An IonHttpException is only
                            // logged, and the local cancel below proceeds whether or not the
                            // server accepted the request.
                            RetrofitClient.execute(buildSyncService().cancelUpdateFile(bag), 3);
                        } catch (IonHttpException ex) {
                            LogManager.warn("SynchronizationTask", "Problemas durante o envio do cancelamento da geracao do arquivo. FileID: " + syncData.getUpdateFile().getFileID());
                        }

                        // Marks the run finished, records a CancelRequestException and wakes
                        // execute. The loop rethrows the recorded exception, and because of its
                        // type it goes to handleCancel rather than handleException.
                        synchronized (lock) {
                            LogManager.info("SynchronizationTask", "Notificando cancelamento da operacao");
                            syncData.setFinished(true);
                            syncData.setException(new CancelRequestException("Cancelamento da operação solicitado pelo usuário"));
                            lock.notifyAll();
                            LogManager.info("SynchronizationTask", "Solicitação de cancelamento notificada com sucesso");
                        }
                    }
                }).start();
            }
        });

        LogManager.info("SynchronizationTask", "Inicializando BroadcastReceiver");
        // Listens for ON_REALTIME_MESSAGE broadcasts, which report server-side progress and the
        // completion of the requested file.
        EventReceiver receiver = BroadcastManager.newReceiver();
        receiver.addAction("ON_REALTIME_MESSAGE");
        receiver.setCallback(new ReceiverCallback() {
            @Override
            public void onEvent(Context context, BroadcastEvent event) {
                try {
                    // The Message extra arrives either as a JSONObject or as its JSON text, and
                    // both end up as a JSONObject.
                    Object msg = event.getExtra("Message");

                    JSONObject data;

                    if (msg instanceof JSONObject) {
                        data = (JSONObject) msg;
                    } else {
                        String rawMessage = (String) msg;
                        data = new JSONObject(rawMessage);
                    }

                    // Only messages whose Req# equals the sequence number of the file this run
                    // requested are acted on, so notices for other requests are ignored. For
                    // example, a SyncCompleted with Req# 41 is dropped while the current file's
                    // sequence number is 42.
                    if (syncData.getUpdateFile().getSequenceNumber() == data.getInt("Req#")) {
                        String messageID = (String) event.getExtra("MessageID");

                        // SyncProgress passes the server's message and percent to updateProgress.
                        // SyncCompleted replaces the update file with the server's copy, whose
                        // status then drives the next loop step, and wakes execute. Other message
                        // IDs are ignored.
                        switch (messageID) {
                            case "SyncProgress":
                                updateProgress(data.getString("ProgressMessage"), data.getDouble("ProgressPercent"));
                                break;
                            case "SyncCompleted":
                                LogManager.info("SynchronizationTask", "Obtendo dados atualizados do arquivo que foi gerado");

                                UpdateFile updateFile = GsonHelper.getInstance().fromJson(data.getString("UpdateFileData"), UpdateFile.class);
                                syncData.setUpdateFile(updateFile);

                                LogManager.info("SynchronizationTask", "Dados atualizados salvos com sucesso");
                                LogManager.info("SynchronizationTask", "Notificando a conclusão de geração do arquivo");

                                // This notifyAll is what ends the wait after a new file was
                                // requested, because requestSynchronizationFileAsync returns
                                // without notifying when its request succeeds.
                                synchronized (lock) {
                                    lock.notifyAll();
                                    LogManager.info("SynchronizationTask", "Notificacao enviada com sucesso");
                                }
                                break;
                        }
                    }
                } catch (JSONException ex) {
                    ErrorLogger.logException(ex);
                }

                // Every broadcast received counts as activity and resets the watchdog, whether it
                // matched, was ignored or failed to parse.
                if (watchdog != null) {
                    watchdog.reset();
                }
            }
        });

        broadcastManager = receiver;
    }

    /**
     * Applies a differential file through DatabaseUpdater with a ProgressTracker. It then stores
     * the file's end record, end schema and build date in the token entry under the database file
     * key. Exceptions from applyUpdate propagate to processFile and then to execute.
     */
    private void processDifferentialFile() {
        LogManager.info("SynchronizationTask - ProcessDifferentialFile", "Metodo 'processDifferentialFile' iniciado");

        // Single-element array so the anonymous tracker can update the time of the last published
        // progress, which a captured local variable could not.
        final long[] lastUpdate = new long[]{0};

        // try-with-resources closes the DatabaseUpdater whether the update succeeds or throws.
        try (DatabaseUpdater _do = new DatabaseUpdater()) {
            updateProgress("Processando alterações de base de dados...", 1.0);
            ProgressTracker tracker = new ProgressTracker() {
                @Override
                protected void onComplete(int totalRecords, int processedRecords, int totalErrorRecords) {
                    LogManager.info("SynchronizationTask - ProcessDifferentialFile", "Processamento de arquivo diferencial concluido.");
                    LogManager.info("SynchronizationTask - ProcessDifferentialFile", "Registros Totais.....: %d", totalRecords);
                    LogManager.info("SynchronizationTask - ProcessDifferentialFile", "Registros Processados: %d", processedRecords);
                    LogManager.info("SynchronizationTask - ProcessDifferentialFile", "Registros Com Erros..: %d", totalErrorRecords);
                }

                // Both error callbacks only log the failing schema script or record. Neither
                // throws nor records an exception in syncData.
                @Override
                protected void onError(int totalRecords, int totalErrorRecords, int schemaVersion, int sequence, Exception ex) {
                    LogManager.error(
                            "SynchronizationTask - ProcessDifferentialFile",
                            "Problemas durante a aplicação do script de atualizacao de esquema %04d:%03d.%nTotal de Registros: %d%nTotal com Erros...: %d%nVersão............: %d%nSequencia.........: %d",
                            schemaVersion, sequence,
                            totalRecords, totalErrorRecords,
                            schemaVersion, sequence
                    );
                }

                @Override
                protected void onErrorBytes(int totalRecords, int totalErrorRecords, long recordNumber, Exception ex) {
                    LogManager.error(
                            "SynchronizationTask - ProcessDifferentialFile",
                            "Problemas durante a aplicação do registro de atualização %012d.Total de Registros: %d%nTotal com Erros...: %d%nMensagem..........: %s",
                            recordNumber, totalRecords, totalErrorRecords, ex.getMessage()
                    );
                }

                @Override
                protected void onProgress(int totalRecords, int processedRecords) {
                    // Progress is published at 0 %, at 100 % and otherwise at most once every 250
                    // ms; 500 of 2000 records gives 0.25. With totalRecords of 0 the division
                    // yields NaN, both equality checks fail and only the time rule applies. The
                    // watchdog is reset only when progress is published.
                    double percent = (double) processedRecords / (double) totalRecords;

                    if (percent == 0.0 || percent == 1 || System.currentTimeMillis() - lastUpdate[0] > 250) {
                        lastUpdate[0] = System.currentTimeMillis();
                        updateProgress("Processando alterações de base de dados...", percent);
                        watchdog.reset(); // << Reset watchdog timeout
                    }
                }
            };

            // Reads the extracted data file from dataDir. processFile has already checked that
            // this file exists.
            _do.applyUpdate(syncData.getUpdateFile(), dataDir, syncData.getDataFileName(), tracker);

            // Runs only if applyUpdate returned normally, so after a failed update the token keeps
            // its old record and schema IDs.
            updateTokenCompanyEntry(syncData.getDatabaseFileKey());
            updateProgress("Processamento de alterações de base de dados concluidas!", 1.0);
        } finally {
            LogManager.info("SynchronizationTask - ProcessDifferentialFile", "Metodo 'processDifferentialFile' finalizado");
        }
    }

    /**
     * Third stage, run synchronously. After a cancel check and a check that the extracted data
     * file exists, it applies either the complete or the differential file. It then marks the
     * update file AP and saves it so the loop moves to the final stage. Failures are thrown to
     * execute rather than recorded.
     */
    private void processFile() {
        LogManager.info("SynchronizationTask - ProcessFile", "Metodo 'processFile' iniciado");
        checkCancelRequested(true);
        File updateFile = new File(dataDir, syncData.getDataFileName());

        if (!updateFile.exists()) {
            throw new IonRuntimeException("Não foi possivel encontrar o arquivo de origem " + updateFile);
        }

        if (syncData.getUpdateFile().isCompleteFile()) {
            LogManager.info("SynchronizationTask - ProcessFile", "Iniciando processamento do arquivo completo");
            processCompleteFile();
        } else {
            LogManager.info("SynchronizationTask - ProcessFile", "Iniciando processamento de arquivo diferencial");
            processDifferentialFile();
        }

        // Saved only after a successful apply, so a failure leaves the stored status at XT.
        syncData.getUpdateFile().setWebServiceStatus("AP");
        PendingUpdateStore.setPendingFile(context, syncData.getUpdateFile());

        LogManager.info("SynchronizationTask - ProcessFile", "Metodo 'processFile' finalizado");
    }

    /**
     * First stage, run on a background thread while execute waits. It makes sure the realtime
     * channel is up, then either reuses a file saved in PendingUpdateStore or asks the server for
     * a new one. Each path either calls notifyAll now (a reusable file or an error) or returns
     * with execute still waiting for a SyncCompleted broadcast, a cancel or a timeout.
     */
    private void requestSynchronizationFileAsync() {
        LogManager.info("SynchronizationTask - Execute", "Metodo 'requestSynchronizationFileAsync' iniciado");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    // A full-database run is refused while an earlier full database still awaits
                    // installation, which processCompleteFile marks with
                    // RequestFullDatabasePendingApply. The new_data_base_available preference is
                    // cleared first and set again in that case.
                    if (syncData.isFullDatabase()) {
                        Prefs.putBoolean("new_data_base_available", false);
                        if (TokenManager.getInstance().getDatabaseAttributeBoolean(syncData.getToken().getCustomerID(), syncData.getCompany().getCompanyID(), syncData.getToken().getUserID(), "RequestFullDatabasePendingApply", false)) {
                            Prefs.putBoolean("new_data_base_available", true);
                            throw new IonRuntimeException("Existe uma base de dados pendente para instalação. Reinicie o sistema e tente novamente");
                        }
                    }

                    // Starts the realtime service for this company's database without resetting an
                    // existing connection. The SyncProgress and SyncCompleted broadcasts depend on
                    // this service.
                    String databaseName = TokenManager.getInstance().buildDatabaseNameFromEntry(syncData.getToken(), syncData.getCompany());

                    {
                        Bundle params = new Bundle();
                        params.putString("CompanyKey", databaseName);
                        params.putBoolean("ResetConnection", false);

                        LogManager.info("SynchronizationTask - Execute", "Iniciando serviço Realtime (Se nao estiver em execucao)");

                        ServicesManager.getInstance().startService(ServicesManager.ServiceType.RealtimeServices, params);
                    }

                    LogManager.info("SynchronizationTask - Execute", "Aguardando inicio do Realtime");
                    updateProgress(context.getString(R.string.aguardando_conexao_datacenter), 0.0);

                    // Waits up to 30 seconds for the realtime connection. On failure, the thrown
                    // IonTimeoutException carries the last connection error's message when one
                    // exists.
                    if (!RealtimeServiceManager.waitForConnection(30, TimeUnit.SECONDS)) {
                        String errorMessage = "Não foi possivel estabelecer conexão com o datacenter Contoso. Verifique sua conexão com a internet ou tente novamente em alguns instantes.";

                        // Expose last connection error to the message
                        if (RealtimeServiceManager.getInstance().getLastError() != null) {
                            errorMessage += " O erro reportado foi: " + RealtimeServiceManager.getInstance().getLastError().getMessage();
                        }

                        throw new IonTimeoutException(errorMessage);
                    }

                    LogManager.info("SynchronizationTask - Execute", "Conexao junto ao servidor de notificacoes estabelecida");

                    // A saved file that cannot be loaded is logged and treated as absent, so a
                    // corrupt entry does not stop a new request.
                    UpdateFile file = null;
                    try {
                        file = PendingUpdateStore.getPendingFile(context);
                    } catch (Exception ex) {
                        LogManager.warn("SynchronizationTask - Execute", "Não foi possivel carregar o UpdateFile previamente salvo. Ele sera descartado");
                    }

                    // A saved file is reused only when its start record equals this run's last
                    // record ID. Each reuse increments a stored counter, and the sixth attempt
                    // (count 6) skips the status check and requests a new file.
                    if (file != null && file.getRecordIdStart().equals(syncData.getLastRecordId())) {
                        int count = PendingUpdateStore.incrementPendingCount(context);

                        LogManager.info("SynchronizationTask - Execute", "Solicitação de sincronizacao anterior encontrada. ID %s, Status %s, Processamento no. %d", syncData.getUpdateFile().getFileID(), file.getWebServiceStatus(), count);

                        // Discarded after 5 processing attempts
                        if (count <= 5) {
                            LogManager.info("SynchronizationTask - Execute", "Solicitando status da atualizacao do WebService.");
                            updateProgress(context.getString(R.string.solicitando_status_processamento), 0.0);

                            // On an HTTP failure getUpdatedUpdateFile returns the saved copy
                            // unchanged, so its locally stored status decides the next step, for
                            // example DW after a finished download.
                            UpdateFile updatedFile = getUpdatedUpdateFile(file);
                            syncData.setUpdateFile(updatedFile);

                            LogManager.info("SynchronizationTask - Execute", "Status de Processamento obtido: %s", updatedFile.getWebServiceStatus());

                            // PD, EN and EX return without notifying, leaving execute waiting for
                            // the server's SyncCompleted broadcast. AB clears the saved file and
                            // falls through to a new request. Any other status wakes execute at
                            // once, and the loop continues from that status; FN, for example, goes
                            // straight to the download.
                            switch (updatedFile.getWebServiceStatus()) {
                                case "PD":
                                case "EN":
                                case "EX":
                                    updateProgress(context.getString(R.string.aguardando_plataforma), 0.0);
                                    return;
                                case "AB":
                                    PendingUpdateStore.clearPendingFile(context);
                                    break;
                                default:
                                    LogManager.info("SynchronizationTask - Execute", "Processamento do arquivo pode ser iniciado imediatamente. Notificando...");
                                    synchronized (lock) {
                                        updateProgress(context.getString(R.string.aguardando_processamento), 0.0);
                                        lock.notifyAll();
                                        LogManager.info("SynchronizationTask - Execute", "Notificação enviada");
                                    }

                                    return;
                            }
                        } else {
                            LogManager.info("SynchronizationTask - Execute", "Solicitação descartada devido ao limite de tentativas de processamento. ID %s, Status %s, Processamento no. %d", syncData.getUpdateFile().getFileID(), file.getWebServiceStatus(), count);
                        }
                    }


                    // Reached when there is no usable saved file, its attempt limit was passed or
                    // its status was AB. The stored file is cleared before the new request.
                    LogManager.info("SynchronizationTask - Execute", "Não existem notificacoes pendentes validas");


                    PendingUpdateStore.clearPendingFile(context);

                    LogManager.info("SynchronizationTask - Execute", "Preparando requisição de arquivo de atualizacao");
                    updateProgress(context.getString(R.string.requisitando_sincronizacao), 0.0);

                    // The request gives the server the device's last record ID, schema version and
                    // priority.
                    RequestUpdateFileModel bag = new RequestUpdateFileModel();
                    bag.setCurrentDeviceRecord(syncData.getLastRecordId());
                    bag.setCurrentSchemaVersion(syncData.getLastSchemaId());
                    bag.setPriority(syncData.getPriority());

                    UpdateFile requestedFile;
                    // Passes 3 to RetrofitClient.execute. The returned file carries the sequence
                    // number that broadcasts are matched against, and it is saved as pending so a
                    // later run can find it.
                    requestedFile = RetrofitClient.execute(buildSyncService().requestUpdateFile(bag), 3);

                    syncData.setUpdateFile(requestedFile);

                    updateProgress(context.getString(R.string.requisicao_solicitada), 0.0);

                    LogManager.info("SynchronizationTask - Execute", "Salvando dados de arquivo solicitado");
                    PendingUpdateStore.setPendingFile(context, syncData.getUpdateFile());
                    LogManager.info("SynchronizationTask - Execute", "Dados do arquivo solicitado salvos com sucesso");

                    // No notifyAll here: execute keeps waiting until the SyncCompleted broadcast
                    // for this file's sequence number, a cancel or the watchdog timeout.
                    watchdog.reset(); // << Reset timeout watchdog
                } catch (Exception ex) {
                    // Any failure, including the refused full database and the realtime timeout,
                    // is recorded and execute is woken. The loop then rethrows it.
                    synchronized (lock) {
                        LogManager.warn("SynchronizationTask - Execute", "Erro encontrado durante a solicitacao do arquivo de processamento: %s", ex);
                        syncData.setException(ex);
                        lock.notifyAll();
                    }
                }
            }
        }).start();
    }

    /**
     * Second stage, run on execute's thread with lock held. It opens the compressed file in
     * dataDir with zip4j, extracts the one entry whose name matches the data file name ignoring
     * case, then marks the update file XT and saves it. Unlike processFile it does not throw:
     * every failure, a cancel included, is recorded in syncData and rethrown by execute's
     * exception check.
     */
    private void uncompressFile() {
        LogManager.info("SynchronizationTask - UncompressFile", "Metodo 'uncompressFile' iniciado");

        FileOutputStream out = null;
        ZipInputStream in = null;
        boolean found = false;

        try {
            updateProgress("Iniciando descompactação de dados. Aguarde...", 0.0);

            File updateFile = new File(dataDir, syncData.getCompressedFileName());

            if (updateFile.exists()) {
                ZipFile zipFile = new ZipFile(updateFile);

                // An encrypted archive is opened with the device ID as its password. An
                // unencrypted archive is accepted and only logged.
                if (zipFile.isEncrypted()) {
                    LogManager.info("SynchronizationTask - UncompressFile", "O arquivo esta encriptado");
                    zipFile.setPassword(DeviceIdProvider.getDeviceId());
                } else {
                    LogManager.warn("SynchronizationTask - UncompressFile", "O arquivo enviado nao esta encriptado");
                }

                // Cancel is checked before each header and after each written chunk, so a cancel
                // during extraction becomes a recorded CancelRequestException.
                for (Object header : zipFile.getFileHeaders()) {
                    checkCancelRequested(true);

                    FileHeader entry = (FileHeader) header;
                    if (entry != null) {
                        if (entry.getFileName().equalsIgnoreCase(syncData.getDataFileName())) {
                            updateFile = new File(dataDir, syncData.getDataFileName());
                            in = zipFile.getInputStream(entry);
                            out = new FileOutputStream(updateFile);

                            updateProgress("Descompactando...", 0.0);

                            byte[] buff = new byte[8192];

                            long lastUpdate = 0;
                            int len;
                            int total = 0;
                            double percent;

                            // Copies in 8 KB chunks, with percent as bytes written over the
                            // entry's uncompressed size; 16384 of 65536 gives 0.25, published
                            // under the same 0 %, 100 % or 250 ms rule. The watchdog is reset
                            // after every chunk, so a long extraction does not time out.
                            while ((len = in.read(buff)) != -1) {
                                out.write(buff, 0, len);
                                total += len;
                                percent = (double) total / (double) entry.getUncompressedSize();

                                if (percent == 0 || percent == 1 || System.currentTimeMillis() - lastUpdate > 250) {
                                    lastUpdate = System.currentTimeMillis();
                                    updateProgress("Descompactando...", percent);
                                }

                                checkCancelRequested(true);

                                watchdog.reset(); // << Reset timeout watchdog
                            }

                            // The stream is detached from in before closing, so the finally block
                            // does not close it again. close(false) keeps zip4j's CRC check, and a
                            // CRC failure lands in the catch below as a recorded exception.
                            ZipInputStream extracted = in;
                            in = null;
                            extracted.close(false);

                            found = true;

                            LogManager.info("SynchronizationTask - UncompressFile", "Descompactacao concluida");
                            updateProgress("Descompactacao concluida", 1.0);
                            break;
                        }
                    }
                }
            } else {
                throw new IonRuntimeException("Não foi possível encontrar o arquivo para descompactacao");
            }

            // Also reached when the archive exists but has no entry with the data file's name.
            if (!found) {
                throw new IonRuntimeException("Não foi possível encontrar o arquivo requisitado. Entre em contato com o suporte tecnico");
            }

            // The status moves to XT only after the whole entry has been written.
            syncData.getUpdateFile().setWebServiceStatus("XT");
            PendingUpdateStore.setPendingFile(context, syncData.getUpdateFile());
        } catch (Exception ex) {
            LogManager.warn("SynchronizationTask - UncompressFile", "Exceção encontrada durante o processamento da descompactacao do arquivo. %s", ex);
            // execute holds lock on this same thread, so this block re-enters it and notifyAll
            // wakes no one. The recorded exception is what execute acts on.
            synchronized (lock) {
                syncData.setException(ex);
                lock.notifyAll();
            }
        } finally {
            try {
                if (out != null) out.close();
                // The CRC check is skipped when an exception was registered
                if (in != null) in.close(syncData.getException() != null);
            } catch (IOException ex) {
                ErrorLogger.logException(ex);
            }

            LogManager.info("SynchronizationTask - UncompressFile", "Metodo 'uncompressFile' finalizado");
        }
    }

    /**
     * Records in the saved token where this database now stands. It looks up the company entry by
     * companyKey and copies the update file's build finish date (as text), end record ID and end
     * schema version into its database entry, then saves the token. The key must be present among
     * the token's companies.
     */
    private void updateTokenCompanyEntry(String companyKey) {
        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Metodo 'UpdateTokenCompanyEntry' iniciado.");

        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Carregando o Token atual");

        IonToken token = TokenManager.getInstance().loadCurrentToken();

        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Obtendo empresa %s", companyKey);
        IonCompanyEntry companyEntry = token.getCompanies().get(companyKey);

        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Selecinando DatabaseEntry");
        IonDatabaseEntry dbEntry = companyEntry.getDatabaseEntry();

        UpdateFile updateFile = syncData.getUpdateFile();

        // The build finish date must be non-null, because toString is called on it below.
        Date creationDate = updateFile.getBuildFinishDate();
        Long recordIDEnd = updateFile.getRecordIdEnd();
        Long schemaIDEnd = updateFile.getSchemaVersionEnd();

        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Atualizando dados no DatabaseEntry...");
        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "CreationDate....: %s", String.valueOf(creationDate));
        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "RecordID End....: %d", recordIDEnd);
        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "SchemaVerson End: %d", schemaIDEnd);

        dbEntry.setCreationDate(creationDate.toString());
        dbEntry.setLastRecordID(recordIDEnd);
        dbEntry.setLastSchemaID(schemaIDEnd);

        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Salvando Token");
        TokenManager.getInstance().saveToken(token);
        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Token salvo com sucesso");

        LogManager.info("SynchronizationTask - UpdateTokenCompanyEntry", "Metodo 'UpdateTokenCompanyEntry' finalizado.");
    }

    /**
     * Builds a new DeviceSyncService authenticated with this run's token and company on every
     * call. The request, status, cancel and download calls each use it.
     */
    private DeviceSyncService buildSyncService() {
        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.token(syncData.getToken());
        builder.company(syncData.getCompany());
        return builder.build().create(DeviceSyncService.class);
    }

    /**
     * Stops the watchdog if it is still running, whatever the outcome. Only a non-error finish
     * deletes the working files (when asked and dataDir is set) and clears the pending file. After
     * an error both are kept, so a later run can pick up the stored request and any downloaded
     * data.
     */
    private void cleanUpProcess(boolean isError, boolean deleteFiles) {
        LogManager.info("SynchronizationTask - CleanUpProcess", "Metodo 'cleanUpProcess' iniciado. IsError: %s", isError);

        if (watchdog != null && !watchdog.isStopped()) {
            LogManager.info("SynchronizationTask - CleanUpProcess", "Finalizando Watchdog...");
            watchdog.stop();
            LogManager.info("SynchronizationTask - CleanUpProcess", "Watchdog finalizado com sucesso");
        }

        if (!isError) {
            if (deleteFiles && dataDir != null) {
                // deleteFiles is false for full-database runs, whose extracted file
                // processCompleteFile left in dataDir to be installed later.
                for (File file : dataDir.listFiles()) {
                    if (!file.delete()) {
                        Logger.warn("CONTOSO_SALES", "Could not delete file " + file);
                    }
                }
            }

            PendingUpdateStore.clearPendingFile(context);
        }
    }

    /**
     * Cancel path from execute. It cleans up as a non-error finish, deleting the working files
     * unless this is a full-database run. CANCELED is dispatched only when the cancel trigger has
     * actually fired.
     */
    private void handleCancel() {
        cleanUpProcess(false, !syncData.isFullDatabase());

        if (syncData.getSyncProgress().isDone()) {
            syncData.setFinished(true);
            notifyCanceled();
        }
    }

    /**
     * Error path. The device is marked unregistered when the message contains the
     * device-not-enabled text in any case, or contains ORA-20004 as written; otherwise the mark is
     * cleared, since the preference is written on every error. Cleanup keeps the pending and
     * working files, and ERROR is not sent again once the cancelled flag is set.
     */
    private void handleException(Exception ex) {
        boolean unregistered = ex.getMessage() != null && (
                ex.getMessage().toUpperCase().contains("THIS DEVICE ISN'T ENABLED FOR THIS USER") ||
                        ex.getMessage().contains("ORA-20004")
        );

        Prefs.putBoolean("DEVICE_UNREGISTERED", unregistered);

        cleanUpProcess(true, !syncData.isFullDatabase());

        if (!syncData.isCancelled()) {
            syncData.setCancelled(true);
            notifyError(ex);
        }
    }

    /**
     * Download stage, run on a background thread while execute waits on lock. It prepares the ION
     * working directory, reuses or resumes an earlier compressed file, downloads the rest, then
     * sets the status to DW, saves it and wakes execute. Any failure is recorded and execute is
     * woken, including a missing storage permission or a cancel raised from the progress callback.
     */
    private void downloadFileAsync() {
        LogManager.info("SynchronizationTask - DownloadFileAsync", "Metodo 'downloadFileAsync' iniciado");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (PermissionManager.getInstance(context).hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LogManager.info("SynchronizationTask - DownloadFileAsync", "Iniciando thread para download de arquivo apos processamento");

                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                        updateProgress("Transferindo dados. Aguarde...", 0.0);

                        // Uses the external downloads directory when available, otherwise the
                        // app's internal files directory. The working files always go in its ION
                        // subdirectory.
                        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

                        if (dir == null) {
                            dir = context.getFilesDir();
                        }

                        dataDir = new File(dir, "ION");

                        if (dataDir.exists() || dataDir.mkdirs()) {
                            File[] files = dataDir.listFiles();

                            // Delete every file except the compressed file, which may hold an interrupted download
                            if (files != null && files.length > 0) {
                                for (File file : dataDir.listFiles()) {
                                    if (!file.getName().equals(syncData.getCompressedFileName())) {
                                        if (!file.delete()) {
                                            throw new IonRuntimeException("Não foi possivel excluir o arquivo " + file.getAbsolutePath());
                                        }
                                    }
                                }
                            }

                            // For an existing compressed file: a length equal to the expected
                            // compressed size means the download is complete and is skipped. A
                            // larger file cannot be a prefix and is deleted to start over. A
                            // smaller file is kept and resumed.
                            File localFile = new File(dataDir, syncData.getCompressedFileName());

                            boolean alreadyDownloaded = false;

                            if (localFile.exists()) {
                                LogManager.info("SynchronizationTask - DownloadFileAsync", "Arquivo de processamento ja existe localmente...");

                                if (localFile.length() == syncData.getUpdateFile().getCompressedSize()) {
                                    LogManager.info("SynchronizationTask - DownloadFileAsync", "O tamanho do arquivo local coincide com o tamanho solicitado. Não é preciso fazer o downlaod");
                                    alreadyDownloaded = true;
                                } else if (localFile.length() > syncData.getUpdateFile().getCompressedSize()) {
                                    if (!localFile.delete()) {
                                        throw new IonRuntimeException("Não foi possivel excluir o arquivo " + localFile.getAbsolutePath());
                                    }
                                }
                            }

                            if (!alreadyDownloaded) {
                                if (!localFile.exists() && !localFile.createNewFile()) {
                                    throw new IonRuntimeException("Não foi possivel criar o arquivo " + localFile.getAbsolutePath());
                                }

                                String range = null;

                                // A non-empty partial file is resumed with an HTTP Range header
                                // from its current length; 4096 bytes already saved gives
                                // bytes=4096-. An empty file sends no range and downloads from the
                                // start.
                                if (localFile.length() > 0) {
                                    LogManager.info("SynchronizationTask - DownloadFileAsync", "Arquivo parcialmente salvo ja existe no sistema.");
                                    LogManager.info("SynchronizationTask - DownloadFileAsync", "Solicitando download com offset de %d bytes", localFile.length());
                                    range = String.format("bytes=%s-", localFile.length());
                                }

                                LogManager.info("SynchronizationTask - DownloadFileAsync", "Postando requisicao de download do arquivo");

                                // FileDownloader writes into localFile and reports through the
                                // listener. The code after this call treats its return as a
                                // finished transfer.
                                FileDownloader.download(buildSyncService().downloadUpdateFile(syncData.getUpdateFile().getFileID(), range), localFile, new DownloadListener() {
                                    long lastUpdate;

                                    @Override
                                    public void onProgress(long bytesRead) {
                                        // Percent is bytesRead over the expected compressed size,
                                        // published under the 0 %, 100 % or 250 ms rule. Each
                                        // callback also checks for cancel, throwing
                                        // CancelRequestException from the callback, and resets the
                                        // watchdog.
                                        double percent = (double) bytesRead / (double) syncData.getUpdateFile().getCompressedSize();

                                        if (percent == 0 || percent == 1 || System.currentTimeMillis() - lastUpdate > 250) {
                                            lastUpdate = System.currentTimeMillis();
                                            updateProgress("Transferindo dados. Aguarde...", percent);
                                        }

                                        checkCancelRequested(true);

                                        watchdog.reset(); // << Reset timeout watchdog
                                    }

                                    @Override
                                    public void onComplete(int totalToRead, long finalBytesRead, File destinationFile) {
                                        // No action needed
                                    }

                                    @Override
                                    public void onFailure(int totalToRead, Exception ex) {
                                        LogManager.warn("SynchronizationTask - DownloadFileAsync", "Metodo 'extractData' finalizado por exceção %s", ex);

                                        // A cancel is rethrown as CancelRequestException, the type
                                        // execute sends to handleCancel. Every other failure
                                        // becomes an IonRuntimeException.
                                        if (ex.getClass() == CancelRequestException.class) {
                                            throw new CancelRequestException(ex);
                                        }

                                        throw new IonRuntimeException(ex);
                                    }
                                });
                            }

                            updateProgress("Transferencia de dados concluida", 0.0);

                            LogManager.info("SynchronizationTask - DownloadFileAsync", "Notificando quanto ao termino do download");
                            // DW is saved before execute is woken, so both the loop and the stored
                            // copy continue at extraction.
                            synchronized (lock) {
                                syncData.getUpdateFile().setWebServiceStatus("DW");
                                LogManager.info("SynchronizationTask - DownloadFileAsync", "Atualizando status do arquivo processado");
                                PendingUpdateStore.setPendingFile(context, syncData.getUpdateFile());
                                LogManager.info("SynchronizationTask - DownloadFileAsync", "Status atualizado com sucesso");
                                lock.notifyAll();
                                LogManager.info("SynchronizationTask - DownloadFileAsync", "Notificacao de conclusao da operacao enviada");
                            }
                        } else {
                            throw new IonRuntimeException("Não foi possivel criar o diretório onde os dados de download serão armazenados");
                        }
                    } else {
                        // A missing storage permission fails this stage with a plain Exception,
                        // which execute passes to handleException.
                        throw new Exception("A permissão de acesso a memória externa não foi concedida.");
                    }
                } catch (Exception ex) {
                    LogManager.warn("SynchronizationTask - DownloadFileAsync", "Exceção durante o processamento do download do arquivo. %s", ex);
                    synchronized (lock) {
                        syncData.setException(ex);
                        lock.notifyAll();
                    }
                } finally {
                    LogManager.info("SynchronizationTask - DownloadFileAsync", "Restaurando 'Buffered' RequestFactory");
                }
            }
        }).start();
        LogManager.info("SynchronizationTask - DownloadFileAsync", "Metodo 'downloadFileAsync' finalizado");
    }

    /**
     * Asks the server for the current state of the given file, passing 3 to
     * RetrofitClient.execute, and resets the watchdog on success. On IonHttpException it logs and
     * returns the argument unchanged, so the caller always gets a file back; other exceptions
     * propagate.
     */
    private UpdateFile getUpdatedUpdateFile(UpdateFile value) {
        LogManager.info("SynchronizationTask - GetUpdatedClientFile", "Metodo 'getUpdatedUpdateFile' iniciado");

        try {
            LogManager.info("SynchronizationTask - GetUpdatedClientFile", "Preparando solicitacao de status de processamento de arquivo");
            value = RetrofitClient.execute(buildSyncService().getUpdateFileStatus(value.getFileID()), 3);

            LogManager.info("SynchronizationTask - GetUpdatedClientFile", "Informações sobre o status do processamento do arquivo obtidas com sucesso");

            watchdog.reset(); // << Reset timeout watchdog
        } catch (IonHttpException ex) {
            LogManager.warn(ex, "SynchronizationTask - GetUpdatedClientFile", "Problemas durante a execucao do metodo 'getUpdatedUpdateFile'");
        } finally {
            LogManager.info("SynchronizationTask - GetUpdatedClientFile", "Metodo 'getUpdatedUpdateFile' finalizado");
        }

        return value;
    }

    /**
     * Applies a complete file. In a normal run the database is installed from dataDir right away.
     * In a full-database run nothing is installed here: the source database name, directory, file
     * name and a pending-apply flag are stored as token attributes and new_data_base_available is
     * set. requestSynchronizationFileAsync refuses further full requests while that flag is true.
     * Either way, the token entry is then updated under the name built from the token and company.
     */
    private void processCompleteFile() {
        LogManager.info("SynchronizationTask - ProcessCompleteFile", "Metodo 'processCompleteFile' iniciado");

        updateProgress("Processando base de dados...", 1.0);

        if (!syncData.isFullDatabase()) {
            Prefs.putBoolean("new_data_base_available", false);
            ErrorLogger.logMessage("installCompleteDatabase. Target: " + syncData.getDatabaseName() + ". File to Apply Name: " + syncData.getDataFileName());
            TokenManager.getInstance().installDatabase(context, syncData.getDatabaseName(), dataDir.toString(), syncData.getDataFileName());
        } else {
            TokenManager.getInstance().setDatabaseAttributeString(syncData.getToken().getCustomerID(), syncData.getCompany().getCompanyID(), syncData.getToken().getUserID(), "RequestFullDatabaseSourceDB", syncData.getDatabaseName());
            TokenManager.getInstance().setDatabaseAttributeString(syncData.getToken().getCustomerID(), syncData.getCompany().getCompanyID(), syncData.getToken().getUserID(), "RequestFullDatabaseDestDir", dataDir.toString());
            TokenManager.getInstance().setDatabaseAttributeString(syncData.getToken().getCustomerID(), syncData.getCompany().getCompanyID(), syncData.getToken().getUserID(), "RequestFullDatabaseDestFile", syncData.getDataFileName());
            TokenManager.getInstance().setDatabaseAttributeBoolean(syncData.getToken().getCustomerID(), syncData.getCompany().getCompanyID(), syncData.getToken().getUserID(), "RequestFullDatabasePendingApply", true);

            Prefs.putBoolean("new_data_base_available", true);
        }

        LogManager.info("SynchronizationTask - ProcessCompleteFile", "Atualizando dados no token do usuario");

        updateTokenCompanyEntry(TokenManager.getInstance().buildDatabaseNameFromEntry(syncData.getToken(), syncData.getCompany()));

        LogManager.info("SynchronizationTask - ProcessCompleteFile", "Token atualizado com sucesso");
        updateProgress("Processamento concluído!", 1.0);

        LogManager.info("SynchronizationTask - ProcessCompleteFile", "Metodo 'processCompleteFile' finalizado");
    }

    // region Transition Methods

    public boolean checkCancelRequested(boolean throwExceptionIfCancelled) {
        // Cancellation is detected through the sync progress trigger. Once the trigger has fired,
        // this either throws CancelRequestException with the localized cancel text or returns
        // true; before that it returns false.
        if (syncData.getSyncProgress().isDone()) {
            if (throwExceptionIfCancelled) {
                throw new CancelRequestException(context.getString(R.string.cancel_requested));
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Publishes a PROGRESS_UPDATE event with the message as tag and the progress as value. A null
     * argument reuses the last stored value instead of overwriting it, so onWaiting's
     * updateProgress(null, null) repeats the current state and onRetry can change just the text.
     */
    public void updateProgress(String message, Double progress) {
        if (message == null) {
            message = syncData.getProgressMessage();
        } else {
            syncData.setProgressMessage(message);
        }

        if (progress == null) {
            progress = syncData.getProgressPercent();
        } else {
            syncData.setProgressPercent(progress);
        }

        EventBuilder builder = EventBuilder.create();

        builder.setType(TaskEvent.PROGRESS_UPDATE);
        builder.setTag(message);
        builder.setValue(progress);

        builder.dispatch();
    }

    /**
     * Blocks the caller until the run ends, holding lock throughout. It dispatches PRE_EXECUTE,
     * registers the receiver and starts the watchdog. It then loops on the update file's status
     * until the AP stage sets currentStep to 1, after which the next pass runs the post-sync
     * refreshes and postExecute once and exits. Cancel and error paths leave the loop directly.
     * The finally block always unregisters the receiver.
     */
    public void execute() {
        synchronized (lock) {
            LogManager.info("SynchronizationTask - Execute", "Metodo 'execute' iniciado");

            preExecute();

            updateProgress(context.getString(R.string.iniciando_sincronizacao), 0.0);

            {
                LogManager.info("SynchronizationTask - Execute", "Registrando IntentFilter para escuta de broadcasts");
                broadcastManager.register(IonApplication.getInstance());
            }

            LogManager.info("SynchronizationTask - Execute", "Broadcasts registrados:");

            for (int i = 0; i < broadcastManager.getActions().size(); i++) {
                LogManager.info("SynchronizationTask - Execute", " %s", broadcastManager.getActions().get(i));
            }

            LogManager.info("SynchronizationTask - Execute", "Iniciando Watchdog");

            Watchdog newWatchdog = new Watchdog();
            // The watchdog is started with 5000, 10000 and a third argument of 3, or 50 in the
            // test environment, with this task as listener. The stages keep it alive by calling
            // reset on progress, and onTimeout records a timeout.
            newWatchdog.start(5000, 10000, IonApplication.getInstance().isTestEnvironment() ? 50 : 3, this);
            watchdog = newWatchdog;

            LogManager.info("SynchronizationTask - Execute", "Watchdog iniciado com sucesso");

            // 0 while stages run and set to 1 by the AP stage. The else branch, which runs only
            // once, is also taken if an exception is already recorded at the top of the loop.
            int currentStep = 0;
            try {
                while (true) {
                    if (currentStep == 0 && !syncData.hasException()) {
                        try {
                            LogManager.info("SynchronizationTask - Execute", "Iniciando processamento para a Etapa %s para o arquivo %s", syncData.getUpdateFile().getWebServiceStatus(), syncData.getUpdateFile().getFileID());

                            // NR and FN start a worker thread and wait for its notifyAll, or for a
                            // broadcast, cancel or timeout. DW and XT run synchronously and set
                            // the next status themselves. AP starts the alert and communication
                            // services and finishes. Because the status is read again on each
                            // pass, a run that reuses a stored file enters at whichever stage its
                            // status names.
                            switch (syncData.getUpdateFile().getWebServiceStatus()) {
                                case "NR":
                                    // Request to DataCenter a new file and wait until it is ready or the request fails
                                    requestSynchronizationFileAsync();
                                    // Waking here does not mean success. The loop re-reads the
                                    // status, which a SyncCompleted broadcast or the saved-file
                                    // check may have replaced, and the exception check below
                                    // catches recorded failures, cancels and timeouts.
                                    lock.wait();
                                    break;
                                case "FN":
                                    downloadFileAsync();
                                    lock.wait(); // << Will wait for Download operation to finish
                                    break;
                                case "DW":
                                    uncompressFile();
                                    break;
                                case "XT":
                                    processFile();
                                    break;
                                case "AP":
                                    {
                                        LogManager.info("SynchronizationTask - Execute", "Iniciando AlertsServices para processamento de Alertas Locais");

                                        // Starts the alerts and communication services for all
                                        // their threads and targets, keyed by the database name
                                        // built from the token and company.
                                        String companyKey = TokenManager.getInstance().buildDatabaseNameFromEntry(syncData.getToken(), syncData.getCompany());
                                        Bundle params = new Bundle();
                                        params.putString("CompanyID", companyKey);
                                        params.putSerializable("Threads", AlertsService.AlertsThreads.All);

                                        ServicesManager.getInstance().startService(ServicesManager.ServiceType.AlertsServices, params);

                                        Bundle params1 = new Bundle();
                                        params1.putSerializable("Threads", CommunicationService.SyncTarget.All);
                                        params1.putString("CompanyID", companyKey);
                                        ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, params1);
                                    }

                                    LogManager.info("SynchronizationTask - Execute", "Notificando termino do Loop de processamento");

                                    // Non-error cleanup: stops the watchdog, clears the pending
                                    // file and, except in full-database runs, deletes the working
                                    // files.
                                    cleanUpProcess(false, !syncData.isFullDatabase());

                                    currentStep = 1;
                                    break;
                                default:
                                    LogManager.info("SynchronizationTask - Execute", "Status de processamento desconhecido: %s", syncData.getUpdateFile().getWebServiceStatus());
                                    throw new IonRuntimeException("Unknown status: " + syncData.getUpdateFile().getWebServiceStatus());
                            }

                            // Worker threads and uncompressFile report failures only through
                            // syncData, so this rethrow is where they reach the catches. A
                            // CancelRequestException goes to handleCancel and anything else to
                            // handleException; either one ends the loop.
                            if (syncData.hasException()) {
                                LogManager.warn("SynchronizationTask - Execute", "Exceção registrada durante o processamento: %s", syncData.getException());
                                throw syncData.getException();
                            }
                        } catch (CancelRequestException ex) {
                            LogManager.info("SynchronizationTask - Execute", "Despachando solicitação de cancelamento");
                            handleCancel();
                            break;
                        } catch (Exception ex) {
                            LogManager.warn("SynchronizationTask - Execute", "Despachando exceção %s", ex);
                            handleException(ex);
                            break;
                        }
                    } else {
                        try {
                            // The ON_SYNC route event is posted only when there is a current
                            // database and the route feature is on. Its last_sync is read before
                            // this run's sync times are stored below, and auto_sync is true unless
                            // the user requested the sync.
                            if (TokenManager.getInstance().hasCurrentDatabase()
                                    && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                                RouteEventTracker tracker = RouteEventTracker.getInstance();

                                JsonBuilder details = new JsonBuilder();
                                details.put("date_millis", new Date().getTime());
                                details.put("auto_sync", !Prefs.getBoolean("sync_requested_by_user", false));
                                details.put("gps_enabled", LocationManager2.getInstance().isGpsEnabled());
                                details.put("location_permission", LocationManager2.getInstance().hasLocationPermission());
                                details.put("last_sync", AppPreferences.getLastSyncTimeMillis(context, syncData.getDatabaseFileKey()));

                                tracker.postEvent("ON_SYNC", details, null);
                            }


                            LogManager.info("SynchronizationTask - Execute", "Definindo horario da ultima sincronizacao");
                            // The sync time is stored three ways under the database name: local
                            // wall-clock millis, UTC millis, and elapsedRealtime, which counts
                            // from boot and is not affected by clock changes.
                            AppPreferences.setLastSyncTimeMillis(IonApplication.getInstance(), syncData.getDatabaseName(), DateTime.now().getMillis());
                            AppPreferences.setLastSyncTimeUtcMillis(IonApplication.getInstance(), syncData.getDatabaseName(), DateTime.now(DateTimeZone.UTC).getMillis());
                            AppPreferences.setLastSyncElapseRealtimeMillis(IonApplication.getInstance(), syncData.getDatabaseName(), SystemClock.elapsedRealtime());


                            // The FCM token is registered only while no key is stored for this
                            // customer and company.
                            if (!AppPreferences.isFirebaseCloudMessageKeySet(IonApplication.getInstance(), syncData.getToken().getCustomerID(), syncData.getCompany().getCompanyID())) {
                                FirebaseUtilities.registerFcmToken(syncData.getToken(), syncData.getCompany());
                            }

                            if (TokenManager.getInstance().hasCurrentDatabase()) {
                                // The geolocation settings are captured before
                                // refreshConfigurations, so changes brought by this sync can be
                                // detected afterwards.
                                long dozeInMinutes = GlobalConfig.getInstance().getValue(GlobalConfig.ION_GEOLOCATION_DOZE_MODE_IN_MINUTES);
                                long updateInSeconds = GlobalConfig.getInstance().getValue(GlobalConfig.ION_GEOLOCATION_UPDATE_IN_SECONDS);
                                long smallestDisplacement = GlobalConfig.getInstance().getValue(GlobalConfig.ION_GEOLOCATION_SMALLEST_DISPLACEMENT);
                                long rotIoCercaEletronicaTolerance = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_TOLERANCIA);

                                try {
                                    IonApplication.refreshConfigurations();

                                    // After the refresh, an open journey is finished if the time
                                    // clock was turned off. Otherwise, an ongoing attendance is
                                    // checked out with 1 if checking was turned off. Failures here
                                    // are logged and do not fail the sync.
                                    if (!JourneyManager.getInstance().isTimeClockEnabled() && JourneyManager.getInstance().isWorking()) {
                                        JourneyManager.getInstance().finishJourney();
                                    } else if (!AttendanceManager.getInstance().isCheckingEnabled() && AttendanceManager.getInstance().isAttending()) {
                                        AttendanceManager.getInstance().checkOut(1);
                                    }
                                } catch (Exception ex) {
                                    ErrorLogger.logException(ex);
                                    LogManager.warn(ex, "SynchronizationTask - Execute", "Não foi possivel atualizar o estado do sistema.");
                                }

                                boolean isRouteEnabled = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2);

                                if (isRouteEnabled) {
                                    // Location updates are restarted when any geolocation setting changed
                                    boolean requestLocationUpdates =
                                            (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GEOLOCATION_DOZE_MODE_IN_MINUTES) != dozeInMinutes)
                                                    || (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GEOLOCATION_UPDATE_IN_SECONDS) != updateInSeconds)
                                                    || (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GEOLOCATION_SMALLEST_DISPLACEMENT) != smallestDisplacement)
                                                    || (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_TOLERANCIA) != rotIoCercaEletronicaTolerance);

                                    // Tracking is restarted only if the location service is
                                    // already running and at least one of the four captured
                                    // settings changed; a new smallest displacement alone is
                                    // enough.
                                    if (LocationUpdatesService.isRunning()) {
                                        if (requestLocationUpdates) {
                                            LocationManager2.getInstance().restartTrackingWithConfig();
                                        }
                                    }
                                }

                                try {
                                    ConfigurationManager.getInstance().refreshPedidoConfigurations();
                                } catch (final Exception ex) {
                                    ErrorLogger.logException(ex);
                                    LogManager.warn(ex, "SynchronizationTask - Execute", "Não foi possivel atualizar as configurações de pedido");
                                }

                                if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS) && !IonApplication.getInstance().areLogsStarted()) {
                                    IonApplication.getInstance().startLogUpload();
                                }

                                // With a license, the sales target is refreshed when either
                                // projection or performance notification is enabled. The
                                // performance notification schedule is updated only when
                                // performance notification is enabled.
                                if (LicenseChecks.hasLicense()) {
                                    if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_PROJECAO_VENDA) || GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_NOTIFICACAO_DESEMPENHO)) {
                                        SalesProjection.getInstance().refreshTarget();
                                    }

                                    if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_NOTIFICACAO_DESEMPENHO)) {
                                        ProjecaoVendaService.updateSchedule(context);
                                    }
                                }

                            }

                            // postExecute runs only here, after the final stage succeeded. Its
                            // failures fall into the catches below and are reported like run
                            // errors.
                            postExecute();
                        } catch (CancelRequestException ex) {
                            LogManager.info("SynchronizationTask - Execute", "Despachando solicitação de cancelamento");
                            handleCancel();
                        } catch (Exception ex) {
                            LogManager.warn("SynchronizationTask - Execute", "Despachando exceção %s", ex);
                            handleException(ex);
                        }

                        // The post-sync pass always ends the loop, whatever its outcome.
                        break;
                    }
                }
            } finally {
                LogManager.info("SynchronizationTask - Execute", "Desregistrando BroadcastListener...");

                // Unregistering in finally stops broadcast handling on every outcome, including
                // exceptions thrown outside the inner catches.
                broadcastManager.unregister(IonApplication.getInstance());

                LogManager.info("SynchronizationTask - Execute", "BroadcastListener desregistrado com sucesso.");

                // Stop Realtime Services
                {
                    boolean allowBackgroundCommunication = AppPreferences.isAllowBackgroundCommunication(IonApplication.getInstance());

                    // The realtime service started for the request is left running only when
                    // background communication is allowed.
                    if (!allowBackgroundCommunication) {
                        LogManager.info("SynchronizationTask - Execute", "Finalizando serviço de comunicacao em tempo real...");
                        Bundle params = new Bundle();
                        ServicesManager.getInstance().stopService(ServicesManager.ServiceType.RealtimeServices, params);

                        LogManager.info("SynchronizationTask - Execute", "Serviço finalizado...");
                    }
                }
            }
        }
    }

    /**
     * Watchdog pre-timeout callback. It changes only the progress text, to Aguardando... on the
     * first retry and Ainda aguardando... on later ones, and keeps the last percent.
     */
    @Override
    public void onRetry(long timeout, int retry) {
        LogManager.info("CONTOSO_SALES", "Pre-timeout ocurred. Timeout count: " + retry);

        if (retry == 1) {
            updateProgress("Aguardando...", null);
        } else {
            updateProgress("Ainda aguardando...", null);
        }
    }

    /**
     * Records an IonTimeoutException and wakes execute, which rethrows it into handleException.
     * While execute is in a synchronous stage this block waits for lock, and the recorded timeout
     * is seen at that stage's exception check.
     */
    @Override
    public void onTimeout(long timeout, int retry) {
        synchronized (lock) {
            LogManager.warn("CONTOSO_SALES", "Timeout ocurred. Timeout count: " + retry);
            syncData.setException(new IonTimeoutException("Timeout aguardando requisição do arquivo de sincronização"));
            lock.notifyAll();
        }
    }

    /**
     * Repeats the last progress message and percent unchanged while the watchdog waits.
     */
    @Override
    public void onWaiting(long timeout) {
        updateProgress(null, null);
    }

    /**
     * Null until execute starts the watchdog.
     */
    public Watchdog getWatchdog() {
        return watchdog;
    }

    /**
     * Dispatches CANCEL_REQUESTED as soon as the cancel trigger fires, before the server is told
     * and before execute has stopped. CANCELED follows later from handleCancel.
     */
    public void notifyCancelRequested() {
        TaskEvent event = TaskEvent.CANCEL_REQUESTED;

        EventBuilder builder = EventBuilder.create();

        builder.setType(event);

        builder.dispatch();
    }

    /**
     * Final cancel event. Like notifyError and postExecute, it clears sync_requested_by_user, so
     * the next run reports auto_sync as true unless the user asks again.
     */
    public void notifyCanceled() {
        Prefs.putBoolean("sync_requested_by_user", false);

        TaskEvent event = TaskEvent.CANCELED;

        EventBuilder builder = EventBuilder.create();

        builder.setType(event);

        builder.dispatch();
    }

    /**
     * Dispatches ERROR with a generic connectivity message. The exception's own message replaces
     * it only for an IonRuntimeException with a non-null message, such as the missing-file texts
     * from uncompressFile. The original exception is kept as the cause.
     */
    public void notifyError(Exception ex) {
        Prefs.putBoolean("sync_requested_by_user", false);

        String msg = "Não foi possível concluir a sincronização de dados. Verifique a conectividade com a internet e tente novamente em alguns instantes";

        if (ex instanceof IonRuntimeException && ex.getMessage() != null) {
            msg = ex.getMessage();
        }

        EventBuilder builder = EventBuilder.create();

        builder.setType(TaskEvent.ERROR);
        builder.setError(new IonRuntimeException(msg, ex));

        builder.dispatch();
    }

    /**
     * Clears the user-request flag and refreshes recommendations when the feature is enabled but
     * has none. It then dispatches POST_EXECUTE with its success flag set to whether the applied
     * update file was a complete file.
     */
    public void postExecute() {
        Prefs.putBoolean("sync_requested_by_user", false);

        if (RecommendationManager.isEnabled()
                && !RecommendationManager.hasRecommendations()) {
            RecommendationManager.updateDatabase(context);
        }

        TaskEvent event = TaskEvent.POST_EXECUTE;

        EventBuilder builder = EventBuilder.create();

        builder.setType(event);
        builder.setSuccess(syncData.getUpdateFile().isCompleteFile());

        builder.dispatch();
    }

    /**
     * Dispatches PRE_EXECUTE. execute calls it first, before any progress event.
     */
    public void preExecute() {
        EventBuilder builder = EventBuilder.create();

        builder.setType(TaskEvent.PRE_EXECUTE);

        builder.dispatch();
    }

    //endregion
}
