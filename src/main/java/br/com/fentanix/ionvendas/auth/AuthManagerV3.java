package br.com.fentanix.ionvendas.auth;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.api.auth.OAuthTokenService;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonAuthenticationException;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonUnauthorizedException;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.util.JwtUtils;
import br.com.fentanix.ionvendas.webapi.models.auth.AuthToken;
import br.com.fentanix.libraries.ionexception.IonHttpException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import okhttp3.Authenticator;

/**
 * Token do usuário para a versão 3 da API (senha do usuário, grant "password"), guardado nas
 * preferências para sobreviver ao reinício do aplicativo.
 */
public final class AuthManagerV3 {
    private static AuthManagerV3 instance;
    private AuthToken token;

    private AuthManagerV3() {
        token = PreferenceUtils.getObject(IonApplication.getInstance(), "IonRegistrationData", "ION$AUTH_TOKEN_V3", null, AuthToken.class);
    }

    public static synchronized AuthManagerV3 getInstance() {
        if (instance == null) {
            instance = new AuthManagerV3();
        }

        return instance;
    }

    public synchronized AuthToken getToken() {
        return token;
    }

    /**
     * @return true, se há um token cujo prazo ("exp" do JWT) ainda não passou
     */
    public synchronized boolean hasValidToken() {
        return token != null && JwtUtils.isTokenUnexpired(token.getAccessToken());
    }

    public synchronized void authenticateWithCredentials(String username, String password) throws IonUnauthorizedException, IonAuthenticationException {
        LogManager.info("AuthManagerV3", "Autenticando usuário " + username);
        saveToken(execute(createService().requestPasswordToken(username, password, "password")));
    }

    /**
     * Renova o token pelo refresh token. Se o servidor recusar, o token guardado é descartado.
     */
    public synchronized void refreshToken() throws IonUnauthorizedException, IonAuthenticationException {
        if (token == null || TextUtils.isEmpty(token.getRefreshToken())) {
            throw new IonUnauthorizedException("Não há token para renovar", 401);
        }

        try {
            saveToken(execute(createService().refreshAccessToken("refresh_token", token.getRefreshToken())));
        } catch (IonUnauthorizedException e) {
            saveToken(null);
            throw e;
        }
    }

    private void saveToken(AuthToken value) {
        token = value;
        PreferenceUtils.putObject(IonApplication.getInstance(), "IonRegistrationData", "ION$AUTH_TOKEN_V3", value);
    }

    /**
     * As chamadas de token não passam pelo interceptor nem pelo authenticator da V3, que dependem
     * deste mesmo token.
     */
    private OAuthTokenService createService() {
        return new RetrofitClient.ApiClientBuilder()
                .apiVersion(RetrofitClient.ApiVersion.V3)
                .interceptor(chain -> chain.proceed(chain.request()))
                .authenticator(Authenticator.NONE)
                .build()
                .create(OAuthTokenService.class);
    }

    static AuthToken execute(retrofit2.Call<AuthToken> call) throws IonUnauthorizedException, IonAuthenticationException {
        AuthToken result;

        try {
            result = RetrofitClient.execute(call, 1);
        } catch (IonHttpException e) {
            if (e.getCode() >= 400 && e.getCode() <= 499) {
                throw new IonUnauthorizedException(e.getMessage(), e.getCode());
            }
            throw new IonAuthenticationException(e);
        }

        if (result == null || TextUtils.isEmpty(result.getAccessToken())) {
            throw new IonAuthenticationException("O servidor não retornou um token de acesso");
        }

        return result;
    }
}
