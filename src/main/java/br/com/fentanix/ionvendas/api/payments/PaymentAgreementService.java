/*
 * Lists payment agreements filtered by codFilial and serviceTypes as query parameters; the leading
 * slash resolves the path against the host root.
 */
package br.com.fentanix.ionvendas.api.payments;

import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PaymentAgreementService {

    @GET("/pagamentos/acordos")
    Call<ArrayList<AcordoPagamentoModel>> listPaymentAgreements(@Query("codFilial") String codFilial, @Query("serviceTypes") String serviceTypes);

}
