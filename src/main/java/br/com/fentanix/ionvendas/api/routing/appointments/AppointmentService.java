/*
 * Declares three POSTs under routing/appointments, one each to create, justify and finalize an
 * appointment. Each takes its own model and returns Void, so callers check only the HTTP status.
 */
package br.com.fentanix.ionvendas.api.routing.appointments;

import br.com.fentanix.ionvendas.webapi.models.routing.appointments.AppointmentFinalizeModel;
import br.com.fentanix.ionvendas.webapi.models.routing.appointments.AppointmentJustifyModel;
import br.com.fentanix.ionvendas.webapi.models.routing.appointments.NewAppointmentModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppointmentService {
    @POST("routing/appointments")
    Call<Void> createAppointment(@Body NewAppointmentModel model);

    @POST("routing/appointments/justify")
    Call<Void> justifyAppointment(@Body AppointmentJustifyModel model);

    @POST("routing/appointments/finalize")
    Call<Void> finalizeAppointment(@Body AppointmentFinalizeModel model);
}
