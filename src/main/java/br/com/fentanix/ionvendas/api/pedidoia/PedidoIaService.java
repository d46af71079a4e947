/*
 * Retrofit declarations for order-request endpoints: list requests by page, read one, initialize,
 * add files, process, fetch a cropped item URL by sequence, and post the resulting order. Every
 * path starts with "/". Retrofit therefore resolves them against the host root and drops any path
 * part of the base URL. That differs from the relative paths in the other services.
 */
package br.com.fentanix.ionvendas.api.pedidoia;

import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoArquivoModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoItemUrlRecorteModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.SolicitacaoPedidoPaginatorModel;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoPedidoRequest;
import br.com.fentanix.ionvendas.webapi.models.pedido_ia.request.SolicitacaoResultadoRequest;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PedidoIaService {
    /**
     * Both page and size are required int query parameters, so they are always sent.
     */
    @GET("/data-science/solicitacao-pedido")
    Call<SolicitacaoPedidoPaginatorModel> listRequests(
            @Query("page") int page,
            @Query("size") int size
    );

    @GET("/data-science/solicitacao-pedido/{solicitacaoId}")
    Call<SolicitacaoPedidoModel> getRequest(
            @Path("solicitacaoId") String requestId
    );

    @POST("/data-science/solicitacao-pedido/{solicitacaoId}/processar")
    Call<SolicitacaoPedidoModel> processRequest(
            @Path("solicitacaoId") String requestId
    );

    @POST("/data-science/solicitacao-pedido/inicializar")
    Call<SolicitacaoPedidoModel> initializeRequest(
            @Body SolicitacaoPedidoRequest model
    );

    /**
     * The sequence is an int placed in the path after "recorte".
     */
    @GET("/data-science/solicitacao-pedido/{solicitacaoId}/recorte/{sequencia}")
    Call<SolicitacaoPedidoItemUrlRecorteModel> getItemUrl(
            @Path("solicitacaoId") String requestId,
            @Path("sequencia") int sequence
    );

    @Multipart
    @POST("/data-science/solicitacao-pedido/{solicitacaoId}/adicionarArquivo")
    Call<SolicitacaoPedidoArquivoModel> addFile(
            @Path("solicitacaoId") String requestId,
            @Part MultipartBody.Part part
    );

    /**
     * The response is Void, so only the HTTP status of the posted result is meaningful.
     */
    @POST("/data-science/solicitacao-pedido/{solicitacaoId}/pedido")
    Call<Void> postResult(
            @Path("solicitacaoId") String requestId,
            @Body SolicitacaoResultadoRequest model
    );
}
