/*
 * Retrofit calls to list, add, validate and delete stored credit cards for a codCliente and
 * codFilial pair. Listing and deleting address cards through path segments, while adding and
 * validating send JSON bodies.
 */
package br.com.fentanix.ionvendas.api.payments;

import br.com.fentanix.ionvendas.entity.CartaoCredito;
import br.com.fentanix.ionvendas.webapi.models.payments.CartaoCreditoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.RequestValidationModel;
import br.com.fentanix.ionvendas.webapi.models.payments.ResultRequestValidationModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CreditCardService {

    @GET("pagamentos/cartao/credito/{codCliente}/{codFilial}")
    Call<ArrayList<CartaoCredito>> listCreditCards(@Path("codCliente") int codCliente, @Path("codFilial") String codFilial);

    /**
     * This header sets the request Content-Type to JSON for the body serialized from the model.
     */
    @Headers("Content-Type: application/json")
    @POST("pagamentos/cartao/credito")
    Call<Void> addCreditCard(@Body CartaoCreditoModel cartaoCreditoModel);

    @Headers("Content-Type: application/json")
    @PUT("pagamentos/cartao/credito/validar")
    Call<ResultRequestValidationModel> validateCreditCard(@Body RequestValidationModel requestValidationModel);

    /**
     * Deletes by path, so codCliente 5, codFilial 01 and cardId abc give
     * pagamentos/cartao/credito/5/01/abc; no response body is read.
     */
    @DELETE("pagamentos/cartao/credito/{codCliente}/{codFilial}/{cardId}")
    Call<Void> deleteCreditCard(@Path("codCliente") int codCliente, @Path("codFilial") String codFilial, @Path("cardId") String cardId);

}
