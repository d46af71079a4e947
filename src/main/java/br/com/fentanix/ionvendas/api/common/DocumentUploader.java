/*
 * Builds an authenticated Retrofit DocumentService and uses it to download a document to a file or
 * to upload a local document file. Both paths read the current token and company from the
 * TokenManager singleton and use the shared Gson from GsonProvider. The upload checks connectivity
 * first and fails fast with IonRuntimeException when there is none. After a successful response it
 * may delete the local copy. postDocument is sendDocument with deletion turned on.
 */
package br.com.fentanix.ionvendas.api.common;

import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.network.download.DownloadListener;
import br.com.fentanix.ionvendas.network.download.FileDownloader;
import br.com.fentanix.ionvendas.api.documents.DocumentService;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.io.File;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Response;

public final class DocumentUploader {
    /**
     * Downloads the document identified by documentId into outputFile and reports progress through
     * the listener.
     */
    public static void downloadFile(String documentId, File outputFile, DownloadListener listener) {
        TokenManager tokenManager = TokenManager.getInstance();
        IonToken token = tokenManager.loadCurrentToken();
        IonCompanyEntry company = tokenManager.getCurrentCompany();

        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.gson(GsonProvider.getGson());
        builder.token(token);
        builder.company(company);
        // The download client keeps the builder's default timeouts; only the upload path sets its
        // own.
        DocumentService documentService = builder.build().create(DocumentService.class);

        Call<ResponseBody> call = documentService.getDocument(documentId);

        // FileDownloader executes the call and writes the body to outputFile, and the listener is
        // passed through to it unchanged.
        FileDownloader.download(call, outputFile, listener);
    }

    public static void postDocument(DocumentModel document) {
        // Deletion is always requested here, so a successful post removes the file at the
        // document's path.
        sendDocument(document, true);
    }

    public static void sendDocument(DocumentModel document, boolean deleAfterSend) {
        // Connectivity is checked before any file or request is built, so callers must handle the
        // IonRuntimeException thrown when offline.
        if (!ConnectivityHelper.getInstance().hasInternetConnection()) {
            LogManager.warn("DocumentApiUtil", "Execução do post do documento não é possível por falta de internet");
            throw new IonRuntimeException("Perda de conexão.");
        }

        boolean canDelete;
        File filePath = new File(document.getDocumentPath());
        // A null name becomes an empty string, both for its text part and on the model itself.
        document.setDocumentName(document.getDocumentName() == null ? "" : document.getDocumentName());
        RequestBody pDocumentName = RequestBody.create(MediaType.parse("text/plain"), document.getDocumentName());
        RequestBody pDocumentCode = RequestBody.create(MediaType.parse("text/plain"), document.getDocumentCode());
        RequestBody pDocumentId = RequestBody.create(MediaType.parse("text/plain"), document.getDocumentId());
        RequestBody pDocumentType = RequestBody.create(MediaType.parse("text/plain"), document.getDocumentType());

        // The file is attached by reference; OkHttp reads its bytes only when the request body is
        // written.
        RequestBody pFile = RequestBody.create(MediaType.parse("multipart/form-data"), filePath);

        LogManager.info("DocumentApiUtil", "Criando DocumentsClient");

        TokenManager tokenManager = TokenManager.getInstance();
        IonToken token = tokenManager.loadCurrentToken();
        IonCompanyEntry company = tokenManager.getCurrentCompany();

        RetrofitClient.ApiClientBuilder builder = new RetrofitClient.ApiClientBuilder();
        builder.gson(GsonProvider.getGson());
        builder.token(token);
        builder.company(company);
        // Uploads get 60 for connect, read and write timeouts, raising them above the builder
        // defaults the download path uses.
        builder.connectTimeout(60L);
        builder.readTimeout(60L);
        builder.writeTimeout(60L);
        DocumentService documentService = builder.build().create(DocumentService.class);

        LogManager.info("DocumentApiUtil", "DocumentsClient (REST) iniciado com sucesso");
        // Part order must match uploadDocument's parameters: type, name, code, id, then the file.
        Call<Void> call = documentService.uploadDocument(pDocumentType, pDocumentName, pDocumentCode, pDocumentId, pFile);
        Holder retrofitHolder = new Holder<>(null);
        // executeWithRetry stores the response in retrofitHolder.value, which stays null if no
        // response is stored.
        RetrofitClient.executeWithRetry(call, 0, retrofitHolder);

        // The file is deleted only when there is a response, it is 2xx, and deletion was
        // requested; otherwise the local file remains.
        if ((retrofitHolder.value != null) && ((Response) retrofitHolder.value).isSuccessful() && deleAfterSend) {
            // File.delete reports failure by returning false rather than throwing, so a failed
            // delete is only logged and the method returns normally.
            canDelete = filePath.delete();
            if (canDelete) {
                LogManager.info("DocumentApiUtil", "Cópia do documento foi excluída com sucesso.");
            } else {
                LogManager.warn("DocumentApiUtil", "Não foi possível excluir o documento.");
            }
        }
    }
}
