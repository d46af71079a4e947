/*
 * Holds app-wide settings: the current month's bounds, the runtime permission list for the
 * device's API level, and the backend base URLs. Each URL getter starts from a fixed production
 * address. When DeveloperState reports developer mode enabled, it replaces that address with a
 * value DeveloperPrefs reads for the application instance.
 */
package br.com.fentanix.ionvendas.preferences;

import android.os.Build;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.developer.DeveloperState;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

public final class AppConfig {

    /**
     * Evaluated once, when the class is first loaded, and it is midnight on the first day of the
     * current month, not of the next day. Loaded on 15 March, it holds 1 March 00:00:00.000 and
     * stays there even if the app runs into April.
     */
    public final static LocalDateTime tomorrowStart = LocalDateTime.now().withDayOfMonth(1).withTime(0, 0, 0, 0);
    /**
     * Also fixed at class load: the last day of the current month at 23:59:59 with zero millis, so
     * February in a leap year gives the 29th.
     */
    public final static LocalDateTime todayEnd = LocalDateTime.now().dayOfMonth().withMaximumValue().withTime(23, 59, 59, 0);
    public static boolean enabled = false;
    public static String gradeOptionPrefKey = "OPCAO_GRADE_USUARIO_PREF";

    public static String[] getRequiredPermissions() {
        List<String> requiredPermissions = new ArrayList<>();

        requiredPermissions.add(android.Manifest.permission.CAMERA);
        requiredPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requiredPermissions.add(android.Manifest.permission.READ_PHONE_STATE);
        requiredPermissions.add(android.Manifest.permission.RECORD_AUDIO);

        // Android 12 (API 31) and later add the runtime Bluetooth permissions. On API 30 the array
        // has only the four entries above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Bluetooth Permissions
            requiredPermissions.add(android.Manifest.permission.BLUETOOTH_SCAN);
            requiredPermissions.add(android.Manifest.permission.BLUETOOTH_CONNECT);
            requiredPermissions.add(android.Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        // API 33 adds two more, so a device on 33 or higher gets nine entries in total.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Notification and media permissions
            requiredPermissions.add(android.Manifest.permission.POST_NOTIFICATIONS);
            requiredPermissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);
        }

        return requiredPermissions.toArray(new String[0]);
    }

    public static String getRealtimeBaseUrl() {
        String url = "https://realtime.backend.example:443";

        if (DeveloperState.getInstance().isEnabled()) {
            url = DeveloperPrefs.getRealtimeBaseUrl(IonApplication.getInstance());
        }

        return url;
    }

    public static String getReportViewerBaseUrl() {
        String url = "https://apiv2.backend.example:443/reportviewer/";

        if (DeveloperState.getInstance().isEnabled()) {
            url = DeveloperPrefs.getReportViewerUrl(IonApplication.getInstance());
        }

        return url;
    }

    public static String getServicesBaseUrl() {
        String servicesBaseUrl = "https://apiv2.backend.example:443";

        if (DeveloperState.getInstance().isEnabled()) {
            // The production address goes in as the second argument. getApiV3BaseUrl below reads
            // through the same call with the v3 address instead.
            servicesBaseUrl = DeveloperPrefs.getServicesBaseUrl(IonApplication.getInstance(), servicesBaseUrl);
        }

        return servicesBaseUrl;
    }

    /**
     * @return URI para a versão 3 da API.
     */
    public static String getApiV3BaseUrl(){

            String servicesBaseUrl = "https://api.v3.backend.example";

            if (DeveloperState.getInstance().isEnabled()) {
                servicesBaseUrl = DeveloperPrefs.getServicesBaseUrl(IonApplication.getInstance(), servicesBaseUrl);
            }

            return servicesBaseUrl;
    }
}
