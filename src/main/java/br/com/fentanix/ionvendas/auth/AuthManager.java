package br.com.fentanix.ionvendas.auth;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.api.auth.AuthService;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.exception.IonApplicationTokenException;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonAuthenticationException;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonUnauthorizedException;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.webapi.models.auth.AuthToken;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Holder;

import java.util.HashMap;

import okhttp3.Authenticator;

/**
 * Tokens do dispositivo para a versão 2 da API, um por base de dados de empresa (chave
 * "IONDB_..." de TokenManager), pedidos em auth/oauth2/token e mantidos em memória até vencerem.
 */
public final class AuthManager {
    private static AuthManager instance;
    private final HashMap<String, AuthToken> tokens = new HashMap<>();
    private final HashMap<String, Long> expirations = new HashMap<>();

    private AuthManager() {
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }

        return instance;
    }

    /**
     * Token da empresa atual.
     */
    public String getCompanyAccessToken(Holder<String> companyKey, boolean refresh) throws IonAuthenticationException, IonUnauthorizedException, IonApplicationTokenException {
        IonToken token = TokenManager.getInstance().loadCurrentToken();
        IonCompanyEntry company = TokenManager.getInstance().getCurrentCompany();

        if (token == null || company == null) {
            throw new IonApplicationTokenException("Não há empresa selecionada para autenticação");
        }

        return getAccessToken(companyKey, TokenManager.getInstance().buildDatabaseNameFromEntry(token, company), refresh);
    }

    /**
     * @param usedKey     recebe a chave da base para a qual o token vale (pode ser null)
     * @param databaseKey chave da base da empresa ("IONDB_...")
     * @param refresh     true descarta o token em memória e pede um novo ao servidor
     * @return access token
     */
    public synchronized String getAccessToken(Holder<String> usedKey, String databaseKey, boolean refresh) throws IonAuthenticationException, IonUnauthorizedException, IonApplicationTokenException {
        IonToken token = TokenManager.getInstance().loadCurrentToken();

        if (token == null) {
            throw new IonApplicationTokenException("O dispositivo não possui um token de registro");
        }

        IonCompanyEntry company = token.getCompanies().get(databaseKey);

        if (company == null) {
            throw new IonApplicationTokenException("Empresa " + databaseKey + " não registrada no dispositivo");
        }

        if (usedKey != null) {
            usedKey.value = databaseKey;
        }

        AuthToken current = tokens.get(databaseKey);

        if (!refresh && current != null && SystemClock.elapsedRealtime() < expirations.get(databaseKey)) {
            return current.getAccessToken();
        }

        AuthService service = new RetrofitClient.ApiClientBuilder()
                .token(token)
                .company(company)
                .interceptor(chain -> chain.proceed(chain.request()))
                .authenticator(Authenticator.NONE)
                .build()
                .create(AuthService.class);

        AuthToken result = null;

        if (current != null && !TextUtils.isEmpty(current.getRefreshToken())) {
            try {
                result = AuthManagerV3.execute(service.refreshAuthToken("refresh_token", databaseKey, current.getRefreshToken()));
            } catch (IonUnauthorizedException e) {
                LogManager.warn("AuthManager", "Refresh token recusado para " + databaseKey + ", solicitando novo token");
            }
        }

        if (result == null) {
            LogManager.info("AuthManager", "Solicitando token para " + databaseKey);
            result = AuthManagerV3.execute(service.requestAuthToken(
                    "offline",
                    "client_credentials",
                    databaseKey,
                    token.getProductID(),
                    token.getDeviceID(),
                    String.valueOf(company.getTokenID()),
                    "1.26.9.8880",
                    Build.VERSION.RELEASE,
                    Build.MODEL));
        }

        tokens.put(databaseKey, result);
        expirations.put(databaseKey, SystemClock.elapsedRealtime() + result.getExpiresIn() * 1000L);

        return result.getAccessToken();
    }
}
