/*
 * Handles remote consistency-analysis requests for the device. It downloads a question by its code
 * and hands it to AnalyzeConsistencyService2. When the print service is idle, it runs the stored
 * analyses and uploads each result. Each answer is written as JSON, zipped in the cache "analysis"
 * folder and posted with a status body, while failures post an error status instead. The Retrofit
 * service is built in the constructor from the token and company current at that moment, and every
 * call through the singleton reuses it. Notification and broadcast calls are posted to the main
 * handler.
 */
package br.com.fentanix.ionvendas.analyzeconsistency;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.api.support.SupportAnalysisService;
import br.com.fentanix.ionvendas.bll.AnalyzeConsistencyService2;
import br.com.fentanix.ionvendas.entity.AnalyzeConsistency;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.json.mapper.JsonMapper;
import br.com.fentanix.ionvendas.util.ConsistencyAnalyzer;
import br.com.fentanix.ionvendas.util.LoginUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyAnswerModel;
import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyInputModel;
import br.com.fentanix.ionvendas.webapi.models.analyze.AnalyzeConsistencyQuestionModel;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Call;

public class AnalyzeConsistencyManager {
    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a reference to a half-built manager.
     */
    private static volatile AnalyzeConsistencyManager instance;
    /**
     * Assigned only by createApi, which runs once per instance from the constructor.
     */
    private SupportAnalysisService api;

    public AnalyzeConsistencyManager() {
        createApi();
    }

    /**
     * Dismisses the progress notification with id 131072, posting to the main handler as
     * showProgress does.
     */
    private void notifyAnalyzeChanged() {
        IonApplication.getInstance().getMainHandler().post(() -> {
            NotificationsManager.getInstance().cancelProgress(IonApplication.getInstance(), 131072);
        });
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads that both saw null from each building a manager.
     */
    public static AnalyzeConsistencyManager getInstance() {
        if (instance == null) {
            synchronized (AnalyzeConsistencyManager.class) {
                if (instance == null) {
                    instance = new AnalyzeConsistencyManager();
                }
            }
        }

        return instance;
    }

    /**
     * Reads the token and company from TokenManager at call time and passes them, with the shared
     * Gson and API version V3, to the builder for the SupportAnalysisService client.
     */
    private void createApi() {
        TokenManager tokenManager = TokenManager.getInstance();
        IonToken token = tokenManager.loadCurrentToken();
        IonCompanyEntry ionCompanyEntry = tokenManager.getCurrentCompany();

        RetrofitClient.ApiClientBuilder ionApiBuilder = new RetrofitClient.ApiClientBuilder();
        ionApiBuilder.gson(GsonProvider.getGson());
        ionApiBuilder.token(token);
        ionApiBuilder.company(ionCompanyEntry);
        ionApiBuilder.apiVersion(RetrofitClient.ApiVersion.V3);
        api = ionApiBuilder.build().create(SupportAnalysisService.class);
    }

    /**
     * The status goes as a JSON body with origin "DEVICE" and the status id. An attachment that
     * exists switches the call to the multipart upload endpoint, while a null or missing file
     * sends the status alone.
     */
    private void postStatus(String codAnalyze, AnalyzeConsistency.StatusAnalyze statusAnalyze, File attachment) {
        AnalyzeConsistencyInputModel model = new AnalyzeConsistencyInputModel();
        model.setOrigem("DEVICE");
        model.setStatus(statusAnalyze.getId());
        JsonMapper jsonMapper = new JsonMapper(GsonHelper.getInstance().getBuilder());
        String json = jsonMapper.toJson(model);
        RequestBody fileStatus = RequestBody.create(MediaType.parse("application/json"), json.getBytes());
        Call<Void> call;
        if (attachment != null && attachment.exists()) {
            RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), attachment);
            call = api.uploadAnalysisFiles(codAnalyze, fileStatus, file);
        } else
            call = api.uploadAnalysisInput(codAnalyze, fileStatus);

        if (RetrofitClient.execute(call, 3) == null) {
            ErrorLogger.logMessage("Status postado com sucesso!");
        } else {
            ErrorLogger.logMessage("Falha ao postar o status");
        }
        // The attachment is deleted whatever the outcome of the call, so each zip is uploaded at
        // most once.
        if (attachment != null && attachment.exists()) {
            boolean delete = attachment.delete();
            if (delete) {
                ErrorLogger.logMessage("O arquivo foi excluído com sucesso.");
            } else ErrorLogger.logMessage("Não foi possível excluir o arquivo.");
        }
    }

    private void showProgress(String title, String text, int max, int current) {
        IonApplication.getInstance().getMainHandler().post(() -> {
            NotificationsManager.getInstance().notifyConsistencyProgress(IonApplication.getInstance(), title, text, max, current);
        });
    }

    /**
     * Returns what RetrofitClient.execute yields for the question call, which processRequest
     * passes straight to answerQuestion.
     */
    public AnalyzeConsistencyQuestionModel downloadRequest(String codAnalyze) {
        return RetrofitClient.execute(api.getAnalyzeConsistencyQuestion(codAnalyze), 3);
    }

    /**
     * Download, answer and dispatch run in this order. Any failure posts ERRO_STATUS, dismisses
     * progress and is rethrown to the caller.
     */
    public void processRequest(String codAnalyze) {
        try {
            showProgress("Solicitação de Analise de Consistência", "Baixando solicitação...", 0, 0);
            AnalyzeConsistencyQuestionModel question = downloadRequest(codAnalyze);
            // Errors inside this block are logged and then rethrown, so the error status is posted
            // for them as well.
            try (AnalyzeConsistencyService2 service = new AnalyzeConsistencyService2()) {
                if (!service.checkConsistency(question))
                    service.answerQuestion(question);
                else
                    service.answerQuestion(question);
                // With the printer busy, the question stays stored and only RECEBIDO_STATUS is
                // posted, leaving a later processPendingConsistencies run to answer it.
                if (PrintServiceProvider.getInstance().isIdle())
                    processPendingConsistencies();
                else
                    postStatus(codAnalyze, AnalyzeConsistency.StatusAnalyze.RECEBIDO_STATUS, null);
            } catch (Exception ex) {
                LogManager.error(ex,
                        "ExecuteAnalyzeConsistency",
                        "Problemas ao processar a Análise de Consistência %s. %s",
                        codAnalyze, ex.getMessage());
                // Checked exceptions are wrapped so the outer handler receives an unchecked
                // exception it can rethrow without a throws clause.
                throw ex instanceof RuntimeException ? (RuntimeException) ex : new RuntimeException(ex);
            }
            notifyAnalyzeChanged();
        } catch (Exception ex) {
            // An unauthorized failure posts onAuthAvailable to the main handler with this analysis
            // code as well as posting the error status below.
            if (LoginUtil.isUnauthorized(ex)) {
                IonApplication.getInstance().getMainHandler().post(() -> {
                    BroadcastHelper.getInstance().getEvents().onAuthAvailable("AnalyzeConsistencyManager", codAnalyze);
                });
            }
            notifyAnalyzeChanged();
            postStatus(codAnalyze, AnalyzeConsistency.StatusAnalyze.ERRO_STATUS, null);
            ErrorLogger.logException(ex);
            throw ex;
        }
    }

    /**
     * A null model skips the write and zip steps and only posts the status. The zip path is still
     * passed, so a file already at that path would be attached and deleted.
     */
    public void sendAnswer(String codAnalyze, AnalyzeConsistency.StatusAnalyze statusAnalyze, AnalyzeConsistencyAnswerModel model) throws IonException {
        File baseDir = new File(IonApplication.getInstance().getCacheDir(), "analysis");
        File answerFile = new File(baseDir, codAnalyze + ".json");
        File answerFileZip = new File(baseDir, codAnalyze + ".zip");
        if (model != null) {
            if (!baseDir.exists()) {
                if (!baseDir.mkdirs())
                    throw new IonException("Não foi possivel criar o diretorio onde os dados os serão salvos");
            }
            // Any earlier JSON for the same code is removed first, so the new file holds only this
            // answer.
            if (answerFile.exists() && !answerFile.delete())
                throw new IonException("Problemas na exclusão do arquivo de processamento do pedido");

            // The model is serialized to a string and stored as the string value of "analyze", so
            // the output looks like {"analyze":"{\"result\":\"OK\",...}"} with the inner JSON
            // escaped.
            try (JsonWriter jsonWriter = new JsonWriter(new OutputStreamWriter(new FileOutputStream(answerFile), Charset.forName("UTF-8")));) {
                jsonWriter.beginObject();
                jsonWriter.name("analyze");
                jsonWriter.value(GsonHelper.getInstance().toJson(model));
                jsonWriter.endObject();
            } catch (Exception ex) {
                Throwable throwable = ex.getCause();
                Logger.error("ExecuteAnalyzeConsistency",
                        "Problemas durante o fechamento dos Writes de processamento de exportação do pedodo",
                        throwable);
                throw new IonException(ex);
            }
            try {
                ZipFile zipFile = new ZipFile(answerFileZip);
                ZipParameters zipParameters = new ZipParameters();
                // Method 8 is the ZIP deflate method, used at a middle compression level of 5.
                zipParameters.setCompressionMethod(8);
                zipParameters.setCompressionLevel(5);
                zipFile.addFile(answerFile, zipParameters);
            } catch (Exception ex) {
                throw new IonException("Problemas na compactação do arquivo de processamento do pedido. Erro: " + ex.getMessage());
            } finally {
                // The JSON is removed whether or not zipping worked, leaving only the zip, which
                // postStatus deletes after upload.
                if (!answerFile.delete())
                    Logger.warn("ExecuteAnalyzeConsistency",
                            "Problemas na exclusao do arquivo temporario apos processamento"
                    );
            }
        }
        postStatus(codAnalyze, statusAnalyze, answerFileZip);
    }

    /**
     * Synchronizing on the manager lets only one loop run at a time. The loop takes stored
     * analyses one by one until none is left, the printer is busy or authorization fails.
     */
    public void processPendingConsistencies() {
        synchronized (this) {
            AnalyzeConsistencyService2 service = new AnalyzeConsistencyService2();
            try {
                AnalyzeConsistency analyze = null;
                try {
                    do {
                        analyze = service.loadAnalyze();
                        if (analyze != null) {
                            // The start event fires before the idle check, so even a pass that
                            // stops at once for a busy printer is paired with the finish event in
                            // the outer finally.
                            BroadcastHelper.getInstance().getEvents().onConsistencyAnalysisStart("onNewAnalizeConsistencyExecute");
                            if (PrintServiceProvider.getInstance().isIdle()) {
                                AnalyzeConsistencyAnswerModel model = new AnalyzeConsistencyAnswerModel();
                                // Index 0 holds the order alerts and index 1 the general alerts.
                                // Being TreeMaps, each is walked in ascending key order.
                                List<TreeMap<Integer, Message>> alerts = ConsistencyAnalyzer.getInstance().analyzeFromRequest(analyze);
                                List<String> both = new ArrayList<>();
                                model.setAlerts(both);
                                model.setAlertsPedido(new ArrayList<>());
                                // A message with id 7 becomes "ID=[7], [<type>], <text>" in
                                // alertsPedido.
                                for (Message message : alerts.get(0).values())
                                    model.getAlertsPedido().add(String.format("ID=[%d], [%s], %s",
                                            message.getId(),
                                            message.getType(),
                                            message.getMessage()));
                                for (Message message : alerts.get(1).values())
                                    model.getAlerts().add(String.format("ID=[%d], [%s], %s",
                                            message.getId(),
                                            message.getType(),
                                            message.getMessage()));

                                model.setAnalyzeID(analyze.getCodAnalise());
                                model.setDate(new Date());
                                model.setResult("OK");
                                try {
                                    // A successful send posts FINALIZADO_STATUS with the zipped
                                    // answer.
                                    getInstance().sendAnswer(analyze.getCodAnalise(), AnalyzeConsistency.StatusAnalyze.FINALIZADO_STATUS, model);
                                } catch (Exception ex) {
                                    if (LoginUtil.isUnauthorized(ex)) {
                                        IonApplication.getInstance().getMainHandler().post(() -> {
                                            BroadcastHelper.getInstance().getEvents().onAuthAvailable("AnalyzeConsistencyService", null);
                                        });
                                        // Leaving the loop on an unauthorized error keeps the
                                        // remaining stored analyses for a later run.
                                        break;
                                    } else {
                                        try {
                                            // For other errors, the question is downloaded and
                                            // answered again. If that also fails, the retry count
                                            // rises until it reaches 3, after which the analysis
                                            // is marked ERRO_STATUS; either way the record is
                                            // saved.
                                            service.answerQuestion(getInstance().downloadRequest(analyze.getCodAnalise()));
                                        } catch (Exception exx) {
                                            // after three retries the analysis is marked as failed
                                            if (analyze.getRetryCount() >= 3) {
                                                analyze.setDeviceStatus(AnalyzeConsistency.StatusAnalyze.ERRO_STATUS.getId());
                                                analyze.setDeviceStatusData(new Date(System.currentTimeMillis()));
                                                ErrorLogger.logException(exx);
                                            } else
                                                analyze.setRetryCount(analyze.getRetryCount() + 1);
                                            service.saveAnalyze(analyze);
                                        }
                                    }
                                } finally {
                                    // Alerts are unregistered after every analysis so the next one
                                    // starts without them.
                                    ConsistencyAnalyzer.getInstance().unregisterAlerts();
                                }
                                // Fires once per processed analysis; the outer finally fires one
                                // more finish event when the loop ends.
                                BroadcastHelper.getInstance().getEvents().onConsistencyAnalysisFinish("onFinishAnalizeConsistencyExecute");
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } while (true);
                } catch (Exception ex) {
                    // The analysis being handled when an exception escaped the loop is marked
                    // ERRO_STATUS with the current time and saved.
                    if (analyze != null) {
                        analyze.setDeviceStatus(AnalyzeConsistency.StatusAnalyze.ERRO_STATUS.getId());
                        analyze.setDeviceStatusData(new Date(System.currentTimeMillis()));
                        service.saveAnalyze(analyze);
                    }
                    ErrorLogger.logException(ex);
                }
            } finally {
                ConsistencyAnalyzer.getInstance().unregisterAlerts();
                BroadcastHelper.getInstance().getEvents().onConsistencyAnalysisFinish("onFinishAnalizeConsistencyExecute");
                // The service is closed in the finally block because it is not opened with
                // try-with-resources here.
                service.close();
            }
        }
    }
}
