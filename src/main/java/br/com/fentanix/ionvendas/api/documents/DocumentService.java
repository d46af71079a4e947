/*
 * Retrofit calls to download a document by ID and to upload one, with its type, name, code and ID
 * sent as multipart fields.
 */
package br.com.fentanix.ionvendas.api.documents;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface DocumentService {

    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * in the base URL; the raw ResponseBody comes back unparsed.
     */
    @GET("/documents/{documentId}")
    Call<ResponseBody> getDocument(@Path("documentId") String documentId);

    /**
     * The file part name embeds a filename attribute, so the server receives this body as a file
     * upload named document.
     */
    @Multipart
    @POST("/documents")
    Call<Void> uploadDocument(@Part("documentType") RequestBody documentType,
                              @Part("documentName") RequestBody documentName,
                              @Part("documentCode") RequestBody documentCode,
                              @Part("documentId") RequestBody documentId,
                              @Part("file\"; filename=\"document ") RequestBody file);
}
