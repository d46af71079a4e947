/*
 * Retrofit calls for a username and password OAuth endpoint, separate from the device endpoint in
 * AuthService. Both methods post form fields to the same path and return an AuthToken.
 */
package br.com.fentanix.ionvendas.api.auth;

import br.com.fentanix.ionvendas.webapi.models.auth.AuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OAuthTokenService {
    @FormUrlEncoded
    @POST("authorization/oauth/token")
    Call<AuthToken> requestPasswordToken(@Field("username") String username,
                                         @Field("password") String password,
                                         @Field("grant_type") String grantType);

    /**
     * Exchanges a refresh token for a new access token at the same path as the password request.
     */
    @FormUrlEncoded
    @POST("authorization/oauth/token")
    Call<AuthToken> refreshAccessToken(@Field("grant_type") String grantType,
                                       @Field("refresh_token") String refreshToken);
}
