package br.com.fentanix.ionvendas.util;

import android.os.Looper;

import br.com.fentanix.ionvendas.network.ConnectivityHelper;

public final class NetworkUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * @return true, se há uma rede com acesso à internet
     */
    public static boolean isConnected() {
        return ConnectivityHelper.getInstance().hasInternetConnection();
    }
}
