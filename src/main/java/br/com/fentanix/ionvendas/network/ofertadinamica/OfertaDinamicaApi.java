/*
 * Retrofit declarations for three JSON endpoints under acoes-comerciais/ofertas/dinamicas.
 * calcularOferta and iniciarOferta return a map of OfertaDinamicaPedido keyed by string, while
 * cancelarOferta returns no body.
 */
package br.com.fentanix.ionvendas.network.ofertadinamica;

import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPedidoCancelModel;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPedidoModel;
import br.com.fentanix.ionvendas.webapi.models.ofertadinamica.OfertaDinamicaPromocaoModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface OfertaDinamicaApi {
    /**
     * Sent with PUT, unlike iniciarOferta below, which uses POST.
     */
    @Headers("Content-Type: application/json")
    @PUT("acoes-comerciais/ofertas/dinamicas/calcular")
    Call<Map<String, OfertaDinamicaPedido>> calcularOferta(@Body OfertaDinamicaPromocaoModel promocao);

    @Headers("Content-Type: application/json")
    @POST("acoes-comerciais/ofertas/dinamicas/iniciar")
    Call<Map<String, OfertaDinamicaPedido>> iniciarOferta(@Body OfertaDinamicaPedidoModel pedido);

    /**
     * With Call<Void> only the status code matters, and Retrofit discards any response body.
     */
    @Headers("Content-Type: application/json")
    @PUT("acoes-comerciais/ofertas/dinamicas/cancelar")
    Call<Void> cancelarOferta(@Body OfertaDinamicaPedidoCancelModel pedidoCancel);
}
