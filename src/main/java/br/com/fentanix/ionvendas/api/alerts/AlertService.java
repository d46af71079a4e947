/*
 * Retrofit calls for alerts: one POST sends a request model and returns the pending alerts as a
 * list, and another posts a status update without reading any response body.
 */
package br.com.fentanix.ionvendas.api.alerts;

import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;
import br.com.fentanix.ionvendas.webapi.models.alerts.RequestPendingAlertsModel;
import br.com.fentanix.ionvendas.webapi.models.alerts.UpdateAlertStatusModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlertService {

    @POST("alerts")
    Call<List<Alert>> requestPendingAlerts(@Body RequestPendingAlertsModel requestPendingAlertsModel);


    @POST("alerts/status")
    Call<Void> updateAlertStatus(@Body UpdateAlertStatusModel updateAlertStatusModel);
}
