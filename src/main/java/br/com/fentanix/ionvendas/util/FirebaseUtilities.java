/*
 * Sends the device's current Firebase Cloud Messaging token to the server as a device
 * configuration entry, using the given token and company. It then records in app preferences that
 * the key was set for that customer and company. Failures are only logged.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.api.devices.DeviceService;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.webapi.models.devices.DeviceConfiguration;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseUtilities {

    private final static String TAG = "FirebaseUtilities";

    public static void registerFcmToken(IonToken ionToken, IonCompanyEntry ionCompanyEntry) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            LogManager.debug(TAG, "Firebase Token: " + token);

            // The token is sent as a named configuration pair under the key
            // "FirebaseCloudMessageToken".
            DeviceConfiguration deviceToken = new DeviceConfiguration("FirebaseCloudMessageToken", token);
            RetrofitClient.ApiClientBuilder firebaseTokenBuilder = new RetrofitClient.ApiClientBuilder();
            firebaseTokenBuilder.token(ionToken);
            firebaseTokenBuilder.company(ionCompanyEntry);
            RetrofitClient.execute(firebaseTokenBuilder.build().create(DeviceService.class).sendDeviceConfiguration(deviceToken), 3);

            // Reached only when execute returns without throwing, so a failed upload leaves this
            // per-customer, per-company flag unset.
            AppPreferences.setFirebaseCloudMessageKeySet(IonApplication.getInstance(), ionToken.getCustomerID(), ionCompanyEntry.getCompanyID(), true);
        } catch (Exception e) {
            // The exception is logged and not rethrown, so callers never see the failure.
            LogManager.warn(TAG, "Não foi possivel salvar os dados do FCM na nuvem", e);
        }
    }
}
