/*
 * Retrofit calls for the device's OAuth2 token endpoint. Both methods post form-encoded fields to
 * the same path and differ only in the fields they send, so grant_type and the other fields are
 * what tell the two requests apart.
 */
package br.com.fentanix.ionvendas.api.auth;

import br.com.fentanix.ionvendas.webapi.models.auth.AuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthService {

    /**
     * Gets a first token by sending the device's identity, its secret and its version details as
     * form fields; productFriendlyName goes out under the audienceID field name.
     */
    @FormUrlEncoded
    @POST("auth/oauth2/token")
    Call<AuthToken> requestAuthToken(@Field("access_type") String accessType,
                                     @Field("grant_type") String grantType,
                                     @Field("audienceID") String productFriendlyName,
                                     @Field("productID") int productID,
                                     @Field("deviceID") String deviceID,
                                     @Field("deviceSecret") String deviceSecret,
                                     @Field("currentVersion") String currentVersion,
                                     @Field("osVersion") String osVersion,
                                     @Field("hardwareModel") String hardwareModel);

    /**
     * Renews a token by sending only the grant type, the audience and a refresh token taken from
     * an earlier AuthToken.
     */
    @FormUrlEncoded
    @POST("auth/oauth2/token")
    Call<AuthToken> refreshAuthToken(@Field("grant_type") String grantType,
                                     @Field("audienceID") String productFriendlyName,
                                     @Field("refresh_token") String refreshToken);
}
