/*
 * Creates a new OkHttp client builder on each call, with TLS 1.2 set up through Tls12SocketFactory
 * before callers add their own settings.
 */
package br.com.fentanix.ionvendas.network2;

import br.com.fentanix.ionvendas.tls.Tls12SocketFactory;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public static OkHttpClient.Builder createHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Tls12SocketFactory.enableTls12(builder);
        return builder;
    }
}
