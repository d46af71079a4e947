/*
 * Background job that uploads each pending client of a company to the server, along with any of
 * its document files not yet sent. processCompany loops over ClienteBLL.getClienteAtual until it
 * returns null or the thread is interrupted. For each client it uploads unsent documents, exports
 * the client to a temporary file and posts it as a multipart request. A success marks the client
 * ENVIADO and broadcasts a notice. A failure counts a retry and sets a next retry time five
 * minutes ahead, or aborts the client after 15 retries. Each result is written back through
 * reenviarCliente, and the ClienteBLL is disposed when the loop ends.
 */
package br.com.fentanix.ionvendas.services.communication.jobs;

import android.content.Context;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.api.common.DocumentUploader;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.api.clients.ClientService;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class ClientSyncJob extends BackgroundProcess
{
    private static ClientSyncJob instance;

    private ClientSyncJob(Context context)
    {
        super("ClientProcess", context);
    }

    public static ClientSyncJob getInstance(Context context)
    {
        if (instance== null)
        {
            synchronized (ClientSyncJob.class)
            {
                instance= new ClientSyncJob(context);
            }
        }
        else
            instance.setContext(context);

        return instance;
    }

    @Override
    protected void processCompany(IonToken token, IonCompanyEntry currentCompany, Holder<Long> nextExecution)
    {
        // One ClienteBLL serves the whole loop. The outer finally disposes it on return or
        // exception.
        ClienteBLL clienteBLL= new ClienteBLL(token, currentCompany);

        try
        {
            while (true)
            {
                Cliente currentClient= clienteBLL.getClienteAtual();
                if (currentClient== null)
                    return;

                // Checked after fetching, so an interrupt stops the job before the next client's
                // uploads begin.
                if (isInterrupted())
                    return;

                boolean success= false;
                File exported= null;
                try
                {
                    // Null lists are replaced with empty collections, so the signature check and
                    // the loop below need no null checks.
                    if (currentClient.getDocuments()== null)
                        currentClient.setDocuments(new ArrayList<>());
                    if (currentClient.getDocumentsImagesPaths()== null)
                        currentClient.setDocumentsImagesPaths(new HashMap<>());

                    // Adds the signature as a document unless it is already the last one in the list
                    if (!TextUtils.isEmpty(currentClient.getSignatureDocumentId())
                            && (currentClient.getDocuments().isEmpty() ||
                                (!currentClient.getDocuments().isEmpty() && !currentClient.getDocuments().get(currentClient.getDocuments().size()-1).getDocumentType().equals("SIGN"))))
                    {
                        final DocumentModel documentModel= new DocumentModel();
                        documentModel.setDocumentId(currentClient.getSignatureDocumentId());
                        documentModel.setDocumentCode(currentClient.getClientID());
                        documentModel.setDocumentType("SIGN");
                        documentModel.setDocumentName("SIGN_" + ResourcesUtil.buildTimestampString() + ".png");
                        // The path comes from ClienteUtil. If no file exists there, the loop below
                        // skips this document and it stays unsent.
                        documentModel.setDocumentPath(ClienteUtil.getSignatureFilePath(currentClient));
                        currentClient.getDocuments().add(documentModel);
                    }

                    boolean shouldUpdateClient= false;
                    // Documents already marked sent are skipped, and those whose file is missing
                    // stay unsent for a later pass. An upload error leaves the rest unsent and
                    // fails the whole client.
                    for (DocumentModel documentModel : currentClient.getDocuments())
                    {
                        if (documentModel.isDocumentSent())
                            continue;

                        File file = new File(documentModel.getDocumentPath());

                        if (file.exists())
                        {
                            DocumentUploader.postDocument(documentModel);
                            documentModel.setDocumentSent(true);
                            shouldUpdateClient = true;
                        }
                    }
                    // Saves locally only when a document was marked sent, so the sent flags are
                    // stored before the client upload below is tried.
                    if (shouldUpdateClient)
                        clienteBLL.salvarLocal(currentClient);

                    LogManager.info(getProcessName(), "Iniciando envio do cliente %s", currentClient.getClientID());

                    // The exported file is temporary. The finally block deletes it on every exit.
                    exported= clienteBLL.exportarCliente(currentClient.getClientID());

                    RequestBody uuidBody = RequestBody.create(MediaType.parse("text/plain"), currentClient.getClientID());
                    RequestBody codcliBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(currentClient.getCodcli()));
                    // The exported file goes in the body as multipart/form-data, next to the
                    // client ID and codcli sent as plain-text parts.
                    RequestBody fileBody= RequestBody.create(MediaType.parse("multipart/form-data"), exported);

                    ClientService clientService= createService(token, currentCompany, ClientService.class);
                    // Any error from the request lands in the catch, leaving success false.
                    RetrofitClient.execute(clientService.uploadCustomerData(uuidBody, codcliBody, fileBody), 3);

                    LogManager.info(getProcessName(), "Cliente %s enviado com sucesso", currentClient.getClientID());

                    success= true;
                }
                catch (Exception ex)
                {
                    LogManager.warn(getProcessName(), "Ocorreram erros durante o processamento do cliente %s. %s", currentClient.getClientID(), ex);
                }
                finally
                {
                    // Deletes the export whether the upload worked or not. A failed delete is only
                    // logged.
                    if (exported!= null && exported.exists() && !exported.delete())
                        LogManager.warn(getProcessName(), "Nao foi possivel excluir o arquivo temporario");
                }

                if (success)
                    currentClient.setStatus(Cliente.StatusCliente.ENVIADO);
                else
                {
                    // The first failure in this run sets the time 5 min from now. Later failing
                    // clients share it, and the caller gets it through the holder.
                    if (nextExecution.value == null)
                    {
                        int retryIntervalInMinutes = 5;
                        nextExecution.value = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(retryIntervalInMinutes);
                        LogManager.info(getProcessName(), "Horario de reenvio do cliente definido para %d", nextExecution.value);
                    }

                    currentClient.setRetryCount(currentClient.getRetryCount() + 1);
                    // Tested after the increment, so starting from zero the 16th failure aborts.
                    // An aborted client keeps its old next retry time.
                    if (currentClient.getRetryCount() > 15)
                    {
                        LogManager.warn(getProcessName(), "Tentativas de envio ultrapassaram o limite de 15. Cliente sera gravado como ABORTADO");
                        currentClient.setStatus(Cliente.StatusCliente.ABORTADO);
                    }
                    else
                        currentClient.setNextRetry(nextExecution.value);
                }

                LogManager.info(getProcessName(), "Atributos atuais do envio do cliente");
                LogManager.info(getProcessName(), "Status.............: %s", currentClient.getStatus());
                LogManager.info(getProcessName(), "Tentativas de Envio: %d", currentClient.getRetryCount());
                LogManager.info(getProcessName(), "Proxima Tentativa..: %d", currentClient.getNextRetry());

                // Saves the status, count and retry time whatever the outcome.
                clienteBLL.reenviarCliente(currentClient);

                LogManager.info(getProcessName(), "Status do Cliente atualizado com sucesso");

                // The broadcast fires only for a sent client, and only after its result is saved.
                if (success)
                    BroadcastHelper.getInstance().getEvents().onCommCustomerNotify(null, token.getCustomerID(), currentCompany.getCompanyID(), token.getUserID(), currentClient.getClientID(), currentClient.getRetryCount());
            }
        }
        finally
        {
            clienteBLL.dispose();
        }
    }
}
