/*
 * Declares fire-and-forget POSTs for routing data across two path families, routing/routes and
 * routingV2. Each returns Void. Some payload types are shared across families, so the method
 * chosen, not the model, decides the endpoint.
 */
package br.com.fentanix.ionvendas.api.routing.routes;

import br.com.fentanix.ionvendas.entity.ClienteProspeccao;
import br.com.fentanix.ionvendas.webapi.models.attendance.PostAttendanceModel;
import br.com.fentanix.ionvendas.webapi.models.ponto_eletronico.PostJourneyModel;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteEventModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RouteService {
    @POST("routing/routes/events")
    Call<Void> postRouteEvent(@Body RouteEventModel model);

    /**
     * RouteCoordinateModel goes here under routing/routes, and to routingV2/telemetry through
     * postTelemetry.
     */
    @POST("routing/routes/coordinates")
    Call<Void> postRouteCoordinates(@Body RouteCoordinateModel model);

    @POST("routingV2/journey")
    Call<Void> postJourney(@Body PostJourneyModel model);

    @POST("routingV2/telemetry")
    Call<Void> postTelemetry(@Body RouteCoordinateModel model);

    @POST("routingV2/attendance")
    Call<Void> postAttendance(@Body PostAttendanceModel model);

    /**
     * This method and postRouteEvent send the same RouteEventModel, to routingV2/events and
     * routing/routes/events respectively.
     */
    @POST("routingV2/events")
    Call<Void> postEvent(@Body RouteEventModel model);

    @POST("routingV2/prospects")
    Call<Void> postProspect(@Body ClienteProspeccao model);
}
