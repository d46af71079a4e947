/*
 * Tracks the battery charge as a percentage and whether the device counts as charging, using the
 * system battery-changed broadcast. register must be called with a Context to start receiving
 * updates. The receiver overwrites both fields on each broadcast. It calls the one listener only
 * when the level or the charging state differs from the values held before. getLevel and
 * isCharging return the last received values, which are 0 and false before any broadcast arrives.
 */
package br.com.fentanix.ionvendas.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {
    public interface BatteryListener {
        void onBatteryChanged(float level, boolean charging);
    }

    /**
     * Percentage from 0 to 100 derived as level divided by scale; it stays 0 until the first
     * broadcast.
     */
    private float level;
    private boolean charging;
    /**
     * Only one listener is held: setListener replaces the previous one, and null stops
     * notifications.
     */
    private BatteryListener listener;

    public float getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean oldCharging = charging;
            // A missing status extra yields -1, which counts as not charging; FULL is grouped with
            // CHARGING, so a full battery still reports true.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Status: 1=Unknown, 2=Charging, 3=Discharging, 4=Not Charging, 5=Full
            charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);

            float oldLevel = level;
            int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Float division keeps fractions: raw 45 on scale 100 gives 45.0, while raw 128 on
            // scale 255 gives about 50.2.
            level = (rawLevel / (float) scale) * 100;

            // The old values are read before being overwritten, so repeated broadcasts with the
            // same level and state do not reach the listener.
            if (listener != null && (oldCharging != charging || oldLevel != level)) {
                listener.onBatteryChanged(level, charging);
            }
        }
    };

    public void register(Context context) {
        try {
            // Any exception from registration is swallowed, so the caller is not told if it failed
            // and the values keep their defaults.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception ignore) {}
    }

    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }
}
