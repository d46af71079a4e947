/*
 * Adds a Bearer access token to each outgoing OkHttp request for a customer/company pair. The
 * token comes from AuthManager, under a database name that TokenManager builds from both. Requests
 * pass through unchanged when both IDs are zero or when fetching the token throws.
 */
package br.com.fentanix.ionvendas.network.interceptors;

import br.com.fentanix.ionvendas.auth.AuthManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeadersInterceptor implements Interceptor {
    private final IonToken token;
    private final IonCompanyEntry company;

    public AuthHeadersInterceptor(IonToken token, IonCompanyEntry company) {
        this.token = token;
        this.company = company;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (token.getCustomerID() == 0 && company.getCompanyID() == 0) {
            return chain.proceed(chain.request());
        }

        // This local shadows the token field, so the field is reached through this.token on the
        // next line.
        String token = null;
        String dbName = TokenManager.getInstance().buildDatabaseNameFromEntry(this.token, company);

        try {
            // TokenAuthenticator passes true as the last argument, while this interceptor passes
            // false.
            token = AuthManager.getInstance().getAccessToken(null, dbName, false);
        } catch (Exception e) {
            LogManager.warn(e, "AuthHeadersInterceptor", "Problemas durante a obtenção do token de autenticação");
            return chain.proceed(chain.request());
        }
        Request newRequest = chain
                .request()
                .newBuilder()
                .header("Authorization", "Bearer " + token)
                .build();
        return chain.proceed(newRequest);
    }
}
