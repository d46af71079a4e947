/*
 * Reacts to the system date-change broadcast by deciding whether the device clock needs correcting
 * and storing that verdict in the ACTION_DATE_CHANGED_RECEIVER preference. With internet it asks
 * NtpTimeChecker; without internet, or when the check fails, the flag is set to true. Only a
 * successful NTP check goes on to report the change as a route event, and only when Rotas 2 is
 * enabled.
 */
package br.com.fentanix.ionvendas.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.fentanix.ionvendas.core.tracking.RouteEventTracker;
import br.com.fentanix.ionvendas.services.util.NtpTimeChecker;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import com.pixplicity.easyprefs.library.Prefs;

import com.google.gson.JsonObject;

import java.util.Date;

public class DateChangedReceiver extends BroadcastReceiver {

    /**
     * Returns early when Rotas 2 is off. Otherwise it sends the current device time in epoch
     * milliseconds from a new thread, so the send does not run on the thread that delivered the
     * callback.
     */
    private void notifyDateChanged() {
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
            Log.d("IonReceivers", "DateChangedReceiver: Ignorado, pois não usa o Rotas 2");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject info = new JsonObject();
                info.addProperty("date_millis", new Date().getTime());
                RouteEventTracker.getInstance().sendRouteEvent("ON_DEVICE_DATE_CHANGED", info.toString(), null);
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            Log.d("IonReceivers", "DateChangeReceiver chamado");

            // This is a one-shot skip. ShutdownReceiver sets the flag, and the first date change
            // after that is consumed here and the flag cleared, so later changes are checked
            // again.
            if (Prefs.getBoolean("IGNORE_DATE_CHANGED", false)) {
                Log.d("IonReceivers", "DateChangeReceiver ignorado!");
                Prefs.putBoolean("IGNORE_DATE_CHANGED", false);
                return;
            }

            if (ConnectivityHelper.getInstance().hasInternetConnection()) {
                Log.d("IonReceivers", "DateChangedReceiver: Possui internet, então a data e hora serão verificados");

                NtpTimeChecker.checkTime(new NtpTimeChecker.TimeResultListener() {
                    @Override
                    public void onTimeChecked(org.joda.time.DateTime ntpTime, boolean timeIsCorrect) {
                        Log.d("IonReceivers", "DateChangedReceiver: Precisa corrigir? " + !timeIsCorrect);
                        // Stores the inverse of the NTP verdict: a correct clock writes false and
                        // a wrong one writes true.
                        Prefs.putBoolean("ACTION_DATE_CHANGED_RECEIVER", !timeIsCorrect);
                        notifyDateChanged();
                    }
                }, new NtpTimeChecker.TimeErrorListener() {
                    @Override
                    public void onError(Exception exception) {
                        // A failed check counts as needing correction, and no route event is sent
                        // on this path.
                        Prefs.putBoolean("ACTION_DATE_CHANGED_RECEIVER", true);
                    }
                }, false);
            } else {
                Prefs.putBoolean("ACTION_DATE_CHANGED_RECEIVER", true);
                Log.d("IonReceivers", "DateChangedReceiver: Søem internet, então o usuário será questionado sobre a data e hora.");
            }
        }
    }
}
