package br.com.fentanix.ionvendas.network.interceptors;

import br.com.fentanix.ionvendas.auth.AuthManagerV3;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the AuthManagerV3 bearer token to each request when one exists; otherwise the request
 * passes through unchanged.
 */
public class AuthHeadersInterceptorV3 implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Não há token ainda: segue sem autorização; also when obtaining the token fails.
        Request request = chain.request();
        try {
            // Se houver um token, então adicione ele nos headers
            if (AuthManagerV3.getInstance().getToken() != null) {
                request = chain
                        .request()
                        .newBuilder()
                        .header("Authorization", "Bearer " + AuthManagerV3.getInstance().getToken().getAccessToken())
                        .build();
            }
        } catch (Exception e) {
            LogManager.warn(e, "AuthHeadersInterceptorV3", "Problemas durante a obtenção do token de autenticação");
        }
        // Sent once, outside the token lookup's try, so a failed send is not sent again.
        return chain.proceed(request);
    }
}
