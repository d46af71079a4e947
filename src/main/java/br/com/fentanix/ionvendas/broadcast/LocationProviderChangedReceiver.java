/*
 * Reports location provider changes as route events that carry whether GPS is on, but only when
 * the Rotas 2 setting is enabled.
 */
package br.com.fentanix.ionvendas.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import br.com.fentanix.ionvendas.core.tracking.RouteEventTracker;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

import com.google.gson.JsonObject;

public class LocationProviderChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && intent.getAction() != null
                && intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {

            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
                return;
            }

            // The GPS state is read inside the new thread, so it reflects the moment the thread
            // runs rather than the moment of the broadcast. The send also happens off the
            // receiver's callback thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JsonObject info = new JsonObject();
                    info.addProperty("gps_enabled", LocationManager2.getInstance().isGpsEnabled());
                    RouteEventTracker.getInstance().sendRouteEvent("ON_DEVICE_LOCATION_PROVIDER_CHANGED", info.toString(), null);
                }
            }).start();
        }
    }
}
