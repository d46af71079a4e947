/*
 * Retrofit calls for payment requests: create one by sending a JSON model with PUT, read one by
 * its ID, or get a share link by order ID.
 */
package br.com.fentanix.ionvendas.api.payments;

import br.com.fentanix.ionvendas.webapi.models.payments.PaymentLinkResponse;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestCreateModel;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestCreateResponse;
import br.com.fentanix.ionvendas.webapi.models.payments.PaymentRequestModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface PaymentRequestService {

    /**
     * Creation uses PUT, not POST, and the JSON header matches the serialized model body.
     */
    @Headers("Content-Type: application/json")
    @PUT("pagamentos/requisicaoPagamento")
    Call<PaymentRequestCreateResponse> createPaymentRequest(@Body PaymentRequestCreateModel paymentRequestCreateModel);


    /**
     * Looks up the link by pedidoId rather than by payment request ID, for example
     * por-pedido/123/obter-link-compartilhamento.
     */
    @GET("pagamentos/requisicaoPagamento/por-pedido/{pedidoId}/obter-link-compartilhamento")
    @Headers("Content-Type: application/json")
    Call<PaymentLinkResponse> getPaymentLink(@Path("pedidoId") String pedidoId);

    @GET("pagamentos/requisicaoPagamento/{paymentRequestId}")
    @Headers("Content-Type: application/json")
    Call<PaymentRequestModel> getPaymentRequest(@Path("paymentRequestId") String paymentRequestId);
}
