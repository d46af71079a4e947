package br.com.fentanix.libraries.iontracker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Pede as atualizações de localização ao FusedLocationProvider com a configuração salva em
 * TrackerPreferences e entrega cada coordenada ao IonTracker. Refaz o pedido quando o IonTracker
 * publica uma nova configuração e para quando o rastreamento é encerrado.
 */
public class LocationUpdatesService extends Service {
    private static volatile boolean running;

    private FusedLocationProviderClient locationClient;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            for (Location location : result.getLocations()) {
                IonTracker.getInstance().onNewLocation(LocationUpdatesService.this, location);
            }
        }
    };

    private final BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestUpdates();
        }
    };

    private final BroadcastReceiver stoppedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        IonTracker.getInstance().registerConfigReceiver(this, configReceiver);
        IonTracker.getInstance().registerLocationStoppedReceiver(this, stoppedReceiver);
        requestUpdates();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (IonTracker.getInstance().isForegroundService() && IonTracker.getInstance().getNotificationProvider() != null) {
            startForeground(IonTracker.getInstance().getNotificationId(), IonTracker.getInstance().getNotificationProvider().build());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    /**
     * A prioridade 0 (não informada) pede a maior precisão.
     */
    private void requestUpdates() {
        TrackerConfig config = TrackerPreferences.getConfig(this);
        int priority = config.getPriority() > 0 ? config.getPriority() : Priority.PRIORITY_HIGH_ACCURACY;
        LocationRequest.Builder request = new LocationRequest.Builder(priority, config.getInterval());
        if (config.getFastestInterval() > 0) {
            request.setMinUpdateIntervalMillis(config.getFastestInterval());
        }
        request.setMinUpdateDistanceMeters(config.getSmallestDisplacement());

        try {
            locationClient.removeLocationUpdates(locationCallback);
            locationClient.requestLocationUpdates(request.build(), locationCallback, Looper.getMainLooper());
            TrackerPreferences.setRequestingLocationUpdates(this, true);
        } catch (SecurityException e) {
            Log.e("IonTracker", "Lost location permission. Could not request updates. " + e);
            TrackerPreferences.setRequestingLocationUpdates(this, false);
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        locationClient.removeLocationUpdates(locationCallback);
        IonTracker.getInstance().unregisterConfigReceiver(this, configReceiver);
        IonTracker.getInstance().unregisterLocationReceiver(this, stoppedReceiver);
        TrackerPreferences.setRequestingLocationUpdates(this, false);
        super.onDestroy();
    }
}
