/*
 * Retrofit calls around orders: upload order data as a file, send a CotacaoConcorrentes quotation,
 * email, export or cancel an order, and get a signed logo URL. The calls that return ResponseBody
 * leave the raw response for the caller to parse.
 */
package br.com.fentanix.ionvendas.api.orders;

import br.com.fentanix.ionvendas.entity.CotacaoConcorrentes;
import br.com.fentanix.ionvendas.webapi.models.orders.CancelOrderModel;
import br.com.fentanix.ionvendas.webapi.models.orders.ExportOrderModel;
import br.com.fentanix.ionvendas.webapi.models.orders.SendOrderByEmailModel;
import br.com.fentanix.ionvendas.webapi.models.orders.SignOrderLogoFilialModel;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface OrderService {

    /**
     * The third part name embeds a filename attribute, so the order data arrives as a file named
     * orderData.dat.
     */
    @Multipart
    @POST("orders")
    Call<Void> uploadOrderData(@Part("orderID") RequestBody orderID,
                               @Part("orderNumber") RequestBody orderNumber,
                               @Part("order\"; filename=\"orderData.dat ") RequestBody orderData);

    @POST("orders/cotacao")
    Call<Void> sendQuotation(@Body CotacaoConcorrentes cotacaoConcorrentes);

    @PUT("orders/sendmail")
    Call<Void> sendOrderByEmail(@Body SendOrderByEmailModel sendOrderByEmailModel);

    /**
     * Returns the raw ResponseBody, so the caller decides how to read the export result.
     */
    @PUT("orders/export")
    Call<ResponseBody> exportOrder(@Body ExportOrderModel exportOrderModel);

    /**
     * Sits under the admin path rather than under orders; the signed URL comes back as a raw body
     * for the caller to read.
     */
    @PUT("admin/filiais/logos/sign-url")
    Call<ResponseBody> signOrderLogoUrl(@Body SignOrderLogoFilialModel signOrderLogoFilialModel);

    @POST("orders/cancel")
    Call<Void> cancelOrder(@Body CancelOrderModel cancelOrderModel);


}
