/*
 * Turns a list of database export requests into one zip file, uploads it to the device API and
 * reports each stage back to the server as a status update. The caller constructs it with a
 * request id, the requests as JSON and an attempt count, then calls exportDatabases, which parses
 * the JSON, backs up each database into the storage directory, zips the copies, uploads the zip
 * and deletes it. A zip left by an earlier failed run is reused instead of rebuilt. The static
 * exporting flag and a progress notification, both updated through showProgress and
 * finishProgress, are shared by every instance.
 */
package br.com.fentanix.ionvendas.services.alerts.export;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.backup.DatabaseBackup;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.exception.ExceptionUtil;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.network.download.FileRequestBody;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.api.devices.DeviceService;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.UnitFormatter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.alerts.RequestData;
import br.com.fentanix.ionvendas.webapi.models.devices.ExtractDatabaseExports;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class DatabaseExporter {

    /**
     * Only "logs" requests with a "days" parameter yield a query; every other request gets an
     * empty list.
     */
    public static class LogQueryBuilder {

        // For the "logs" database, builds the queries that drop entries older than the requested number of days
        static ArrayList<String> buildQueries(RequestData requestData) {
            if (!requestData.getDatabase().equals("logs") || requestData.getParameters().isEmpty()) {
                return new ArrayList<>();
            }

            ArrayList<String> queries = new ArrayList<>();
            if (requestData.getParameters().containsKey("days")) {
                Object param = requestData.getParameters().get("days");
                if (param != null) {
                    String txt = "DELETE FROM logentry where date(timestamp) <= date('now', 'localtime', '-{days} day')";
                    // The parameter must be a String holding an integer: a non-String throws
                    // ClassCastException and non-numeric text throws NumberFormatException. With
                    // "30", the query deletes entries dated on or before 30 days ago.
                    txt = txt.replace("{days}", String.valueOf(Integer.parseInt((String) param)));
                    queries.add(txt);
                }
            }

            return queries;
        }
    }

    /**
     * Static, so it reflects the last progress call of any instance: true after showProgress,
     * false after finishProgress.
     */
    private static boolean exporting;
    private DeviceService api;
    private String requestsJson;
    private List<RequestData> requests;
    private String requestId;
    private int attempts;

    /**
     * Only emptiness is checked here; the JSON is parsed later, in exportDatabases. initApi runs
     * last so api is ready before any status or upload call.
     */
    public DatabaseExporter(String requestId, String requests, int attempts) {
        if (TextUtils.isEmpty(requestId)) {
            throw new IllegalArgumentException("O requestId informado não é válido");
        }

        if (TextUtils.isEmpty(requests)) {
            throw new IllegalArgumentException("O json informado não é válido");
        }

        this.requestsJson = requests;
        this.attempts = attempts;
        this.requestId = requestId;

        initApi();
    }

    /**
     * Both this and the notification update are posted to the main handler, so the cancel runs
     * after any progress updates posted before it.
     */
    private void finishProgress() {
        exporting = false;

        IonApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NotificationsManager.getInstance().cancelProgress(IonApplication.getInstance(), 4096);
            }
        });
    }

    private void deleteFile(File file) {
        if (file.delete()) {
            ErrorLogger.logMessage("Arquivo excluído: " + file.getAbsolutePath());
        } else {
            ErrorLogger.logMessage("Não foi possível excluir o arquivo: " + file.getAbsolutePath());
        }
    }

    /**
     * Canonical paths resolve ".." and links, and the trailing separator keeps a sibling such as
     * "/data/files2/x" from matching base "/data/files". A name like "../x" therefore resolves
     * outside dir and returns false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * One try wraps the whole loop, so an exception from one file stops the remaining deletions.
     */
    private void deleteFiles(List<File> files) {
        try {
            for (File f : files) {
                deleteFile(f);
            }
        } catch (Exception ex) {
            ErrorLogger.logMessage("Não foi possível excluir os arquivos gerados: " + ex.getMessage());
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Returns null on success and an exception otherwise, never throwing. A missing response or a
     * non-2xx response both become a generic exception.
     */
    private Exception executeCall(Call<Void> call) {
        try {
            Holder<Response<Void>> holder = new Holder<>(null);
            RetrofitClient.executeWithRetry(call, 0, holder);
            return holder.value != null && holder.value.isSuccessful() ? null : new Exception("Falha ao enviar");
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return ex;
        }
    }

    /**
     * Returns 0 before the JSON is parsed. Entries without a path are skipped, and File.length
     * reports 0 for a missing file.
     */
    private long totalRequestedSize() {
        if (requests == null) {
            return 0;
        }

        long total = 0;

        for (RequestData requestData : requests) {
            String dbPath = requestData.getDatabasePath();

            if (TextUtils.isEmpty(dbPath)) {
                continue;
            }

            total += new File(dbPath).length();
        }

        return total;
    }

    /**
     * The token and company are read once, at construction, and fixed into the client used by
     * every later call.
     */
    private void initApi() {
        TokenManager tm = TokenManager.getInstance();
        IonToken token = tm.loadCurrentToken();
        IonCompanyEntry company = tm.getCurrentCompany();

        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.connectTimeout(60L);
        builder.readTimeout(60L);
        builder.writeTimeout(60L);
        builder.gson(GsonProvider.getGson());
        builder.token(token);
        builder.company(company);

        api = builder.build().create(DeviceService.class);
    }

    public static boolean isExporting() {
        return exporting;
    }

    private Exception uploadFile(File file) {
        ErrorLogger.logMessage("Post do arquivo: " + file.getName());

        // The request id is sent as its own text part next to the file part named "file".
        RequestBody requestIdPart = RequestBody.create(MediaType.parse("text/plain"), requestId);
        FileRequestBody body = new FileRequestBody(file,
                MediaType.parse("multipart/form-data"), new FileRequestBody.ProgressListener() {
            @Override
            public void onProgress(long transferred, long total, int percent) {
                // Each transfer callback posts a notification update with a fixed total of 100 and
                // the current percent.
                showProgress("Enviando arquivos solicitados...", "", 100, percent);
            }
        });
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), body);

        return executeCall(api.uploadDatabaseExportFile(requestIdPart, filePart));
    }

    /**
     * Failures here are only logged, so a status that cannot be posted never interrupts the
     * export.
     */
    private void postStatus(String status, String message) {
        ErrorLogger.logMessage("Post de status da exportação de dados");
        ErrorLogger.logMessage("Status: " + status);
        ErrorLogger.logMessage("Mensagem: " + message);

        ExtractDatabaseExports requestData = new ExtractDatabaseExports();
        requestData.setRequestId(requestId);
        requestData.setRequestStatus(status);
        requestData.setRequestMessage(message);
        requestData.setRequestStatusDate(new Date(System.currentTimeMillis()));

        Exception error = executeCall(api.updateDatabaseExports(requestData));

        if (error == null) {
            ErrorLogger.logMessage("Status postado com sucesso!");
        } else {
            ErrorLogger.logMessage("Falha ao postar o status");
        }
    }

    private void showProgress(final String title, final String text, final int total, final int progress) {
        exporting = true;

        IonApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NotificationsManager.getInstance().notifyDatabaseUploadProgress(IonApplication.getInstance(), title, text, total, progress);
            }
        });
    }

    /**
     * Any exception, including the permission and invalid-id aborts, reaches the catch block,
     * which clears progress, posts an "ER" status and rethrows. The permission branch therefore
     * posts two "ER" statuses.
     */
    public void exportDatabases() throws Exception {
        try {
            showProgress("Solicitação de base", "Exportando arquivos solicitados...", 0, 0);
            postStatus("PR", "Iniciando extração de dados");

            if (!permission.callbacks.PermissionManager.getInstance(IonApplication.getInstance()).hasPermission(IonApplication.getInstance(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                finishProgress();
                postStatus("ER", "Vish, sistema sem permissão para acesso ao armazenamento externo! Solicite ao vendedor para que entre no sistema e conceda essa permissão, please.");
                throw new IonRuntimeException("Processamento abortado, pois o app não tem permissão para uso do armazenamento externo.");
            }

            // After 10 attempts the request is aborted and nothing is uploaded
            boolean maxAttempts = attempts >= 10;
            File file;

            File dir = FileUtils2.getStorageFile("");
            // The zip is named after the request id, so a rerun with the same id finds a zip left
            // by a failed upload and resumes with it.
            File dest = new File(dir, requestId + ".zip");
            if (!isInsideDir(dir, dest)) {
                throw new IonRuntimeException("O requestId informado não é válido");
            }
            ArrayList<File> sources = new ArrayList<>();
            final StringBuilder errors = new StringBuilder();

            // With ten or more attempts and no zip on disk, control reaches the else branch. It
            // reports the abort with a size of 0, skips the upload and then logs that the missing
            // file could not be deleted.
            if (!dest.exists() && !maxAttempts) {
                if (!TextUtils.isEmpty(requestsJson)) {
                    RequestData[] reqs = GsonProvider.getGson().fromJson(requestsJson, RequestData[].class);
                    requests = Arrays.asList(reqs);
                }

                // Free space must be at least twice the size of the databases to export
                long sourceMhz = totalRequestedSize() / (1024 * 1024);
                long requestedSize = sourceMhz * 2;
                long freeSpace = FileUtils2.getStorageFile("").getFreeSpace();

                if (freeSpace < (requestedSize * (1024 * 1024))) {
                    finishProgress();
                    postStatus("ER", "Deve haver o dobro de espaço disponível para a exportação do arquivo. Arquivos: " + sourceMhz + " MB, Espaço disponível: " + UnitFormatter.formatBytes(freeSpace));
                    return;
                }

                ErrorLogger.logMessage("Número de databases: " + requests.size());
                for (final RequestData requestData : requests) {
                    ErrorLogger.logMessage("Exportando " + requestData.getDatabase());

                    String originatingPath = requestData.getDatabasePath();
                    if (TextUtils.isEmpty(originatingPath)) {
                        errors.append("Caminho inválido para a base \"").append(requestData.getDatabase()).append("\": ")
                                .append(originatingPath);
                        ErrorLogger.logMessage("Esse database não é válido");
                        continue;
                    }

                    // The backup copy is named after the database and must resolve inside dir. A
                    // name that escapes it is recorded as an error and skipped.
                    File originating = new File(dir, requestData.getDatabase() + ".s3db");
                    if (!isInsideDir(dir, originating)) {
                        errors.append("Nome inválido para a base \"").append(requestData.getDatabase()).append("\"\n\n");
                        ErrorLogger.logMessage("Esse database não é válido");
                        continue;
                    }

                    ArrayList<String> deleteQueries = LogQueryBuilder.buildQueries(requestData);
                    // deleteQueries is empty except for a "logs" request with a "days" value. It
                    // is handed to the backup together with the request's exclude list.
                    DatabaseBackup backup = new DatabaseBackup(IonApplication.getInstance(), originatingPath, originating.getAbsolutePath(), false, deleteQueries, requestData.getExclude());
                    // The listener writes into the shared errors builder, which is declared final
                    // so the anonymous class can capture it. Every failed database then appears in
                    // the final status message.
                    backup.setProgressListener(new DatabaseBackup.ProgressListener() {
                        @Override
                        public void onError(Exception ex) {
                            errors.append("Erro ao exportar \"").append(requestData.getDatabase()).append("\": ").append(ExceptionUtil.getMessage(ex)).append("\n\n");
                            ErrorLogger.logException(ex);
                        }

                        @Override
                        public void onProgress(String label) {
                            ErrorLogger.logMessage(label);
                        }
                    });

                    // Only a file the backup returned that also exists on disk is zipped; a failed
                    // backup has already been reported through onError.
                    file = backup.backup();

                    if (file != null && file.exists()) {
                        sources.add(file);
                    }
                }

                // No zip is created in this case, so a later run with the same id builds
                // everything again.
                if (sources.isEmpty()) {
                    finishProgress();
                    postStatus("ER", "Nenhum arquivo para ser enviado! Erros: " + errors.toString());
                    return;
                }

                postStatus("PR", "Compactando arquivo final");
                showProgress("Solicitação de base", "Compactando arquivos solicitados...", 0, 0);

                ZipFile zfile = new ZipFile(dest);
                ZipParameters zparameters = new ZipParameters();
                // Compression method 8 is the standard ZIP deflate method, used here at level 7.
                zparameters.setCompressionMethod(8);
                zparameters.setCompressionLevel(7);
                try {
                    zfile.createZipFile(sources, zparameters);
                } catch (Exception zex) {
                    // The partial zip is removed because a rerun treats an existing zip as
                    // finished and would upload it.
                    if (dest.exists()) {
                        deleteFile(dest);
                    }
                    throw zex;
                }

                postStatus("PR", "Compactação finalizada. Tam. arquivo final: " + UnitFormatter.formatBytes(dest.length()));

                // The check uses whole megabytes, so 128.9 MB passes and 129 MB fails. On failure
                // maxAttempts is set, which skips the upload and lets the zip be deleted below.
                if (dest.length() / (1024 * 1024) > 128) {
                    maxAttempts = true;
                    postStatus("ER", "O arquivo final excedeu o limite aceito de 128mb. Tam.: " + UnitFormatter.formatBytes(dest.length()));
                } else {
                    postStatus("PR", "Iniciando transferência dos dados. Tam.: " + UnitFormatter.formatBytes(dest.length()));
                }

                file = dest;
                // Once the zip exists, the intermediate copies are no longer needed; only the zip
                // remains until the upload finishes.
                deleteFiles(sources);
            } else {
                if (maxAttempts) {
                    postStatus("ER", "Houve " + attempts + " tentativas de envio e essa requisição foi abortada. Tam.: " + UnitFormatter.formatBytes(dest.length()));
                } else {
                    postStatus("PR", "Retomando transferência do arquivo final. Tam.: " + UnitFormatter.formatBytes(dest.length()));
                }

                file = dest;
            }

            if (!maxAttempts) {
                Exception error = uploadFile(file);

                // A failed upload skips the deletion below, so the zip stays for the next attempt
                // to resume.
                if (error != null) {
                    throw error;
                }

                // "FN" is posted only after a successful upload, listing any per-database errors
                // collected along the way.
                String message = (errors.length() > 0 ? "Transferência concluída! Com exceptions: " + errors.toString() : "Transferência concluída!");
                postStatus("FN", message);
            }

            // Reached after a successful upload, an oversized zip or an abort for too many
            // attempts; in every case the zip is discarded.
            deleteFile(file);
            finishProgress();
        } catch (Exception ex) {
            finishProgress();
            postStatus("ER", "Ocorreu um erro: " + ExceptionUtil.getMessage(ex));
            ErrorLogger.logException(ex);
            throw ex;
        }
    }
}
