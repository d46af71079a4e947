/*
 * A single GET that returns an external provider's payment instructions for a codFilial and a
 * codCobranca, both sent as path segments.
 */
package br.com.fentanix.ionvendas.api.payments;

import br.com.fentanix.ionvendas.webapi.models.payments.ExternalProviderModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ExternalPaymentService {

    @GET("pagamentos/externo/instrucoes/{codFilial}/{codCobranca}")
    Call<ExternalProviderModel> getExternalPaymentInstructions(@Path("codFilial") String codFilial,
                                                               @Path("codCobranca") String codCobranca);

}
