/*
 * Reports the device's current network state: whether the active network is Wi-Fi or cellular,
 * which cellular generation it uses, and whether the system says it has validated internet access.
 * A singleton is created lazily, and on that first call getInstance also stores a
 * ConnectivityManager taken from the application. hasInternetConnection reads that stored manager,
 * while the other queries fetch their own. On API 23 and above the checks read the active
 * Network's NetworkCapabilities, and on older releases they fall back to NetworkInfo.
 * getConnectionType checks Wi-Fi first and only then asks for the mobile generation, turning any
 * exception into Unknow.
 */
package br.com.fentanix.ionvendas.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

public class ConnectivityHelper {
    /**
     * Coarse connection categories whose name field holds a display label; Unknow covers
     * non-mobile networks, unlisted subtypes and failures.
     */
    public enum ConnectionType {
        G2("2G"),
        G3("3G"),
        G4("4G/5G"),
        WiFi("WiFi"),
        Unknow ("Desconhecido");

        String name;

        ConnectionType(String name) {
            this.name = name;
        }
    }

    private static volatile ConnectivityHelper instance;

    /**
     * Shared by the singleton and assigned only inside getInstance, so hasInternetConnection works
     * only after getInstance has run.
     */
    private static ConnectivityManager connectivityManager;

    private ConnectivityHelper() {}

    public static ConnectivityHelper getInstance() {
        if (instance == null) {
            synchronized (ConnectivityHelper.class) {
                // The manager is stored before instance is published, so a caller that sees a
                // non-null instance also sees this field set.
                connectivityManager = (ConnectivityManager) IonApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                instance = new ConnectivityHelper();
            }
        }

        return instance;
    }

    /**
     * Wi-Fi wins: when the active network has Wi-Fi transport, the cellular subtype is never
     * examined. isWifiConnected has no try of its own, so its exceptions are caught here and
     * become Unknow.
     */
    public ConnectionType getConnectionType() {
        try {
            if (isWifiConnected()) {
                return ConnectionType.WiFi;
            } else {
                return getMobileNetworkType();
            }
        } catch (Exception ex) {
            return ConnectionType.Unknow;
        }
    }

    /**
     * Maps the legacy NetworkInfo subtype of the active network to a generation; for example,
     * subtype LTE returns G4 and HSPAP returns G3. A null manager, no active network, a non-mobile
     * type or a subtype outside the cases below all reach the final Unknow.
     */
    public ConnectionType getMobileNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) IonApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo nwInfo = cm.getActiveNetworkInfo();
                if (nwInfo != null) {
                    if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        switch (nwInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return ConnectionType.G2;
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                return ConnectionType.G3;
                            // NR and LTE share G4, whose label covers both 4G and 5G.
                            case TelephonyManager.NETWORK_TYPE_NR:
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                return ConnectionType.G4;
                        }
                    }
                }
            }
            return ConnectionType.Unknow;
        } catch (Exception e) {
            return ConnectionType.Unknow;
        }
    }

    /**
     * On API 23+ the result is true only when the active network has both INTERNET and VALIDATED,
     * so a link the system has not confirmed as reaching the internet counts as offline. Older
     * releases accept any connected active network. Exceptions are logged and reported as no
     * connection.
     */
    public boolean hasInternetConnection() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = connectivityManager.getActiveNetwork();
                if (network == null) return false;

                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities == null) return false;

                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception ex) {
            LogManager.error(ConnectivityHelper.class.getName(), "Erro ao verificar conexão", ex);
            return false;
        }
    }

    /**
     * On API 23+ a missing active network falls through to the final false; this method lets
     * exceptions propagate to the caller.
     */
    public boolean isMobileConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) IonApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null
                    && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        return false;
    }

    /**
     * getConnectionType relies on this check to choose WiFi. Without an active network on API 23+
     * it returns false through the final return.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) IonApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null
                    && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return false;
    }
}
