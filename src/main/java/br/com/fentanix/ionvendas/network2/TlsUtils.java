/*
 * Two TLS helpers: an asynchronous security-provider install through Google Play services, and a
 * check for TLS 1.2 availability.
 */
package br.com.fentanix.ionvendas.network2;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import javax.net.ssl.SSLContext;

import okhttp3.TlsVersion;

public class TlsUtils {

    public static void installSecurityProvider(Context context, ProviderInstaller.ProviderInstallListener listener){
        ProviderInstaller.installIfNeededAsync(context, listener);
    }

    public static boolean isTls12Supported(){
        // SSLContext.getInstance throws instead of returning null when the protocol is
        // unsupported, so the catch is what produces false.
        try{
            return SSLContext.getInstance(TlsVersion.TLS_1_2.javaName()) != null;
        } catch (Exception e){
            return false;
        }
    }
}
