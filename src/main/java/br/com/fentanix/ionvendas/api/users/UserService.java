/*
 * Declares user endpoints: GET the parameter list for a numeric user ID placed in the path, and
 * POST a BehaviorModel whose response only carries a status.
 */
package br.com.fentanix.ionvendas.api.users;

import br.com.fentanix.ionvendas.webapi.models.behavior.BehaviorModel;
import br.com.fentanix.ionvendas.webapi.models.users.UserParameter;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserService {
    @GET("users/{userID}/params")
    Call<List<UserParameter>> getUserParams(
            @Path("userID") int userId
    );

    @POST("users/behavior")
    Call<Void> postBehavior(
            @Body BehaviorModel model
    );
}
