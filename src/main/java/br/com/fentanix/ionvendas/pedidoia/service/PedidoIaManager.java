/*
 * Manages AI order requests. Uploads run as batches on a shared single-thread executor; each batch
 * creates a request on the server, uploads its files, asks for processing, stores and announces
 * the result, then deletes the local files. The manager's task, configured with action 100, pages
 * the server's requests into local storage through syncPedidos, and transitionToSaving starts it
 * under savingState. Finished orders are reported through RestSchedulerManager. Outcomes are
 * posted on the EventBus as exception-type events. PedidoIaService here is the imported bll class,
 * not the same-package one.
 */
package br.com.fentanix.ionvendas.pedidoia.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.bll.PedidoIaService;
import br.com.fentanix.ionvendas.bll.SolicitacaoResultadoBll;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.json.adapter.DateWithZoneAdapter;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.exception3.ConfigException;
import br.com.fentanix.ionvendas.exception3.NetworkException;
import br.com.fentanix.ionvendas.exception3.ParseException2;
import br.com.fentanix.ionvendas.exception3.StorageException;
import br.com.fentanix.ionvendas.exception3.ValidationException;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.BackgroundExecutor;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.PostFinalizeSolicitacaoPedidoResultModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoPaginatorModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoPedidoRequest;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoResultadoRequest;

import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

public class PedidoIaManager extends TaskManager {

    /**
     * Static, so every manager instance shares one worker thread, and batches run one after
     * another in submission order.
     */
    private static final ExecutorService executor =
            Executors.newFixedThreadPool(1);
    /**
     * Serializes enqueueUploads calls, so the batches of one call are submitted together.
     */
    private final Object lock = new Object();
    /**
     * Set while a batch runs; processUploadBatch returns without work while it is true.
     */
    private boolean running = false;

    private final Task task = new Task(1) {
        @Override
        protected void configure() {
            // action 100 triggers the sync handled in executeAction
            this.addSimpleAction(100);
        }
    };

    public ManagerStatus idleState = new ManagerStatus(this, 1, "IDLE", task);
    /**
     * No task is attached to savingState; it marks the period while the sync task runs, which ends
     * back at idleState.
     */
    public ManagerStatus savingState = new ManagerStatus(this, 2, "SAVING");

    private final br.com.fentanix.ionvendas.api.pedidoia.PedidoIaService apiService;
    private Context screen;

    public PedidoIaManager() {
        super("PedidoIaManagerBase");

        // In a test environment no API client is built, and apiService stays null.
        if(!IonApplication.getInstance().isTestEnvironment()) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateWithZoneAdapter());

            RetrofitClient.ApiClientBuilder apiClientBuilder = new RetrofitClient.ApiClientBuilder();
            apiClientBuilder.token(TokenManager.getInstance().loadCurrentToken());
            apiClientBuilder.company(TokenManager.getInstance().getCurrentCompany());
            apiClientBuilder.apiVersion(RetrofitClient.ApiVersion.V3);
            apiClientBuilder.gson(gsonBuilder.create());

            this.apiService = apiClientBuilder
                            .build()
                            .create(br.com.fentanix.ionvendas.api.pedidoia.PedidoIaService.class);
        }
        else {
            this.apiService = null;
        }
    }

    private void transitionToSaving() {
        try {
            // The error state and the finish state are both idleState, so a sync that fails ends
            // in the same state as one that completes.
            Task.TaskBuilder builder = this.task.execute(this.savingState);
            builder.setStatusErrorHandler(this.idleState);
            builder.setStatusWhenFinished(this.idleState);
            builder.setIgnoreErrors(true);
            builder.setCleanupOnError(true);
            builder.start();
        } catch(Exception e) {
            // Any exception from setting up or starting the task is rethrown unchecked on the
            // background thread used by startTransition.
            throw new RuntimeException(e);
        }
    }

    private void saveHeader(SolicitacaoPedidoHeader header) {
        // Fetches the full request for the header and stores it with the current time. Success
        // posts ConfigException, the same event syncPedidos posts when it completes. Any failure
        // posts StorageException with the cause.
        try(PedidoIaService bllService = new PedidoIaService()) {
            SolicitacaoPedidoModel model = RetrofitClient.execute(apiService.getRequest(header.getSolicitacaoId()), 3);
            bllService.addRequest(model, new Date());
            EventBus.getDefault().post(new ConfigException(null));
        } catch (Exception exception) {
            EventBus.getDefault().post(new StorageException(null, exception));
        }
    }

    private void persistModel(SolicitacaoPedidoModel model) {
        // Fetches the request again after processing, so the stored model and the notification use
        // the server's latest copy.
        model = RetrofitClient.execute(apiService.getRequest(model.getSolicitacaoId()), 3);

        try(PedidoIaService bllService = new PedidoIaService()) {
            bllService.addRequest(model, new Date());
        }

        NotificationsManager.getInstance().notifyAiOrderRequest(model);
    }

    private void uploadFile(Uri uri, SolicitacaoPedidoModel solicitacao) {
        try {
            Context context = IonApplication.getInstance();
            String fileName = getFileName(context, uri);
            String fileMimeType = context.getContentResolver().getType(uri);

            if (fileMimeType == null) {
                fileMimeType = "application/octet-stream";
            }

            byte[] bytes;
            // The whole file is read into memory before the upload. try-with-resources closes the
            // stream even when reading fails.
            try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
                bytes = readBytes(stream);
            }

            RequestBody requestFile = RequestBody.create(MediaType.parse(fileMimeType), bytes);

            MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestFile);

            RetrofitClient.execute(this.apiService.addFile(solicitacao.getSolicitacaoId(), part), 3);
            Log.i("UPLOAD","Arquivo: " + fileName);
            Log.i("UPLOAD","Mime: " + fileMimeType);
            Log.i("UPLOAD","Bytes: " + bytes.length);
        } catch (Exception e) {
            EventBus.getDefault().post(new NetworkException(null, e));
            Log.e("ERRO", "Falha upload", e);
        }
    }

    private void processUploadBatch(List<Uri> uris, int codigoCliente) {

        // Both early returns happen before the try block, so the files are not deleted in these
        // cases.
        if(this.running) return;

        if(uris.isEmpty()) return;

        this.running = true;
        try {
            // Order matters: the request must exist before files are attached, and processing runs
            // only after every upload has been attempted.
            SolicitacaoPedidoModel solicitacao = this.createSolicitacao(codigoCliente);
            for (Uri uri : uris) {
                this.uploadFile(uri, solicitacao);
            }
            this.processIaFiles(solicitacao);
            this.persistModel(solicitacao);
            // Success is announced with a ValidationException event. Any failure while creating,
            // processing or persisting posts ParseException2 instead.
            EventBus.getDefault().post(new ValidationException(null));
        } catch (Exception e) {
            Log.e("PedidoIaManagerBase.criarPedidosIa", e.toString());
            EventBus.getDefault().post(new ParseException2(null, e));
        } finally {
            // Runs on success and on failure alike: the flag is cleared and every local file of
            // the batch is deleted, including those of a failed batch.
            this.running = false;
            for (Uri uri : uris) {
                ResourcesUtil.deleteLocalUri(uri);
            }
        }
    }

    private SolicitacaoPedidoModel createSolicitacao(int codigoCliente) {
        // Opens the request on the server for this customer and stores the returned model locally,
        // dated now.
        SolicitacaoPedidoRequest request = new SolicitacaoPedidoRequest(codigoCliente);
        SolicitacaoPedidoModel model = RetrofitClient.execute(apiService.initializeRequest(request), 3);

        try (PedidoIaService bllService = new PedidoIaService()) {
            bllService.addRequest(model, new Date());
        }

        Log.i(this.getName(), "criarSolicitacaoIa");
        return model;
    }

    @SuppressLint("Range")
    private String getFileName(Context context, Uri uri) {
        // Prefers the content provider's display name. Otherwise it takes the last path segment,
        // so "/a/b/photo.jpg" gives "photo.jpg", and a path without '/' is used whole.
        String result = null;

        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }

    private void processIaFiles(SolicitacaoPedidoModel solicitacao) {
        // The reassignment is local: the caller keeps its original model, which persistModel
        // replaces by fetching again.
        solicitacao = RetrofitClient.execute(this.apiService.processRequest(solicitacao.getSolicitacaoId()),3);

        try (PedidoIaService bllService = new PedidoIaService()) {
            bllService.addRequest(solicitacao, new Date());
        }

        Log.i(this.getName(), "processarIaArquivos");
    }

    /**
     * Reads to the end of the stream in 8 KB chunks, and the result grows with the file size.
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024 * 8;
        byte[] buffer = new byte[bufferSize];

        int len;
        while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }

    public void startTransition() {
        BackgroundExecutor.execute(() -> this.transitionToSaving());
    }

    public void saveHeaderAsync(SolicitacaoPedidoHeader header) {
        BackgroundExecutor.execute(() -> this.saveHeader(header));
    }

    public void syncPedidos(int page, Date today) {
        // Each level of the recursion makes its own Bll service and disposes of it in finally.
        PedidoIaService bllService = new PedidoIaService();
        try {
            // Fetches pages of 100. The same today value stamps every page and is the cutoff
            // passed to purgeBefore.
            SolicitacaoPedidoPaginatorModel models = RetrofitClient.execute(apiService.listRequests(page, 100), 3);
            bllService.enableAutoSend();

            // An empty first page skips storing and purges at once. Otherwise each page is stored
            // and the next one is fetched recursively. Only the call that sees the last page
            // purges and posts completion, so with three pages the calls for pages 0, 1 and 2 nest
            // and only the page-2 call purges.
            if (page != 0 || !models.isEmpty()) {
                bllService.addRequests(models.getContent(), today);
                if (!models.isLast()) {
                    this.syncPedidos(page + 1, today);
                }
                else {
                    bllService.purgeBefore(today);
                    bllService.disableAutoSend();
                    EventBus.getDefault().post(new ConfigException(null));
                }
            }
            else {
                bllService.purgeBefore(today);
                bllService.disableAutoSend();
                EventBus.getDefault().post(new ConfigException(null));
            }
        } catch (Exception e) {
            // A failure is caught at its own depth and not rethrown, so outer levels return
            // normally. Pages already stored remain, and the purge is skipped.
            bllService.resetSend();
            EventBus.getDefault().post(new StorageException(null, e));
        } finally {
            bllService.dispose();
        }
    }

    public void finalizePedido(Pedido pedido, SolicitacaoResultadoRequest.TipoResultado acao) {
        // Without a request header there is nothing to report, and nothing is queued.
        if(pedido.getSolicitacaoPedidoHeader() == null) {
            return;
        }
        SolicitacaoResultadoRequest request = new SolicitacaoResultadoRequest();
        request.setPedidoId(pedido.getPedidoID());
        request.setCodCli(pedido.getCliente().getCodcli());
        request.setProdutos(new ArrayList<>());

        try(SolicitacaoResultadoBll resultadoBll = new SolicitacaoResultadoBll()) {
            request.setProdutos(resultadoBll.findItensRequest(pedido.getSolicitacaoPedidoHeader(), acao));
        }

        // The result, paired with the request id, is saved through RestSchedulerManager under
        // POST_FINISH_PEDIDO_IA rather than sent to the API here.
        RestSchedulerManager
            .getInstance()
            .saveJson("POST_FINISH_PEDIDO_IA", new PostFinalizeSolicitacaoPedidoResultModel(request, pedido.getSolicitacaoPedidoHeader().getSolicitacaoId()));
    }

    public void enqueueUploads(List<Uri> uris, int codigoCliente) {
        synchronized (this.lock) {
            // With multi-file requests enabled, all files form one batch and one request.
            // Otherwise each file becomes its own batch, so three files give three requests.
            if(GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_PEDIDO_MULTIPLO_ARQUIVO)) {
                executor.submit(() -> this.processUploadBatch(uris, codigoCliente));
            }
            else {
                for (Uri uri : uris) {
                    List<Uri> uriList = new ArrayList<>();
                    uriList.add(uri);
                    executor.submit(() -> this.processUploadBatch(uriList, codigoCliente));
                }
            }
        }
    }

    /**
     * Points the shared manager at the AI order screen that is showing now.
     */
    public void attach(Context screen) {
        this.screen = screen;
    }

    public void enqueueFromContext(Context context) {
        if(LicenseChecks.hasIaPedidoAccess()) {
            // The stored customer code is read and cleared, so this call consumes it. Without
            // license access it is left in place.
            int codigoCliente = AppPreferences.getAndClearIaImportCustomerCode();
            List<Uri> imageList = ResourcesUtil.listImportIaUris(context);
            this.enqueueUploads(imageList, codigoCliente);
        }
    }

    @Override
    protected ManagerStatus createInitialStatus() {
        return this.idleState;
    }

    @Override
    protected void onErrorHandler(Task task, Exception exception) throws Exception {
        super.onErrorHandler(task, exception);
    }

    @Override
    protected boolean executeAction(Task task, TaskAction action) throws Exception {
        // Makes sure the task has a PedidoIaService disposable, so it is released with the
        // task.
        PedidoIaService bllService = task.getDisposable(PedidoIaService.class);

        if(bllService == null) {
            task.addDisposable(new PedidoIaService());
        }

        if(action.getActionId() == 100) {
            this.syncPedidos(0, new Date());
        }

        return true;
    }
}
