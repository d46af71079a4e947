/*
 * Answers an OkHttp authentication challenge for a customer/company pair. It fetches an access
 * token from AuthManager, using a database name that TokenManager builds from both, and resends
 * the failed request once with a Bearer Authorization header. Returning null ends the retry, which
 * happens when both IDs are zero, on a second challenge, when no token comes back, or when
 * fetching throws.
 */
package br.com.fentanix.ionvendas.network.authenticators;

import br.com.fentanix.ionvendas.auth.AuthManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
    private final IonToken token;
    private final IonCompanyEntry company;

    public TokenAuthenticator(IonToken token, IonCompanyEntry company) {
        this.token = token;
        this.company = company;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        if (token.getCustomerID() == 0 && this.company.getCompanyID() == 0) {
            return null;
        }

        // A prior response means this request is already a retry, so at most one re-send is
        // attempted for each original request.
        if (response.priorResponse() != null) {
            return null;
        }

        String dbName = TokenManager.getInstance().buildDatabaseNameFromEntry(token, company);

        try {
            String newToken = AuthManager.getInstance().getAccessToken(null, dbName, true); // this code i receive the new token
            if (newToken != null) {
                // header() replaces any Authorization header the original request carried rather
                // than adding a second one.
                Request newRequest = response.request().newBuilder()
                        .header("Authorization", "Bearer " + newToken)
                        .build();
                return newRequest;
            }

            LogManager.warn("TokenAuthenticator", "Token authentication response is NULL");
            return null;
        } catch (Exception e) {
            LogManager.warn(e, "TokenAuthenticator", "Problems while retrieving updated authentication token");
            return null;
        }
    }
}
