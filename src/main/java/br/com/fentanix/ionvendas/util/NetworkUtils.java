package br.com.fentanix.ionvendas.util;

import android.os.Looper;

import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;

public final class NetworkUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The network check of TaskManager (tasks other than forceSync ones) and MessagesManager: their
     * actions may reach the server, so they are refused with no internet connection. They run on
     * whichever thread calls them (the main thread too, e.g. the developer's consistency analysis).
     */
    public static void checkState() throws IonInvalidOperationException {
        if (!isConnected()) {
            throw new IonInvalidOperationException("Sem conexão com a internet.");
        }
    }

    /**
     * @return true, se há uma rede com acesso à internet
     */
    public static boolean isConnected() {
        return ConnectivityHelper.getInstance().hasInternetConnection();
    }
}
