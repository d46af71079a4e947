/*
 * Retrofit calls to list digital wallets for a codFilial and a codCobranca, and to subscribe or
 * unsubscribe a payment request.
 */
package br.com.fentanix.ionvendas.api.payments;

import br.com.fentanix.ionvendas.webapi.models.payments.PaymentSubscriptionModel;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WalletService {

    @GET("pagamentos/digital/carteiras/{codFilial}/{codCobranca}")
    Call<ArrayList<WalletModel>> listWallets(@Path("codFilial") String codFilial,
                                             @Path("codCobranca") String codCobranca);

    /**
     * Subscribe and unsubscribe take the same PaymentSubscriptionModel and differ only in the last
     * path segment; neither call reads a response body.
     */
    @Headers("Content-Type: application/json")
    @POST("pagamentos/requisicaoPagamento/subscribe")
    Call<Void> subscribePayment(@Body PaymentSubscriptionModel subscriptionModel);


    @Headers("Content-Type: application/json")
    @POST("pagamentos/requisicaoPagamento/unsubscribe")
    Call<Void> unsubscribePayment(@Body PaymentSubscriptionModel subscriptionModel);

}
