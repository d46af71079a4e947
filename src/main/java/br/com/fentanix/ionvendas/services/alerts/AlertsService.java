/*
 * Runs queued alert commands as an Android service, in two parallel jobs. onStartCommand reads
 * which job to run and an optional company filter from the intent, then hands the local and remote
 * jobs to a two-thread pool and shuts that pool down so it can take no further work. The local job
 * drains LocalSmartDeviceAlert records per company through AlertHolder and applies them with
 * processLocalAlert. The remote job drains stored Alert records through AlertService, applies them
 * with processRealtimeAlert, and queues a status report for each finished or failed one. It then
 * downloads further batches from the REST API and repeats while any arrive. When a remote alert
 * was applied, the CommunicationService RestSchedules sync is started afterwards.
 */
package br.com.fentanix.ionvendas.services.alerts;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.bll.facade.AlertHolder;
import br.com.fentanix.ionvendas.bll.facade.AlertService;
import br.com.fentanix.ionvendas.bll.facade.ReportService;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.Version;
import br.com.fentanix.ionvendas.entity.system.alerts.LocalSmartDeviceAlert;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.orderauthorization.OrderAuthorizationDescManager;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.analyzeconsistency.AnalyzeConsistencyManager;
import br.com.fentanix.ionvendas.criticas.CriticasManager;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.core.events.payload.report.ReportParams;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiClientBuilder;
import br.com.fentanix.ionvendas.services.alerts.export.DatabaseExporter;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;
import br.com.fentanix.ionvendas.webapi.models.alerts.RequestPendingAlertsModel;
import br.com.fentanix.ionvendas.webapi.models.clients.LimcredRequest;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Started (not bound) service; all of its work runs on executor threads, and the only state the
 * tasks share is the executor reference.
 */
public class AlertsService extends Service {

    /**
     * Selects which job a start request runs: All runs both the local and the remote job, while
     * each other value runs only the job of the same name.
     */
    public enum AlertsThreads {
        All,
        RemoteAlerts, LocalAlerts
    }

    /**
     * Pool for the two alert jobs; onStartCommand shuts it down after submitting, so every start
     * request gets a fresh pool from ensureExecutor.
     */
    private ExecutorService executor;

    /**
     * Returning null means clients cannot bind; the service is driven only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the pool early, though onStartCommand checks again because its previous pool
        // will already have been shut down.
        ensureExecutor();
    }

    /**
     * shutdownNow interrupts running alert jobs; the watcher thread keeps its own reference to the
     * pool, so clearing the field does not affect it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null && !executor.isTerminated()) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Expects the extras "Threads" (an AlertsThreads value), "CompanyID" (null for every company)
     * and optionally "ShouldDownloadPendingAlerts" (default true). Returns at once, and the jobs
     * run in the background.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On API 26 and later the service is moved to the foreground with notification 11 on
        // channel "alerts_channel", titled by the servico_alertas string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int NOTIFICATION_ID = 11;
            final String CHANNEL_ID = "alerts_channel";
            final int CHANNEL_NAME = R.string.servico_alertas;

            NotificationsManager.getInstance().startForegroundService(this, NOTIFICATION_ID, CHANNEL_ID, CHANNEL_NAME);
        }

        // Needed on every start because the pool from the previous start was shut down below, and
        // isShutdown makes ensureExecutor replace it.
        ensureExecutor();

        // Locking on the class makes two concurrent start requests set up and shut down their
        // pools one after the other; the submitted jobs themselves run outside this lock.
        synchronized (AlertsService.class) {
            // One-element array holding the requested job selector, read by both lambdas below.
            final AlertsThreads[] threads = {(AlertsThreads) intent.getSerializableExtra("Threads")};
            final String companyID = intent.getStringExtra("CompanyID");

            LogManager.info("AlertsService", "Iniciando AlertsService");
            LogManager.info("AlertsService", "Threads..: %s", threads[0]);
            LogManager.info("AlertsService", "CompanyID: %s", companyID);

            // The local job is submitted even when not requested; its own check makes it a no-op
            // for RemoteAlerts, and the same holds for the remote job with LocalAlerts.
            executor.submit(() -> {
                if ((threads[0] == AlertsThreads.All || threads[0] == AlertsThreads.LocalAlerts)) {
                    processLocalAlerts(companyID);
                }
            });

            executor.submit(() -> {
                if ((threads[0] == AlertsThreads.All || threads[0] == AlertsThreads.RemoteAlerts)) {
                    // The intent is read inside the task, so the download flag is taken when the
                    // remote job actually starts.
                    boolean shouldDownload = intent.getBooleanExtra("ShouldDownloadPendingAlerts", true);
                    processRemoteAlerts(companyID, shouldDownload);
                }
            });

            // Copied into a local so the watcher thread waits on this request's pool even after
            // the field is replaced by a later start or cleared in onDestroy.
            final ExecutorService pool = executor;
            // shutdown lets the two submitted jobs finish but refuses new work, which is why the
            // next start call needs a new pool.
            pool.shutdown();

            // The wait happens on a separate thread so onStartCommand, which runs on the main
            // thread, is not blocked for up to 20 minutes.
            new Thread(() -> {
                try {
                    LogManager.info("AlertsService", "Aguardando conclusão de todas as tarefas...");
                    // Returns false if the jobs are still running after 20 minutes; shutdownNow
                    // then interrupts them, and alert handlers that sleep or block are expected to
                    // stop on interruption.
                    boolean terminado = pool.awaitTermination(20, TimeUnit.MINUTES);
                    if (!terminado) {
                        LogManager.warn("AlertsService", "Timeout atingido. Encerramento forçado.");
                        pool.shutdownNow();
                    }

                    LogManager.info("AlertsService", "Todas as tarefas concluídas. O processamento finalizou.");
                } catch (InterruptedException e) {
                    // If the watcher itself is interrupted, the jobs are interrupted too rather
                    // than left running unobserved.
                    pool.shutdownNow();
                    Thread.currentThread().interrupt(); // Restaura o status de interrupção da thread
                }
            }).start();

            // START_NOT_STICKY tells Android not to recreate the service after it is killed;
            // unfinished alerts stay pending in storage for a later start.
            return START_NOT_STICKY;
        }

    }

    /**
     * Runs on a pool thread. For each company in the token, or only the one matching companyID,
     * reads pending local alerts one at a time until loadNextPendingAlert returns null, applies
     * each and writes its new status back.
     */
    private void processLocalAlerts(String companyID) {
        LogManager.info("AlertsService", "Iniciando doLocalAlertsProcessing");

        // Pega o token válido atual. Caso um token não exista, nada é iniciado
        IonToken currentToken = TokenManager.getInstance().getValidToken(true);
        // Without a valid token there are no companies to iterate, so the job ends without
        // touching any alert.
        if (currentToken == null) {
            LogManager.warn("AlertsService", "Execução da thread doLocalAlertsProcessing sendo encerrada por falta do CurrentToken");
            return;
        }

        // Company keys come from the token's company table; the same table is used to look up the
        // entry for the key.
        Enumeration<String> ionCompaines = currentToken.getCompanies().keys();
        while (ionCompaines.hasMoreElements()) {
            String compKey = ionCompaines.nextElement();
            // A null companyID means every company is processed; otherwise all keys but the
            // matching one are skipped.
            if (companyID != null && !companyID.equals(compKey)) {
                continue;
            }
            IonCompanyEntry currentCompany = currentToken.getCompanies().get(compKey);

            // try-with-resources closes the holder after each company, even when the loop throws;
            // such a failure ends only this company, and the next key is still processed.
            try (AlertHolder holder = new AlertHolder(currentToken, currentCompany)) {
                while (true) {
                    LocalSmartDeviceAlert alert = holder.loadNextPendingAlert();
                    if (alert != null) {
                        LogManager.info("AlertsService", "Iniciando processamento do alerta local " + alert.getAlertID() + ". CompanyID: " + currentCompany.getCompanyID());

                        // Alerts already finished ("FN") are skipped with no status write and no
                        // success callback.
                        if (alert.getAlertStatus().equals("FN")) {
                            continue;
                        }

                        // Exceptions from processLocalAlert are logged and the status is still
                        // written back. For example, unparseable alertData throws before that
                        // method's own handler, so the alert's status is left as it was.
                        try {
                            LogManager.info("AlertsService", "Alerta local %d não processado. Processando.", alert.getAlertID());
                            processLocalAlert(alert);
                        } catch (Exception e) {
                            LogManager.info("AlertsService", "Problemas no processamento do alerta local", e);
                        }

                        LogManager.info("AlertsService", "Atualizando status para Alerta local %d", alert.getAlertID());

                        // Persists whatever status processLocalAlert set: "FN" on success, "ER" on
                        // failure, or unchanged when the restrictions rebuild failed.
                        holder.updateAlert(alert);

                        LogManager.info("AlertsService", "Processamento alerta local %d concluído", alert.getAlertID());

                        // The success callback runs only after the status is persisted and only
                        // when it is "FN", so a failed alert never triggers it.
                        if (alert.getOnAlertProcessedSuccessfullyRunnable() != null && alert.getAlertStatus().equals("FN")) {
                            alert.getOnAlertProcessedSuccessfullyRunnable().run();
                        }
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                LogManager.info("AlertsService", "Problemas no Loop de execucao de alertas locais", e);
            }

            LogManager.info("AlertsService", "Finalizando processamento de alertas locais da empresa %s", compKey);
        }
    }

    /**
     * Runs on a pool thread. Per company it drains stored remote alerts, applies the unprocessed
     * ones, queues a status report for finished or failed ones, then optionally downloads more and
     * loops while downloads bring alerts. Finally it starts the RestSchedules sync if any alert
     * was applied.
     */
    private void processRemoteAlerts(String companyID, boolean shouldDownloadPendingAlerts) {
        // Set once any alert has gone through processRealtimeAlert without an exception escaping;
        // it is checked after all companies are done.
        boolean shouldExecuteSynchronizationServices = false;

        LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Iniciando doRemoteAlertsProcessing");

        // Checked first because both the download and the queued status reports need the network.
        if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
            LogManager.warn("AlertsService - DoRemoteAlertsProcessing", "Execução da thread doRemoteAlertsProcessing sendo encerrada por falta de conectividade");
            return;
        }

        // Pega o token válido atual. Caso um token não exista, nada é iniciado
        IonToken currentToken = TokenManager.getInstance().getValidToken(true);
        if (currentToken == null) {
            LogManager.warn("AlertsService - DoRemoteAlertsProcessing", "Execução da thread doRemoteAlertsProcessing sendo encerrada por falta do CurrentToken");
            return;
        }

        Enumeration<String> ionCompaines = currentToken.getCompanies().keys();
        while (ionCompaines.hasMoreElements()) {
            String compKey = ionCompaines.nextElement();
            // Same company filter as the local job: null means all companies.
            if (companyID != null && !companyID.equals(compKey)) {
                continue;
            }
            LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Processando alertas da empresa %s", compKey);

            IonCompanyEntry currentCompany = currentToken.getCompanies().get(compKey);

            // Reset per company so one company's downloads do not make another company loop.
            boolean startedDownload = false;
            do {
                // A new AlertService is opened on each pass of the do-while, so alerts saved by
                // the previous pass's download are read on the next pass.
                try (AlertService alertService = new AlertService()) {
                    while (true) {
                        // Filtered by customer, company and user of the current token; the loop
                        // ends when null is returned.
                        Alert alert = alertService.loadNextPendingAlert(currentToken.getCustomerID(), currentCompany.getCompanyID(), currentToken.getUserID());
                        if (alert != null) {
                            LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Iniciando processamento do alerta remoto " + alert.getAlertID() + ". CompanyID: " + currentCompany.getCompanyID());

                            // Only alerts that are neither finished ("FN") nor failed ("ER") are
                            // applied. An alert that failed with retries left keeps its status and
                            // carries a retry count and time instead.
                            if (!alert.getAlertStatus().equals("FN") && !alert.getAlertStatus().equals("ER")) {

                                try {
                                    LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Alerta remoto " + alert.getAlertID() + " não processado. Iniciando processamento.");
                                    // processRealtimeAlert catches its own errors and turns them
                                    // into retry data or "ER", so this catch mainly sees a parse
                                    // failure of alertData, which happens before that method's
                                    // handler.
                                    processRealtimeAlert(alert);
                                    shouldExecuteSynchronizationServices = true;
                                } catch (Exception e) {
                                    LogManager.warn("AlertsService - DoRemoteAlertsProcessing", "Problemas no processamento do alerta remoto", e);
                                }

                                LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Atualizando status para Alerta remoto " + alert.getAlertID());

                                // Stores the result of processing: the new status, or the
                                // incremented retry count and next retry time.
                                alertService.updateAlert(alert);

                                LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Processamento alerta remoto " + alert.getAlertID() + " concluído");

                                // Callbacks set by processRealtimeAlert (for messages, criticas
                                // and reports) run only when the alert ended as "FN".
                                if (alert.getAlertProcessSuccessRunnable() != null && alert.getAlertStatus().equals("FN")) {
                                    alert.getAlertProcessSuccessRunnable().run();
                                }
                            }
                            // Runs both for alerts loaded already finished or failed and for ones
                            // that just became so. The server is told of the final state through a
                            // queued REST action rather than a direct call.
                            if (alert.getAlertStatus().equals("FN") || alert.getAlertStatus().equals("ER")) {
                                // Alert já processado mas não notificado. Adicionando ao agendador.
                                JsonObject jsonData = new JsonObject();
                                jsonData.addProperty("AlertID", alert.getAlertID());

                                // The action carries the alert's own customer, company, user,
                                // product and device IDs, and a JSON body holding only the
                                // AlertID.
                                RestAction action = new RestAction(
                                        alert.getCustomerID(),
                                        alert.getCompanyID(),
                                        alert.getUserID(),
                                        alert.getProductID(),
                                        alert.getDeviceID(),
                                        "UPDATE_REALTIME_ALERT_STATUS",
                                        jsonData.toString());

                                // Saved to the REST scheduler for later sending; the RestSchedules
                                // sync started at the end of this method is what sends it.
                                RestSchedulerManager.getInstance().save(action);
                                // Marks the alert as reported and stores it again, so the loader
                                // can tell it apart from ones still awaiting a report.
                                alert.setWebServiceNotified(true);
                                alertService.updateAlert(alert);
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure here ends only the current pass for this company; the download
                    // below still runs.
                    LogManager.warn("AlertsService - DoRemoteAlertsProcessing", "Problemas no Loop de processamento de alertas remotos", e);
                }

                // Verificando se é uma instrução para realizar o download de alertas pendentes
                if (shouldDownloadPendingAlerts) {
                    LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Instrução para download de alertas pendentes sendo processada");
                    // True whenever at least one alert was downloaded, not only when a whole batch
                    // of 15 arrived. An empty response or an error returns false and ends the
                    // loop.
                    startedDownload = downloadRemotePendingAlerts(currentToken, currentCompany);
                    LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Download de alertas pendentes concluido. Existem novos alertas? " + startedDownload);
                }
            } while (startedDownload); // Repete enquanto novos alertas forem baixados

            LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Finalizando processamento de alertas remotos da empresa %s", compKey);
        }

        // The Bundle gets the same companyID this job was started with, which may be null for all
        // companies.
        if (shouldExecuteSynchronizationServices) {
            LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Foram processados alertas nessa execução. Iniciando CommunicationServices.RestSchedules...");

            Bundle params = new Bundle();
            params.putSerializable("Threads", CommunicationService.SyncTarget.RestSchedules);
            params.putSerializable("CompanyID", companyID);
            ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, params);

            LogManager.info("AlertsService - DoRemoteAlertsProcessing", "CommunicationServices.RestSchedules agendado com sucesso");
        }

        LogManager.info("AlertsService - DoRemoteAlertsProcessing", "Finalizando doRemoteAlertsProcessing");
    }

    /**
     * Fetches one batch of up to 15 "SmartDevice" alerts newer than the last downloaded ID, stores
     * them locally and moves the stored last ID forward. Returns whether anything was saved;
     * exceptions are logged and yield false.
     */
    private boolean downloadRemotePendingAlerts(IonToken currentToken, IonCompanyEntry currentCompany) {
        boolean batchWithFullBatch = false; // Indica se novos alertas foram baixados e salvos
        LogManager.info("AlertsService - DownloadRemotePendingAlerts", "Metodo 'downloadRemotePendingAlerts' iniciado");

        try (AlertService alertService = new AlertService()) {
            LogManager.info("AlertsService - DownloadRemotePendingAlerts", "Buscando identificador do ultimo alerta processado");
            // The last downloaded ID is kept per customer, company and user, so each company's
            // downloads resume from its own position.
            long lastProcessedAlert = AppPreferences.getLastAlertIdDownloaded(IonApplication.getInstance(), currentToken.getCustomerID(), currentCompany.getCompanyID(), currentToken.getUserID());
            LogManager.info("AlertsService - DownloadRemotePendingAlerts", "Identificador de último alerta encontrado: %d", lastProcessedAlert);

            LogManager.info("AlertsService - DownloadRemotePendingAlerts", "Criando AlertsClient");
            // The Retrofit client is built with this token and company, so requests are made on
            // their behalf.
            ApiClientBuilder builder = new ApiClientBuilder();
            builder.token(currentToken);
            builder.company(currentCompany);

            br.com.fentanix.ionvendas.api.alerts.AlertService pendingAlertsApi = builder.build().create(br.com.fentanix.ionvendas.api.alerts.AlertService.class);
            LogManager.info("AlertsService - DownloadRemotePendingAlerts", "AlertsClient (REST) iniciado com sucesso");

            LogManager.info("AlertsService - DownloadRemotePendingAlerts", "Realizando download de alertas pendentes");
            final int BATCH_SIZE = 15;
            RequestPendingAlertsModel requestModel = new RequestPendingAlertsModel();
            // The offset stays 0; paging happens by moving InitialAlertID forward after each saved
            // batch, not by raising the offset.
            requestModel.setOffset(0);
            requestModel.setLimit(BATCH_SIZE);
            requestModel.setInitialAlertID(lastProcessedAlert);
            requestModel.setAlertType("SmartDevice");
            requestModel.setServiceID(16);
            // The service ID 16 and the retry argument 3 are passed as given. An empty list means
            // there are no newer alerts.
            List<Alert> list = RetrofitClient.execute(pendingAlertsApi.requestPendingAlerts(requestModel), 3);
            if (!list.isEmpty()) {
                LogManager.info("AlertsService - DownloadRemotePendingAlerts", "Salvando alertas pendentes");

                // Alerts are saved before the last ID is advanced, so if saving throws the same
                // batch is requested again on a later run.
                alertService.saveAlerts(list);

                batchWithFullBatch = true;

                // Obtendo LastID
                long currentLastID = 0;
                // Takes the largest ID rather than the last element, so ordering of the response
                // does not matter. For example, IDs 101, 105 and 103 store 105.
                for (Alert alert : list) {
                    currentLastID = Math.max(currentLastID, alert.getAlertID());
                }
                // Atualizando ultimo ID
                AppPreferences.setLastAlertIdDownloaded(IonApplication.getInstance(), currentToken.getCustomerID(), currentCompany.getCompanyID(), currentToken.getUserID(), currentLastID);
            }
        } catch (Exception ex) {
            LogManager.warn(ex, "AlertsService - DownloadRemotePendingAlerts", "Problemas durante o download de alertas pendentes: " + ex.getMessage());
        } finally {
            LogManager.info("AlertsService - DownloadRemotePendingAlerts", "Metodo 'downloadRemotePendingAlerts' finalizado");
        }
        return batchWithFullBatch;
    }

    /**
     * Replaces the pool when there is none or when it was shut down. Two threads let the local and
     * remote jobs run at the same time.
     */
    private void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    /**
     * Applies one local alert whose alertData is a JSON object with a "command" field. It sets
     * "FN" with a processed date on success and "ER" when an exception reaches the outer handler;
     * there is no retry scheme.
     */
    private void processLocalAlert(LocalSmartDeviceAlert alert) {
        LogManager.info("AlertsService - ProcessLocalAlert", "Iniciando processLocalAlert");

        JsonParser parser = new JsonParser();
        // Parsing is outside the try, so malformed or non-object data throws to processLocalAlerts
        // and leaves the status unchanged.
        JsonObject json = parser.parse(alert.getAlertData()).getAsJsonObject();
        String command = null;

        try {
            command = json.get("command").getAsString();
            // Starts a timer keyed by the command name; it is read at the end to report slow
            // commands.
            MeasureTimer.getInstance().start(command);

            switch (command) {
                case "UpdateOrderStatus":
                    long numeroERP = json.get("numeroERP").getAsLong();

                    LogManager.info("AlertsService - ProcessLocalAlert", "Iniciando atualizacao do status do pedido " + numeroERP);
                    PrintServiceProvider.getInstance().atualizarStatusHistorico(numeroERP);
                    alert.setAlertStatus("FN");
                    alert.setProcessedDate(new Date(System.currentTimeMillis()));
                    LogManager.info("AlertsService - ProcessLocalAlert", "Status do pedido atualizado com sucesso. Pedido " + numeroERP);
                    break;

                case "LimCredClientChanged":
                    int codCliente = json.get("codCliente").getAsInt();

                    LogManager.info("AlertsService - ProcessLocalAlert", "Iniciando ajuste comercial do cliente " + codCliente);
                    PrintServiceProvider.getInstance().verificarLimiteCredito(codCliente);
                    alert.setAlertStatus("FN");
                    alert.setProcessedDate(new Date(System.currentTimeMillis()));
                    LogManager.info("AlertsService - ProcessLocalAlert", "Ajuste comercial realizado com sucesso. Cliente " + codCliente);
                    break;

                // Builds the product restrictions table, but not while an order is being edited.
                case "RebuildTempRestrictionsProdutos":
                    LogManager.info("AlertsService - ProcessLocalAlert", "Validando reconstrução da tabela de Restricoes de Produtos");

                    // Polls every 15 seconds while an order is open; an interrupt during the sleep
                    // reaches the outer catch, which marks the alert "ER" and restores the
                    // interrupt flag.
                    while (PrintServiceProvider.getInstance().getPedido() != null) {
                        LogManager.info("AlertsService - ProcessLocalAlert", "Identificamos que o sistema está no meio de um pedido. Aguardando para tentar reconstrucao");
                        // Sistema ocupado processando Pedido. Vamos aguardar 15 segundos para validar executar a reconstrução
                        Thread.sleep(TimeUnit.SECONDS.toMillis(15));
                    }

                    // The timer is restarted after the wait, so the slow-command check measures
                    // the rebuild only, not the time spent waiting for the order to close.
                    MeasureTimer.getInstance().start(command);

                    try (ProdutoBll bll = new ProdutoBll()) {
                        bll.buildRestrictionsTable();

                        alert.setAlertStatus("FN");
                        alert.setProcessedDate(new Date(System.currentTimeMillis()));

                        try (ReportService reportService = new ReportService()) {
                            // Marks every other pending rebuild request as finished too, since one
                            // rebuild covers them all. Those alerts are then skipped by the "FN"
                            // check in processLocalAlerts.
                            String sql = "UPDATE ION$ALERTS SET ALERT_STATUS = 'FN', PROCESSED_DATE = Datetime('now') WHERE ALERT_DATA LIKE '%RebuildTempRestrictionsProdutos%' AND ALERT_STATUS <> 'FN' ";
                            reportService.executeStatement(sql);
                        }
                    } catch (Exception ex) {
                        LogManager.warn(ex, "AlertsService - ProcessLocalAlert", "Problemas durante a reconstrucao da tabela de Restricao de Produtos");
                    } finally {
                        LogManager.info("AlertsService - ProcessLocalAlert", "Reconstrução de tabelas de Restricoes de Protutos finalizada");
                    }
                    break;

                // Commands with no case are marked finished without any action, so unknown
                // commands are not retried.
                default:
                    alert.setAlertStatus("FN");
                    alert.setProcessedDate(new Date(System.currentTimeMillis()));
            }

            LogManager.info("AlertsService - ProcessLocalAlert", "Processamento Alerta Local ID %d finalizado", alert.getAlertID());

            // Medindo o tempo de execução do command
            long cmdElapsedSeconds = MeasureTimer.getInstance().getElapsedLogged(command, false) / 1000;
            if (cmdElapsedSeconds > 15) {
                ErrorLogger.logException(new Exception("Alerta Local" + command + " levou " + cmdElapsedSeconds + " segundos para ser executada"));
            }
        } catch (Exception ex) {
            alert.setAlertStatus("ER");

            LogManager.warn("AlertsService - ProcessLocalAlert", "Problemas na aplicação do Alerta Local %d ", alert.getAlertID(), ex);
            // InterruptedException is caught as a general Exception here, so the thread's
            // interrupt flag is set again for the pool to see.
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Applies one server alert by its JSON "command". On success it sets "FN", and callers read
     * any success callback it attached. On failure it schedules a retry with a growing delay, and
     * after 32 retries it gives up with "ER".
     */
    private void processRealtimeAlert(Alert alert) {
        LogManager.info("AlertsService - ProcessRealtimeAlert", "Iniciando processRealtimeAlert");

        JsonParser parser = new JsonParser();
        // Parsed before the try, so bad alertData bypasses the retry logic below and is handled by
        // processRemoteAlerts' own catch.
        JsonObject json = parser.parse(alert.getAlertData()).getAsJsonObject();
        String command = null;

        try {
            command = json.get("command").getAsString();
            LogManager.info("AlertsService - ProcessRealtimeAlert", "Alerta Realtime ID %d. Tipo do Alerta: %s", alert.getAlertID(), command);

            MeasureTimer.getInstance().start(command);

            switch (command) {
                case "StartSynchronization":
                    // Builds the token's company key from the alert's customer, user and company,
                    // in that argument order, to find the local database entry.
                    String company = TokenManager.getInstance().buildDatabaseName(alert.getCustomerID(), alert.getUserID(), alert.getCompanyID());

                    IonToken currentToken = TokenManager.getInstance().loadCurrentToken();
                    IonCompanyEntry currentCompany = currentToken.getCompanies().get(company);

                    long recordEnd = json.get("recordEnd").getAsLong();
                    // Starts a normal-priority sync only when the server has records past the
                    // local ones. For example, recordEnd 500 with lastRecordID 480 starts it, and
                    // 480 does not.
                    if (recordEnd > currentCompany.getDatabaseEntry().getLastRecordID()) {
                        Bundle params = new Bundle();
                        params.putString("COMPANY_KEY", company);
                        params.putString("PRIORITY", SynchronizationService.Priority.NORMAL.getKey());
                        ServicesManager.getInstance().startService(ServicesManager.ServiceType.SynchronizationServices, params);
                    }
                    break;

                case "ChangeUserStatus":
                    TokenManager.getInstance().changeUserStatus(json.get("status").getAsString());
                    break;

                case "ChangeUserPassword":
                    TokenManager.getInstance().changeUserPassword(json.get("newPassword").getAsString());
                    break;

                case "ChangeDatabaseStatus":
                    TokenManager.getInstance().changeDatabaseStatus(alert.getCustomerID(), alert.getCompanyID(), alert.getUserID(), json.get("status").getAsString());
                    break;

                case "RefreshUserParameters":
                    TokenManager tokenManager = TokenManager.getInstance();
                    IonToken currToken = tokenManager.loadCurrentToken();
                    // This command takes the company from its JSON fields instead of the alert's
                    // own IDs.
                    String compKey = tokenManager.buildDatabaseNameFromStrings(
                            json.get("customerID").getAsString(),
                            json.get("userID").getAsString(),
                            json.get("companyID").getAsString());
                    IonCompanyEntry ionCompany = currToken.getCompanies().get(compKey);
                    SessionManager.getInstance().refreshUserParameters(currToken, ionCompany);
                    break;

                case "NewVersionAvailable":
                    // A version entry is stored and broadcast only when the announced versionID
                    // differs from 8880.
                    if (8880 != json.get("versionID").getAsInt()) {
                        Version version = new Version();
                        version.setVersionID(json.get("versionID").getAsInt());
                        version.setVersionName(json.get("versionName").getAsString());
                        version.setVersionTime(org.joda.time.DateTime.now());
                        AppPreferences.setNewVersion(IonApplication.getInstance(), version);

                        // Notificar nova versão
                        BroadcastHelper.getInstance().notifyUpdateAvailable(version);
                    }
                    break;

                case "ExecuteSQL":
                    String sql = json.get("sql").getAsString();

                    try (ReportService reportService = new ReportService()) {
                        // Runs the statement carried in the alert's JSON against the local
                        // database.
                        reportService.executeStatement(sql);
                    }
                    break;

                case "ExtractDatabase":
                    // The retry count is passed along, so a repeated export attempt can know how
                    // many tries came before.
                    new DatabaseExporter(
                            json.get("requestId").getAsString(),
                            json.get("requestData").getAsString(),
                            alert.getWebServiceNotifyRetryCount()).exportDatabases();
                    break;

                case "OrderAuthDescResult":
                    OrderAuthorizationDescManager.getInstance().processAuthorizations(
                            json.get("pedidoID").getAsString(),
                            json.get("itens").getAsJsonArray().toString()
                    );
                    break;

                case "NewMessageReceived":
                    // Nova mensagem foi recebida
                    // Iniciando o BLL de Mensagens para tratar o novo registro.
                    MessagesManager.getInstance().processMessage(
                            alert.getCustomerID(),
                            alert.getCompanyID(),
                            alert.getUserID(),
                            json.get("messageID").getAsString()
                    );

                    // The broadcast is deferred to a callback that processRemoteAlerts runs only
                    // after the "FN" status is saved. It is skipped when no company is currently
                    // selected.
                    alert.setAlertProcessSuccessRunnable(() -> {
                        // Antes de enviar o broadcast, valida se existe uma empresa configurada
                        if (TokenManager.getInstance().getCurrentCompany() != null) {
                            // Enviar notificação de nova mensagem
                            BroadcastHelper.getInstance().getEvents().onCommMessageReceived(
                                    null,
                                    alert.getCustomerID(),
                                    alert.getCompanyID(),
                                    alert.getUserID(),
                                    json.get("messageID").getAsString()
                            );
                        }
                    });
                    break;

                case "NewCriticaReceived":
                    // Nova crítica recebida
                    // Iniciando o BLL de Críticas para tratar o novo registro.
                    CriticasManager.getInstance().processCritica(
                            alert.getCustomerID(),
                            alert.getCompanyID(),
                            alert.getUserID(),
                            json.get("criticaID").getAsString(),
                            json.get("parentID").getAsString(),
                            json.get("parentType").getAsString()
                    );

                    // Same deferred pattern as messages: the critica is stored now, and listeners
                    // are notified only after the status is persisted as "FN".
                    alert.setAlertProcessSuccessRunnable(() -> {
                        // Antes de enviar o broadcast, valida se existe uma empresa configurada
                        if (TokenManager.getInstance().getCurrentCompany() != null) {
                            LogManager.info("AlertsService - ProcessRealtimeAlert", "Notificando sucesso no processamento da critica %s", json.get("criticaID").getAsString());
                            // Enviar notificação de nova crítica
                            BroadcastHelper.getInstance().getEvents().onCriticalAlert(
                                    null,
                                    alert.getCustomerID(),
                                    alert.getCompanyID(),
                                    alert.getUserID(),
                                    json.get("criticaID").getAsString(),
                                    json.get("parentID").getAsString(),
                                    json.get("parentType").getAsString()
                            );
                        }
                    });
                    break;

                case "ConsistencyAnalysisRequest":
                    // Iniciar o BLL de receber o arquivo de consistência
                    AnalyzeConsistencyManager.getInstance().processRequest(
                            json.get("analysisId").getAsString()
                    );
                    break;

                case "NewAccTransferReceived":
                    // Nova transferência de conta corrente
                    // Notificar a nova movimentação do cliente

                    LogManager.info("AlertsService - ProcessRealtimeAlert", "Notificando transferencia de conta corrente executada %s", json.get("transactionID").getAsString());
                    // Sent immediately rather than through a success callback, so listeners hear
                    // of the transfer even if saving the alert later fails.
                    BroadcastHelper.getInstance().getEvents().onVendedorAccTransferExecuted(
                            null,
                            json.get("transactionID").getAsString(),
                            json.get("saldoAnterior").getAsDouble(),
                            json.get("saldo").getAsDouble(),
                            json.get("valor").getAsDouble()
                    );
                    break;

                case "NewDocumentAvailable":
                    // Novo documento disponível
                    if (RecommendationManager.isEnabled()) {
                        // A false result means a download is already running; throwing sends the
                        // alert into the retry path so it is tried again later.
                        if (!RecommendationManager.updateDatabase(this)) {
                            throw new IonException("Download is already in progress");
                        }
                    }
                    break;

                case "NewSellerToUserAssignment":
                    // Usuário foi alocado em outro vendedor
                    Vendedor vlv = SessionManager.getInstance().getVendedor();
                    // The flag is set only when a seller is in session and its code differs from
                    // the assigned one; with no seller in session, nothing happens.
                    if (vlv != null && vlv.getCodvendedor() != json.get("codVendedor").getAsInt()) {
                        TokenManager.getInstance().setDatabaseAttributeBoolean(alert.getCustomerID(), alert.getCompanyID(), alert.getUserID(), "RequestFullDatabaseSellerAssignment", Boolean.TRUE);
                    }
                    break;

                case "ReportRequestProcessed":
                    // Requisição de Processamento de arquivo finalizada
                    String requestId = json.get("requestId").getAsString();
                    String requestStatus = json.get("requestStatus").getAsString();

                    try (ReportService reportService = new ReportService()) {
                        // The request status is stored before the callback is set, so the posted
                        // ReportParams event refers to already saved data.
                        reportService.updateReportRequestStatus(requestId, requestStatus);
                    }

                    alert.setAlertProcessSuccessRunnable(() -> {
                        if (TokenManager.getInstance().getCurrentCompany() != null) {
                            LogManager.info("AlertsService - ProcessRealtimeAlert", "Notificando o processamento da requisição de relatório id %s", json.get("requestId").getAsString());
                            EventBus.getDefault().post(new ReportParams(
                                    requestId,
                                    requestStatus));
                        }
                    });
                    break;

                case "FeriasRequest":
                    // Requisição de Sincronização de Férias processada
                    // Iniciando o BLL de Férias para tratar o novo registro.
                    FeriasManagerSingleton.getInstance().syncFerias();
                    break;

                case "ClientLimcredChangeRequestResult":
                    String codCli = "";
                    // The client status lookup may fail silently, in which case codCli stays empty
                    // and the notification below is still shown.
                    int cod = json.get("codCli").getAsInt();
                    try (ClienteBLL bll = new ClienteBLL()) {
                        codCli = bll.getStatusCliente(cod);
                    } catch (Exception ex) {
                    }

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date dt = null;
                    // An empty due date gives a null Date. A text that does not fit "yyyy-MM-dd"
                    // makes parse throw and sends the alert into the retry path.
                    if (!TextUtils.isEmpty(json.get("dtVencimentoCred").getAsString())) {
                        dt = format.parse(json.get("dtVencimentoCred").getAsString());
                    }

                    NotificationsManager.cancelNotification(
                            IonApplication.getInstance(),
                            8192
                    );

                    // Reads the locally saved credit request for this client, keyed
                    // "request_lim_cred_" plus its code, or null when none was saved.
                    LimcredRequest request = PreferenceUtils.getObject(
                            IonApplication.getInstance(),
                            "ION_Vendas",
                            "request_lim_cred_" + cod,
                            null, LimcredRequest.class);

                    NotificationsManager.getInstance().notifyCreditRequestDecision(IonApplication.getInstance(),
                            cod,
                            codCli,
                            json.get("limAnterior").getAsDouble(),
                            json.get("limSolicitado").getAsDouble(),
                            json.get("limAprovado").getAsDouble(),
                            json.get("codcobAprovado").getAsString(),
                            json.get("codplpagAprovado").getAsInt(),
                            dt,
                            json.get("bloqueioAprovado").getAsBoolean(),
                            json.get("obs").getAsString(),
                            json.get("status").getAsString().equals("AP")
                    );

                    // Only an existing saved request is updated: status "AP" becomes "A", and
                    // anything else becomes "N". No new entry is created.
                    if (request != null) {
                        request.setObs(json.get("obs").getAsString());
                        request.setObsFinanceiro(json.get("obsFinanceiro").getAsString());
                        request.setObsSupervisor(json.get("obsSupervisor").getAsString());
                        request.setStatus(json.get("status").getAsString().equals("AP") ? "A" : "N");
                        request.setLimiteConcedido(json.get("limAprovado").getAsDouble());
                        request.setCodCobAprovado(json.get("codcobAprovado").getAsString());
                        request.setCodPlpagAprovado(json.get("codplpagAprovado").getAsInt());
                        request.setDtVencimentoCred(dt);
                        request.setBloqueioAprovado(json.get("bloqueioAprovado").getAsBoolean());

                        PreferenceUtils.putObject(
                                IonApplication.getInstance(),
                                "ION_Vendas",
                                "request_lim_cred_" + cod,
                                request
                        );
                    }

                    // Posted in every case, including when no saved request existed, so views can
                    // refresh.
                    EventBus.getDefault().post(new LimcredRequest.StatusUpdatedEvent());
                    break;

                default:
            }

            // Reached only when no exception was thrown, so every handled command, including an
            // unknown one, ends as "FN".
            alert.setAlertStatus("FN");
            LogManager.info("AlertsService - ProcessRealtimeAlert", "Processamento Alerta Realtime ID %d finalizado", alert.getAlertID());

            // Medindo o tempo de execução do command
            long cmdElapsedSeconds = MeasureTimer.getInstance().getElapsedLogged(command, false) / 1000;
            if (cmdElapsedSeconds > 15) {
                ErrorLogger.logException(new Exception("Alerta Realtime" + command + " levou " + cmdElapsedSeconds + " segundos para ser executada"));
            }

        } catch (Exception ex) {
            // While fewer than 32 retries were made, the status is left unchanged so the alert is
            // picked up again, with a retry time after a delay that grows linearly.
            if (alert.getWebServiceNotifyRetryCount() < 32) {
                final long ONE_MINUTE = 1000 * 60; // 60 segundos
                final int retryCounts = alert.getWebServiceNotifyRetryCount() + 1;
                // The delay is one minute times the new retry count. For example, the first
                // failure schedules now plus 60000 ms, and the fifth failure now plus 300000 ms.
                final long next_processing_time = System.currentTimeMillis() + (ONE_MINUTE * retryCounts); // Acrescentando 60 segundos ao tempo após cada tentativa
                alert.setWebServiceNotifyRetryCount(retryCounts);
                alert.setWebServiceNotifyRetryTime(next_processing_time);

                LogManager.warn("AlertsService - ProcessRealtimeAlert", "Problemas na aplicação do Alert %d. Próxima tentativa de processamento no. %d em %d milisegundos. Erro: %s", alert.getAlertID(), retryCounts, next_processing_time, ex);
            } else {
                // After the retry limit the alert is marked failed, which makes
                // processRemoteAlerts queue its status report and never apply it again.
                alert.setAlertStatus("ER");
                ErrorLogger.logMessage("Problemas no command " + json.get("command").getAsString() + " com exceção : " + ex.getMessage());
                LogManager.warn("AlertsService - ProcessRealtimeAlert", "Problemas na aplicação do Alert %d. Nao haverá novas tentativas de processamento. Erro: %s", alert.getAlertID(), ex);
            }
        }
    }

}
