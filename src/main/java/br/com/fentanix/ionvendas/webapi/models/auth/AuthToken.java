package br.com.fentanix.ionvendas.webapi.models.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Resposta dos endpoints OAuth (auth/oauth2/token e authorization/oauth/token).
 */
public class AuthToken implements Serializable
{
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * Validade do token em segundos, contados a partir da resposta.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getTokenType()
    {
        return tokenType;
    }

    public long getExpiresIn()
    {
        return expiresIn;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }
}
