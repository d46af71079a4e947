package br.com.fentanix.libraries.iontracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.google.android.gms.location.ActivityTransitionEvent;

/**
 * Estado do rastreador guardado entre execuções do processo: configuração ativa, modo de descanso,
 * se há atualizações de localização pedidas, a última coordenada e a última transição de
 * atividade.
 */
public final class TrackerPreferences {
    private static final String PREFS_NAME = "iontracker_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveConfig(Context context, TrackerConfig config) {
        PreferenceUtils.putObject(context.getApplicationContext(), PREFS_NAME, "CONFIG", config);
    }

    /**
     * @return a configuração salva, ou a padrão do IonTracker se nenhuma foi salva ainda
     */
    public static TrackerConfig getConfig(Context context) {
        TrackerConfig config = PreferenceUtils.getObject(context.getApplicationContext(), PREFS_NAME, "CONFIG", null, TrackerConfig.class);
        return config != null ? config : IonTracker.createDefaultConfig();
    }

    public static void setDozing(Context context, boolean dozing) {
        prefs(context).edit().putBoolean("DOZING", dozing).apply();
    }

    public static boolean isDozing(Context context) {
        return prefs(context).getBoolean("DOZING", false);
    }

    public static void setRequestingLocationUpdates(Context context, boolean requesting) {
        prefs(context).edit().putBoolean("REQUESTING_LOCATION_UPDATES", requesting).apply();
    }

    public static boolean isRequestingLocationUpdates(Context context) {
        return prefs(context).getBoolean("REQUESTING_LOCATION_UPDATES", false);
    }

    public static void saveLastLocation(Context context, Location location) {
        prefs(context).edit()
                .putString("LOCATION_PROVIDER", location.getProvider())
                .putLong("LOCATION_LATITUDE", Double.doubleToRawLongBits(location.getLatitude()))
                .putLong("LOCATION_LONGITUDE", Double.doubleToRawLongBits(location.getLongitude()))
                .putFloat("LOCATION_ACCURACY", location.getAccuracy())
                .putLong("LOCATION_TIME", location.getTime())
                .putLong("LOCATION_ELAPSED_NANOS", location.getElapsedRealtimeNanos())
                .apply();
    }

    /**
     * @return a última coordenada salva, ou null se não houver
     */
    public static Location getLastLocation(Context context) {
        SharedPreferences pref = prefs(context);
        if (!pref.contains("LOCATION_LATITUDE")) {
            return null;
        }
        Location location = new Location(pref.getString("LOCATION_PROVIDER", "fused"));
        location.setLatitude(Double.longBitsToDouble(pref.getLong("LOCATION_LATITUDE", 0)));
        location.setLongitude(Double.longBitsToDouble(pref.getLong("LOCATION_LONGITUDE", 0)));
        location.setAccuracy(pref.getFloat("LOCATION_ACCURACY", 0));
        location.setTime(pref.getLong("LOCATION_TIME", 0));
        location.setElapsedRealtimeNanos(pref.getLong("LOCATION_ELAPSED_NANOS", 0));
        return location;
    }

    public static void saveActivityEvent(Context context, ActivityTransitionEvent event) {
        prefs(context).edit()
                .putInt("ACTIVITY_TYPE", event.getActivityType())
                .putInt("ACTIVITY_TRANSITION", event.getTransitionType())
                .putLong("ACTIVITY_ELAPSED_NANOS", event.getElapsedRealTimeNanos())
                .apply();
    }

    /**
     * @return a última transição de atividade salva, ou null se não houver
     */
    public static ActivityTransitionEvent getLastActivityEvent(Context context) {
        SharedPreferences pref = prefs(context);
        if (!pref.contains("ACTIVITY_TYPE")) {
            return null;
        }
        return new ActivityTransitionEvent(pref.getInt("ACTIVITY_TYPE", 0), pref.getInt("ACTIVITY_TRANSITION", 0), pref.getLong("ACTIVITY_ELAPSED_NANOS", 0));
    }
}
