/*
 * Retrofit calls for customers: upload a customer record as a file, check a CNPJ, update
 * coordinates, search customers for a seller and request limcred. Retrofit URL-encodes path values
 * before placing them in the URL.
 */
package br.com.fentanix.ionvendas.api.clients;

import br.com.fentanix.ionvendas.webapi.models.clients.ClientCheck;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientRegistred;
import br.com.fentanix.ionvendas.webapi.models.clients.ClientUpdateCoordinates;
import br.com.fentanix.ionvendas.webapi.models.clients.LimcredRequest;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ClientService {

    /**
     * The third part name carries an extra filename attribute, so the Content-Disposition header
     * marks that body as a file named customerData.dat, while the ID and the number go as plain
     * parts.
     */
    @Multipart
    @POST("clients")
    Call<Void> uploadCustomerData(@Part("customerID") RequestBody customerID,
                                  @Part("customerNumber") RequestBody customerNumber,
                                  @Part("customer\"; filename=\"customerData.dat ") RequestBody customerData);

    @GET("clients/check/{CNPJ}")
    Call<ArrayList<ClientCheck>> getClientCheck(@Path("CNPJ") String CNPJ);

    /**
     * codCliente is an int and is written into the path as a decimal string, so 42 gives
     * clients/42/updateCoordinates.
     */
    @POST("clients/{codCliente}/updateCoordinates")
    Call<Void> updateClientCoordinates(@Path("codCliente") int codCliente,
                                       @Body ClientUpdateCoordinates clientUpdateCoordinates);

    /**
     * Both filters go as query parameters, for example clients?FilterString=abc&SellerId=7.
     */
    @GET("clients")
    Call<ArrayList<ClientRegistred>> listClients(@Query("FilterString") String filterString,
                                                 @Query("SellerId") int sellerID);
    /*O limcred irá passar o Responde do Tipo LimcredRequest e irá retornar para o aparelho LimcredRequest.Response*/
    @POST("clients/limcred/request")
    Call<LimcredRequest.Response> requestLimcred(@Body LimcredRequest limcredRequest);

}
