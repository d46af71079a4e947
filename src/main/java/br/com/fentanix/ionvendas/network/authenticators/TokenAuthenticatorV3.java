package br.com.fentanix.ionvendas.network.authenticators;

import br.com.fentanix.ionvendas.auth.AuthManagerV3;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonUnauthorizedException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Authenticator that refreshes the token after a 401 and retries the request once with the current
 * access token.
 */
public class TokenAuthenticatorV3 implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) {
        try {
            // Se não há um token, retorne
            if (AuthManagerV3.getInstance().getToken() == null) {
                return null;
            }

            // Se a requisição já foi repetida uma vez, desista
            if (response.priorResponse() != null) {
                return null;
            }

            // Se o token não possui mais autorização, atualize
            if (response.code() == 401) {
                // Only a 401 triggers a refresh; other challenge codes retry with whatever token
                // is already stored.
                AuthManagerV3.getInstance().refreshToken();
            }

            // Atualize o token no header
            if (AuthManagerV3.getInstance().getToken() != null) {
                Request newRequest = response
                        .request()
                        .newBuilder()
                        .header("Authorization", "Bearer " + AuthManagerV3.getInstance().getToken().getAccessToken())
                        .build();
                return newRequest;
            }

            LogManager.warn("TokenAuthenticatorV3", "Token authentication response is NULL");
        } catch (IonUnauthorizedException ignore) {
            // Não autorizado: desiste de uma nova tentativa
        } catch (Exception e) {
            LogManager.warn(e, "TokenAuthenticatorV3", "Problems while retrieving updated authentication token");
        }

        return null;
    }
}
