/*
 * Handles power-off broadcasts by saving the shutdown time and last known location to preferences.
 * It also sets one-shot skip flags that DateChangedReceiver and TimeChangedReceiver consume on
 * their next broadcast. When Rotas 2 is on, it reports the shutdown with the battery level as a
 * route event, sent from a new thread.
 */
package br.com.fentanix.ionvendas.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.fentanix.ionvendas.core.tracking.RouteEventTracker;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.iontracker.IonTracker;

import com.google.gson.JsonObject;

import java.util.Date;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Receiver para quando o usuário desliga o dispostivo.
 */
public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both the standard shutdown action and QUICKBOOT_POWEROFF are accepted, and either one
        // takes the same path.
        if (intent != null
                && intent.getAction() != null
                && (intent.getAction().equals(Intent.ACTION_SHUTDOWN) || (intent.getAction().equals("android.intent.action.QUICKBOOT_POWEROFF")))) {

            Log.d("IonReceivers", "ShutdownReceiver chamado");

            // These writes come before the Rotas 2 check, so they happen on every shutdown
            // whatever that setting is. The two ignore flags make the next date change and the
            // next time change skip their clock check once.
            Prefs.putLong("ACTION_SHUTDOWN", new Date().getTime());
            Prefs.putBoolean("IGNORE_TIME_CHANGED", true);
            Prefs.putBoolean("IGNORE_DATE_CHANGED", true);

            // The location is stored as Gson JSON only when one is known. Otherwise any previously
            // saved value is left as it was.
            if (LocationManager2.getInstance().getLastLocation() != null) {
                Prefs.putString("ACTION_SHUTDOWN_LOCATION", GsonProvider.getGson().toJson(LocationManager2.getInstance().getLastLocation()));
            }

            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                Log.d("IonReceivers", "Ignoreado, pois não usa o Rotas 2");
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d("IonReceivers", "Enviando evento shutdown");
                    JsonObject info = new JsonObject();
                    info.addProperty("batteryLevel", IonTracker.getInstance().getBatteryLevel());
                    RouteEventTracker.getInstance().sendRouteEvent("ON_DEVICE_SHUTDOWN", info.toString(), null);
                }
            }).start();
        }
    }
}
