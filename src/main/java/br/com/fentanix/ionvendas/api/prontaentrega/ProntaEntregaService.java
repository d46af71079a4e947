/*
 * Retrofit declarations for pronta-entrega endpoints: fetch the manifest, look up an invoice,
 * assign it, and return it fully or partially. Every method sends a static JSON Content-Type
 * header, including the GETs, which carry no body.
 */
package br.com.fentanix.ionvendas.api.prontaentrega;

import br.com.fentanix.ionvendas.entity.ProntaEntregaManifesto;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.Invoice;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceAssignModel;
import br.com.fentanix.ionvendas.webapi.models.pronta_entrega.InvoiceReturnModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProntaEntregaService {
    @Headers("Content-Type: application/json")
    @GET("prontaentrega/manifesto")
    Call<ProntaEntregaManifesto> getManifest();

    /**
     * This method and getInvoiceByKey share one path and differ only by their query parameters:
     * numNota with serie here, and chaveNFe there.
     */
    @Headers(value = {"Content-Type: application/json"})
    @GET("prontaentrega/invoices")
    Call<Invoice> getInvoiceByNumber(@Query(value = "numNota") int number, @Query(value = "serie") int serie);

    @Headers(value = {"Content-Type: application/json"})
    @GET("prontaentrega/invoices")
    Call<Invoice> getInvoiceByKey(@Query(value = "chaveNFe") String key);

    /**
     * Assignment posts to assignV2 and returns Void, so success is judged by status alone.
     */
    @Headers(value = {"Content-Type: application/json"})
    @POST("prontaentrega/invoices/assignV2")
    Call<Void> assignInvoice(@Body InvoiceAssignModel invoiceAssignModel);

    @Headers(value = {"Content-Type: application/json"})
    @POST("prontaentrega/invoices/return")
    Call<Void> returnInvoice(@Body InvoiceReturnModel invoiceReturnModel);

    /**
     * A partial return uses the same InvoiceReturnModel as a full return but posts to a separate
     * path.
     */
    @Headers(value = {"Content-Type: application/json"})
    @POST("prontaentrega/invoices/partialreturn")
    Call<Void> returnPartialInvoice(@Body InvoiceReturnModel invoiceReturnModel);
}
