/*
 * Declares one JSON POST to reports/request that sends a ReportRequestModel and yields a
 * ReportRequestResult describing the requested report.
 */
package br.com.fentanix.ionvendas.api.reports;

import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestModel;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ReportService {
    @Headers({"Content-Type: application/json"})
    @POST("reports/request")
    Call<ReportRequestResult> requestReport(
            @Body ReportRequestModel request
    );
}
