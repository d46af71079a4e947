/*
 * Retrofit calls for enrolling a device. A GET fetches a DeviceToken for a token ID, a device type
 * and a product ID, and a POST to the same path assigns the device and also returns a DeviceToken.
 */
package br.com.fentanix.ionvendas.api.join;

import br.com.fentanix.ionvendas.webapi.models.join.AssignDeviceModel;
import br.com.fentanix.ionvendas.webapi.models.join.DeviceToken;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JoinService {

    @GET("join")
    Call<DeviceToken> getJoinToken(@Query("tokenID") long tokenID,
                                   @Query("deviceType") String deviceType,
                                   @Query("productID") int productID);

    @POST("join")
    Call<DeviceToken> assignDevice(@Body AssignDeviceModel assignDeviceModel);

}
