/*
 * Retrofit calls that create pinpad or card transactions, cancel a pinpad transaction and check
 * whether an order already has a transaction. Each create and cancel call returns a
 * ResultRequestValidationModel.
 */
package br.com.fentanix.ionvendas.api.payments;

import br.com.fentanix.ionvendas.webapi.models.payments.ResultRequestValidationModel;
import br.com.fentanix.ionvendas.webapi.models.payments.TransactionCancelPinpadModel;
import br.com.fentanix.ionvendas.webapi.models.payments.TransactionCreateCartaoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.TransactionCreatePinpadModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PinpadTransactionService {

    /**
     * Pinpad and card transactions post to the same path, and only the body model differs, so the
     * body is what sets the two apart.
     */
    @Headers("Content-Type: application/json")
    @POST("pagamentos/transacoes")
    Call<ResultRequestValidationModel> createPinpadTransaction(@Body TransactionCreatePinpadModel transactionCreatePinpadModel);


    @Headers("Content-Type: application/json")
    @POST("pagamentos/transacoes")
    Call<ResultRequestValidationModel> createCardTransaction(@Body TransactionCreateCartaoModel transactionCreateCartaoModel);


    @Headers("Content-Type: application/json")
    @POST("pagamentos/transacoes/cancelar")
    Call<ResultRequestValidationModel> cancelPinpadTransaction(@Body TransactionCancelPinpadModel transactionCancelPinpadModel);


    /**
     * Returns a Boolean decoded from the response body, with pedidoId placed in the path before
     * existe-transacao.
     */
    @GET("pagamentos/transacoes/{pedidoId}/existe-transacao")
    @Headers("Content-Type: application/json")
    Call<Boolean> transactionExists(@Path("pedidoId") String pedidoId);
}
