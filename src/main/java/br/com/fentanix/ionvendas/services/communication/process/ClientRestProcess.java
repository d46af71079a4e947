/*
 * Sends client-related REST actions: a coordinate correction, a credit-limit request, and the
 * upload of that request's attachments. dispatch picks the branch by command ID and either
 * enqueues a Retrofit call through ActionContext with a call factory and response handler, or, for
 * documents, sets a processing runnable. The credit-limit flow has two stages: a successful
 * request with attachments stores the server's request ID and schedules a
 * CLIENTE_LIMIT_CRED_REQUET_DOCUMENTS action, which this same class then handles by uploading each
 * file. Credit request outcomes are written to shared preferences and announced on EventBus.
 */
package br.com.fentanix.ionvendas.services.communication.process;

import android.content.Context;
import android.util.Log;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.clients.ClientService;
import br.com.fentanix.ionvendas.api.common.DocumentUploader;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.network3.RetrofitClient.ApiVersion;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.webapi.models.clients.LimcredRequest;
import br.com.fentanix.ionvendas.webapi.models.clients.UpdateCoordinateModelCompose;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

public class ClientRestProcess extends RestActionSender {

    private static ClientRestProcess instance = null;

    /**
     * The IDs passed here are the strings dispatch switches on; the third is spelled exactly as
     * the saveJson call below uses it, so the two must change together.
     */
    private ClientRestProcess(Context context) {
        super("ClientRestProcess",
                new String[]{"CLIENTE_UPDATE_COORDINATES", "CLIENTE_LIMIT_CRED_REQUEST", "CLIENTE_LIMIT_CRED_REQUET_DOCUMENTS"},
                context);
        setPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The first call creates the instance; each later call returns it after replacing its context
     * with the one passed in.
     */
    public static ClientRestProcess getInstance(Context context) {
        if (instance == null)
            synchronized (ClientRestProcess.class) {
                instance = new ClientRestProcess(context);
            }
        else
            instance.setContext(context);

        return instance;
    }

    /**
     * Final step of a credit-limit request, reached directly when there are no attachments and
     * after the upload loop when there are. The status is set to "PA" before saving, so the stored
     * copy under request_lim_cred_ plus the client code carries it. The event is posted after the
     * save, so a subscriber that reloads the request sees the new status.
     */
    private void onCreditRequestSent(LimcredRequest limcredRequest) {
        NotificationsManager.getInstance().notifyCreditLimit(IonApplication.getInstance(),
                limcredRequest.getCodCliente(),
                limcredRequest.getRazaoSocial(),
                limcredRequest.getLimiteSugerido(),
                "Solicitação enviada com sucesso!",
                50);

        limcredRequest.setStatus("PA");
        PreferenceUtils.putObject(IonApplication.getInstance(), "ION_Vendas", "request_lim_cred_" + limcredRequest.getCodCliente(), limcredRequest);
        EventBus.getDefault().post(new LimcredRequest.StatusUpdatedEvent());
    }


    @Override
    protected void dispatch(ActionContext ctx) {
        RestAction action = ctx.getAction();
        switch (action.getCommandID()) {
            case "CLIENTE_UPDATE_COORDINATES":
                Gson gson = GsonProvider.getGson();
                // The payload is parsed once here and captured by both the call factory and
                // onSuccess, so the file deleted on success is the one that was uploaded.
                UpdateCoordinateModelCompose payload = gson.fromJson(action.getCommandData(), UpdateCoordinateModelCompose.class);

                ctx.enqueueFull(
                        ApiVersion.V2,
                        ClientService.class,
                        GsonProvider.getGson(),
                        (context, act, api) -> {
                            // The coordinate document is sent from inside the call factory, before
                            // the API request is built, so it runs each time the factory is
                            // invoked.
                            DocumentUploader.sendDocument(payload.getDocumentModel(), false);

                            // The client code travels as the document code string, e.g. "1234"
                            // becomes 1234; a non-numeric code throws NumberFormatException inside
                            // the factory.
                            int codigoCliente = Integer.parseInt(payload.getDocumentModel().getDocumentCode());
                            return api.updateClientCoordinates(codigoCliente, payload.getClientUpdateCoordinates());
                        },
                        new ActionContext.ResponseHandler<Void>() {
                            @Override
                            public boolean handleFailure(ActionContext context, RestAction act, Response<Void> response, Exception err) {
                                return false;
                            }

                            @Override
                            public void onSuccess(ActionContext context, RestAction act, Response<Void> response) {
                                // The local correction file is removed only after the server
                                // accepted the coordinates; failures leave it in place.
                                File file = new File(payload.getDocumentModel().getDocumentPath());
                                if (file.exists() && file.delete())
                                    Log.d("Communication", "Arquivo de correção de coordenadas excluído.");
                            }
                        }
                );
                break;

            case "CLIENTE_LIMIT_CRED_REQUEST": {

                // This instance is shared by both handler methods and mutated by them, so the
                // status, obs and requestId set there are what gets saved or scheduled.
                LimcredRequest limcredRequest = GsonProvider.getGson().fromJson(action.getCommandData(), LimcredRequest.class);

                ctx.enqueueFull(ApiVersion.V2, ClientService.class, GsonProvider.getGson(),
                        (context, act, api) -> api.requestLimcred(limcredRequest),

                        new ActionContext.ResponseHandler<LimcredRequest.Response>() {

                            @Override
                            public boolean handleFailure(ActionContext context, RestAction act, Response<LimcredRequest.Response> response, Exception err) {
                                // Only a failure carrying an exception records anything; with err
                                // null, false is returned and nothing is saved. A 400 response
                                // gives status "N" plus a notification with the error message. Any
                                // other code, or no response at all, gives "E" without a
                                // notification.
                                if (err != null) {
                                    limcredRequest.setObs(err.getMessage());

                                    if (response != null && response.code() == 400) {
                                        NotificationsManager.getInstance().notifyCreditLimit(
                                                IonApplication.getInstance(),
                                                limcredRequest.getCodCliente(),
                                                limcredRequest.getRazaoSocial(),
                                                limcredRequest.getLimiteSugerido(),
                                                err.getMessage() != null ? err.getMessage() : "",
                                                50);

                                        limcredRequest.setStatus("N");
                                    } else {
                                        limcredRequest.setStatus("E");
                                    }

                                    // Salva status em preferences
                                    PreferenceUtils.putObject(
                                            IonApplication.getInstance(),
                                            "ION_Vendas",
                                            "request_lim_cred_" + limcredRequest.getCodCliente(),
                                            limcredRequest
                                    );

                                    // Notifica via EventBus
                                    EventBus.getDefault().post(new LimcredRequest.StatusUpdatedEvent());

                                    return true;
                                }
                                return false;
                            }


                            @Override
                            public void onSuccess(ActionContext context, RestAction act, Response<br.com.fentanix.ionvendas.webapi.models.clients.LimcredRequest.Response> response) {
                                // A successful response without a body is only logged; the request
                                // is neither saved nor scheduled.
                                if (response.body() == null) {
                                    ErrorLogger.logException(new Exception("O response do envio de solicitação de limite de crédito veio nulo"));
                                    return;
                                }

                                // With attachments, the server-issued request ID is copied in and
                                // the whole request is saved as a new documents action, so the
                                // "PA" status and notification wait until that case has run.
                                if (limcredRequest.getAttachments() == null || limcredRequest.getAttachments().isEmpty()) {
                                    onCreditRequestSent(limcredRequest);
                                } else {
                                    limcredRequest.setRequestId(response.body().getRequestId());
                                    RestSchedulerManager.getInstance().saveJson("CLIENTE_LIMIT_CRED_REQUET_DOCUMENTS", limcredRequest);
                                }
                            }
                        });

                break;
            }
            case "CLIENTE_LIMIT_CRED_REQUET_DOCUMENTS": {
                LimcredRequest limcredRequest = GsonProvider.getGson().fromJson(action.getCommandData(), LimcredRequest.class);

                // No HTTP call is enqueued for this command; the runnable does the work.
                // Attachments are read without a null check; the branch above schedules this
                // command only when they are non-empty.
                action.setProcessingRunnable(() -> {
                    for (Map.Entry<String, ArrayList<DocumentAttachment>> entry : limcredRequest.getAttachments().entrySet()) {
                        for (DocumentAttachment attachment : entry.getValue()) {
                            File documentFile = new File(attachment.getFilePath());
                            // Missing files are skipped, yet onCreditRequestSent still runs after
                            // the loop, even if every file was skipped.
                            if (!documentFile.exists())
                                continue;

                            DocumentModel documentModel = new DocumentModel();
                            documentModel.setDocumentType("LIMCRED_REQ_DOC");
                            // Each document is tied to the request through the requestId stored by
                            // the previous stage and gets a fresh random UUID as its own ID.
                            documentModel.setDocumentCode(limcredRequest.getRequestId());
                            documentModel.setDocumentId(UUID.randomUUID().toString());
                            documentModel.setDocumentName(documentFile.getName());
                            documentModel.setDocumentPath(documentFile.getAbsolutePath());

                            DocumentUploader.postDocument(documentModel);
                        }
                    }

                    onCreditRequestSent(limcredRequest);
                });

                break;
            }
        }
    }

}
