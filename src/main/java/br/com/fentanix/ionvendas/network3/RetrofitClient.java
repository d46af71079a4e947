/*
 * Builds Retrofit clients for two server API versions and runs calls on them with retries, turning
 * any final failure into an IonHttpException. executeWithRetry runs a fresh clone of the given
 * call on each attempt. It stops on the first success, on any 4xx reply, or once the attempt count
 * reaches the limit, and it pulls a readable message from a JSON error body. ApiClientBuilder
 * collects optional settings, and build fills in the rest (base URL, auth header interceptor,
 * token authenticator) from the chosen ApiVersion on an OkHttp builder from HttpClientFactory. The
 * static baseUrl is read from AppConfig when the class loads and is the builder's fallback URL.
 */
package br.com.fentanix.ionvendas.network3;

import android.util.Log;

import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.network.authenticators.TokenAuthenticator;
import br.com.fentanix.ionvendas.network.authenticators.TokenAuthenticatorV3;
import br.com.fentanix.ionvendas.network.interceptors.AuthHeadersInterceptor;
import br.com.fentanix.ionvendas.network.interceptors.AuthHeadersInterceptorV3;
import br.com.fentanix.ionvendas.network2.HttpClientFactory;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.libraries.ionexception.IonHttpException;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {
    /**
     * Set by the static initializer and by initBaseUrl; build uses it only when apiVersion is
     * neither V2 nor V3.
     */
    private static String baseUrl;

    static {
        initBaseUrl();
    }

    /**
     * Same as executeWithRetry, but the raw Response is not exposed; returns the converted body of
     * the first successful reply.
     */
    public static <T> T execute(Call<T> pCall, int pRetryCount) throws IonHttpException {
        return executeWithRetry(pCall, pRetryCount, null);
    }

    /**
     * pRetryCount is the total number of attempts, not the number of extra ones. If pResponse is
     * given, it receives each reply as it arrives, so after a failure it holds the last reply
     * received. An IOException leaves it at the previous value. oMessage, oCode and oDetail are
     * never reset between attempts, so a message parsed from an earlier reply survives a later
     * reply that has none.
     */
    public static <T> T executeWithRetry(Call<T> pCall, int pRetryCount, Holder<Response<T>> pResponse) throws IonHttpException {
        IOException oException = null;
        String oMessage = null;
        String oCode = null;
        String oDetail = null;
        int oHttpCode = -1;
        int oCurrentTry = 0;
        boolean oTriesExhausted;
        boolean oErrorRange;

        do {
            // A Retrofit Call can be executed only once, so every attempt runs a clone, and pCall
            // itself stays unexecuted.
            Call<T> oCall = pCall.clone();

            // Both flags are recomputed on every pass; oErrorRange is only set from an HTTP reply,
            // so an IOException never ends the loop early.
            oTriesExhausted = true;
            oErrorRange = false;

            try {
                Response<T> oResponse = oCall.execute();

                if (pResponse != null) {
                    pResponse.value = oResponse;
                }

                // isSuccessful covers 2xx codes only.
                if (oResponse != null && oResponse.isSuccessful()) {
                    return oResponse.body();
                } else {
                    oCurrentTry++;

                    if (oResponse != null) {
                        oHttpCode = oResponse.code();
                        oCode = oResponse.message();

                        ResponseBody oErrorBody = oResponse.errorBody();

                        if (oErrorBody != null) {
                            try {
                                JsonParser oJsonParser = new JsonParser();
                                // A body that is not a JSON object makes getAsJsonObject throw,
                                // which is caught below.
                                JsonObject oJsonObj = oJsonParser.parse(oResponse.errorBody().string()).getAsJsonObject();

                                // Keys are checked in this order. For the userMessage shape the
                                // text becomes userMessage, errorCode and the parenthesised detail
                                // on three lines, and oDetail is also passed into the exception.
                                if (oJsonObj.has("Message")) {
                                    oMessage = oJsonObj.get("Message").getAsString();
                                } else if (oJsonObj.has("error_description")) {
                                    oMessage = oJsonObj.get("error_description").getAsString();
                                } else if (oJsonObj.has("userMessage")) {
                                    oDetail = oJsonObj.get("detail").getAsString();
                                    oMessage = oJsonObj.get("userMessage").getAsString() + "\n" + oJsonObj.get("errorCode").getAsString() + "\n(" + oDetail + ")";
                                }

                                // One specific message is left out of the log; every other parsed
                                // message is logged.
                                if (oMessage != null && !oMessage.equals("Esse DISPOSITIVO NÃO ESTÁ HABILITADO para esse usuário")) {
                                    Log.e("RetrofitManager", oMessage);
                                }
                            } catch (Exception exError) {
                                // unreadable error body: the HTTP status message is used instead
                            }
                        }

                        // With pRetryCount 5, a 401 reply ends the loop after a single attempt. A
                        // 3xx reply is outside this range and is not followed (see build), so it
                        // is retried like a 5xx.
                        oErrorRange = oHttpCode >= 400 && oHttpCode <= 499;
                        // oTriesExhausted ends the loop once the number of tries reaches pRetryCount. With
                        // pRetryCount 3, 5xx replies make at most 3 attempts; with pRetryCount 0
                        // or less, there is exactly one attempt.
                        oTriesExhausted = oTriesExhausted && (oCurrentTry >= pRetryCount);
                    } else {
                        // A null reply counts as a failed attempt like an IOException but records
                        // no code or message.
                        oTriesExhausted = oTriesExhausted && (oCurrentTry >= pRetryCount);
                    }
                }
            } catch (IOException ioEx) {
                // Only the latest IOException is kept; it becomes the cause of the thrown
                // exception.
                oException = ioEx;

                oCurrentTry++;
                oTriesExhausted = oTriesExhausted && (oCurrentTry >= pRetryCount);
            }
        } while (!(oTriesExhausted || oErrorRange));

        // Falls back to the HTTP reason phrase; if every attempt ended in an IOException, both
        // stay null and oHttpCode stays -1.
        if (oMessage == null) {
            oMessage = oCode;
        }

        throw new IonHttpException(oMessage, oException, oHttpCode, oDetail);
    }

    /**
     * Public so the URL can be reread from AppConfig; it changes only builds that reach the
     * fallback branch afterwards.
     */
    public static void initBaseUrl() {
        baseUrl = AppConfig.getServicesBaseUrl() + "/";
    }

    /**
     * Any value left null by the caller is filled in by build from the chosen API version.
     */
    public final static class ApiClientBuilder {
        /**
         * A field left null is filled with a default in build.
         */
        private Gson gson;
        private String baseUrl;
        private Authenticator authenticator;
        private long connectTimeout;
        /**
         * Used only by the V2 interceptor and authenticator; set token and company before build.
         */
        private IonToken token;
        private IonCompanyEntry company;
        private long readTimeout;
        private long writeTimeout;
        private Interceptor interceptor;
        /**
         * Drives every default in build; V2 unless changed.
         */
        private ApiVersion apiVersion;

        public ApiClientBuilder() {
            // Timeouts are in seconds; build applies them with TimeUnit.SECONDS.
            this.connectTimeout = 15;
            this.readTimeout = 15;
            this.writeTimeout = 15;
            this.token = new IonToken();
            this.company = new IonCompanyEntry();
            this.apiVersion = ApiVersion.V2;
        }

        public ApiClientBuilder apiVersion(ApiVersion pApiVersion) {
            this.apiVersion = pApiVersion;

            return this;
        }

        /**
         * Defaults are written back into the fields. A second build on the same builder therefore
         * reuses the first build's base URL, interceptor and authenticator, even if apiVersion was
         * changed in between.
         */
        public Retrofit build() {
            if (this.gson == null) {
                this.gson = GsonHelper.getInstance().getBuilder().create();
            }

            if (this.baseUrl == null) {
                // Retrofit requires a base URL ending in "/", hence the suffix on the V2 URL; the
                // V3 URL is used as AppConfig returns it.
                if (this.apiVersion.equals(ApiVersion.V2)) {
                    this.baseUrl = AppConfig.getServicesBaseUrl() + "/";
                } else if (this.apiVersion.equals(ApiVersion.V3)) {
                    this.baseUrl = AppConfig.getApiV3BaseUrl();
                } else {
                    this.baseUrl = RetrofitClient.baseUrl;
                }
            }

            // The V2 interceptor and authenticator receive the token and company objects held at
            // build time; the V3 ones take no arguments.
            if (this.interceptor == null) {
                if (this.apiVersion.equals(ApiVersion.V2)) {
                    this.interceptor = new AuthHeadersInterceptor(token, company);
                } else if (this.apiVersion.equals(ApiVersion.V3)) {
                    this.interceptor = new AuthHeadersInterceptorV3();
                }
            }

            if (this.authenticator == null) {
                if (this.apiVersion.equals(ApiVersion.V2)) {
                    this.authenticator = new TokenAuthenticator(token, company);
                } else if (this.apiVersion.equals(ApiVersion.V3)) {
                    this.authenticator = new TokenAuthenticatorV3();
                }
            }

            OkHttpClient.Builder httpClient = HttpClientFactory.createHttpClientBuilder();

            httpClient.authenticator(this.authenticator);
            httpClient.addInterceptor(this.interceptor);
            httpClient.readTimeout(this.readTimeout, TimeUnit.SECONDS);
            httpClient.writeTimeout(this.writeTimeout, TimeUnit.SECONDS);
            httpClient.connectTimeout(this.connectTimeout, TimeUnit.SECONDS);
            // With redirects off, a 3xx reply reaches the caller as an unsuccessful response.
            httpClient.followRedirects(false);
            httpClient.followSslRedirects(false);

            // The Gson instance decides how every response and request body of this client is
            // converted.
            return new Retrofit.Builder()
                    .baseUrl(this.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(this.gson))
                    .client(httpClient.build())
                    .build();
        }

        public ApiClientBuilder company(IonCompanyEntry pCompany) {
            this.company = pCompany;

            return this;
        }

        public ApiClientBuilder connectTimeout(long pConnectTimeout) {
            this.connectTimeout = pConnectTimeout;

            return this;
        }

        public ApiClientBuilder gson(Gson pGson) {
            this.gson = pGson;

            return this;
        }

        public ApiClientBuilder interceptor(Interceptor pInterceptor) {
            this.interceptor = pInterceptor;

            return this;
        }

        public ApiClientBuilder readTimeout(long pReadTimeout) {
            this.readTimeout = pReadTimeout;

            return this;
        }

        public ApiClientBuilder token(IonToken pToken) {
            this.token = pToken;

            return this;
        }

        public ApiClientBuilder authenticator(Authenticator pAuthenticator) {
            this.authenticator = pAuthenticator;

            return this;
        }

        public ApiClientBuilder writeTimeout(long pWriteTimeout) {
            this.writeTimeout = pWriteTimeout;

            return this;
        }
    }

    /**
     * Selects the base URL, auth header interceptor and token authenticator that build applies.
     */
    public enum ApiVersion {
        V2,
        V3
    }
}
