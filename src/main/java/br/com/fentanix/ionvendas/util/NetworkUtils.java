package br.com.fentanix.ionvendas.util;

import android.os.Looper;

import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;

public final class NetworkUtils {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Task actions run on the calling thread and may use the network, so a task must not be started
     * on the main thread.
     */
    public static void checkState() throws IonInvalidOperationException {
        if (isMainThread()) {
            throw new IonInvalidOperationException("Essa operação não pode ser executada na thread principal.");
        }
    }

    /**
     * @return true, se há uma rede com acesso à internet
     */
    public static boolean isConnected() {
        return ConnectivityHelper.getInstance().hasInternetConnection();
    }
}
