/*
 * Handles time-zone and time-set broadcasts the same way DateChangedReceiver handles date changes.
 * It decides whether the clock needs correcting and stores that in ACTION_TIME_CHANGED_RECEIVER.
 * After a successful NTP check with Rotas 2 enabled, it reports the change together with the
 * action that triggered it.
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

public class TimeChangedReceiver extends BroadcastReceiver {

    /**
     * The action string is included in the event so the two broadcast kinds can be told apart.
     * Sending runs on a new thread and is skipped entirely when Rotas 2 is off.
     */
    private void notifyTimeChanged(String action) {
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject info = new JsonObject();
                info.addProperty("date_millis", new Date().getTime());
                info.addProperty("action", action);
                RouteEventTracker.getInstance().sendRouteEvent("ON_DEVICE_TIME_CHANGED", info.toString(), null);
            }
        }).start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && intent.getAction() != null
                && (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED") || intent.getAction().equals("android.intent.action.TIME_SET"))) {

            Log.d("IonReceivers", "TimeChangeReceiver chamado");

            // Consumes the skip flag left by ShutdownReceiver. The first time change after a
            // shutdown is ignored and the flag reset, so the next one is handled normally.
            if (Prefs.getBoolean("IGNORE_TIME_CHANGED", false)) {
                Prefs.putBoolean("IGNORE_TIME_CHANGED", false);
                Log.d("IonReceivers", "TimeChangeReceiver ignorado!");
                return;
            }

            if (ConnectivityHelper.getInstance().hasInternetConnection()) {
                Log.d("IonReceivers", "TimeChangeReceiver: Possui internet, então a data e hora serão verificados");

                NtpTimeChecker.checkTime(new NtpTimeChecker.TimeResultListener() {
                    @Override
                    public void onTimeChecked(org.joda.time.DateTime ntpTime, boolean timeIsCorrect) {
                        Log.d("IonReceivers", "TimeChangeReceiver: Precisa corrigir? " + !timeIsCorrect);
                        // A correct clock stores false and a wrong one stores true. The action is
                        // read from the captured intent when the callback fires, not when the
                        // broadcast arrived.
                        Prefs.putBoolean("ACTION_TIME_CHANGED_RECEIVER", !timeIsCorrect);
                        notifyTimeChanged(intent.getAction());
                    }
                }, new NtpTimeChecker.TimeErrorListener() {
                    @Override
                    public void onError(Exception exception) {
                        // When the check fails, the clock is assumed to need correcting, and no
                        // event is sent.
                        Prefs.putBoolean("ACTION_TIME_CHANGED_RECEIVER", true);
                    }
                }, false);
            } else {
                Log.d("IonReceivers", "TimeChangeReceiver: Sem internet, então o usuário será questionado sobre a data e hora");
                // Offline there is no way to verify the time, so the flag is set to true without
                // any check.
                Prefs.putBoolean("ACTION_TIME_CHANGED_RECEIVER", true);
            }
        }
    }
}
