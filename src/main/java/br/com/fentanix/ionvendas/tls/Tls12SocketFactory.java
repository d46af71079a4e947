/*
 * Adds TLS 1.2 to the enabled protocols of SSL sockets that an OkHttp client opens on devices
 * older than Android 5.1. enableTls12 builds a TLS 1.2 SSLContext backed by the system trust store
 * and installs a Tls12SocketFactory wrapping that context's socket factory on the builder. Each
 * createSocket overload lets the delegate create the socket, then passes it through
 * applyTlsProtocols. Cipher-suite queries go straight to the delegate.
 */
package br.com.fentanix.ionvendas.tls;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kotlin.collections.ArraysKt;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public final class Tls12SocketFactory extends SSLSocketFactory
{
    private final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory delegate) throws NoSuchAlgorithmException, KeyStoreException {
        this.delegate = delegate;
    }

    public static OkHttpClient.Builder enableTls12(OkHttpClient.Builder client) {
        // On LOLLIPOP_MR1 and later the builder is returned untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());
                // Null key managers and a null random source make the context use the provider
                // defaults; systemTrustManager is called here and again for OkHttp, so two
                // separate trust manager instances are made.
                sslContext.init(null, new X509TrustManager[] { systemTrustManager() }, null);
                client.sslSocketFactory(
                        new Tls12SocketFactory(sslContext.getSocketFactory()),
                        systemTrustManager());
            } catch (Exception exc) {
                // Any failure is only logged and the builder is still returned, so the caller
                // cannot tell whether the TLS 1.2 factory was installed.
                Log.e("Tls12SocketFactory", exc.getMessage(), exc);
            }
        }
        return client;
    }

    private static X509TrustManager systemTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager trustManager = null;
        // The loop keeps the last X509TrustManager it finds; if the factory has none, the method
        // returns null.
        for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
            }
        }
        return trustManager;
    }

    private Socket applyTlsProtocols(Socket socket) {
        // A socket that is not an SSLSocket is returned as it came.
        SSLSocket sslSocket = socket instanceof SSLSocket ? (SSLSocket) socket : null;
        if (null != sslSocket) {
            String[] protocols = sslSocket.getEnabledProtocols();
            // Passes the enabled protocols and the TLS 1.2 name to ArraysKt.plus and enables whatever it
            // returns.
            protocols = ArraysKt.plus(protocols, TlsVersion.TLS_1_2.javaName());
            sslSocket.setEnabledProtocols(protocols);
        }
        // Both branches return the same object the delegate created.
        return null != sslSocket ? (Socket) sslSocket : socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Like the overloads below, this one leaves creation to the delegate and only adjusts the
        // protocols of the result.
        return applyTlsProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Only protocols are changed; cipher suites are left as the delegate reports them.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites()  {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applyTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
