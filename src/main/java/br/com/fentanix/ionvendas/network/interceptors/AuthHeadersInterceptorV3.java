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
        boolean sent = false;
        try {
            // Se houver um token, então adicione ele nos headers
            if (AuthManagerV3.getInstance().getToken() != null) {
                Request newRequest = chain
                        .request()
                        .newBuilder()
                        .header("Authorization", "Bearer " + AuthManagerV3.getInstance().getToken().getAccessToken())
                        .build();
                sent = true;
                Response response = chain.proceed(newRequest);

                return response;
            }

            // Não há token ainda: segue sem autorização
            sent = true;
            return chain.proceed(chain.request());
        } catch (Exception e) {
            LogManager.warn(e, "AuthHeadersInterceptorV3", "Problemas durante a obtenção do token de autenticação");
            if (sent) {
                if (e instanceof IOException) throw (IOException) e;
                if (e instanceof RuntimeException) throw (RuntimeException) e;
                throw new IOException(e);
            }
            // If obtaining the token failed, the original request is sent without authorization.
            return chain.proceed(chain.request());
        }
    }
}
