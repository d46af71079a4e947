package br.com.fentanix.libraries.ionutilities.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The id of this device: a UUID derived from the system's ANDROID_ID (a random one where the
 * system gives none), kept in the app's preferences so that it stays the same for the install.
 */
public final class DeviceIdProvider {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_KEY = "device_id";

    private static UUID uuid;

    private DeviceIdProvider() {
    }

    @SuppressLint("HardwareIds")
    public static synchronized UUID getId(Context context) {
        if (uuid != null)
            return uuid;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String stored = prefs.getString(PREFS_KEY, null);
        if (stored != null) {
            uuid = UUID.fromString(stored);
            return uuid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        uuid = androidId != null && !androidId.isEmpty()
                ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                : UUID.randomUUID();
        prefs.edit().putString(PREFS_KEY, uuid.toString()).apply();
        return uuid;
    }
}
