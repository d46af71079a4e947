/*
 * Runs a single-instance location tracker that filters fused-location fixes, switches between a
 * normal and a low-power "dozing" configuration, and reports results through local broadcasts.
 * initialize must run once before getInstance. startLocationUpdates then saves the config,
 * restores the last saved fix, registers battery and activity-transition listeners, starts the
 * doze checker and binds the location service; stopLocationUpdates undoes these steps. Fixes
 * passed to onNewLocation are checked for accuracy and displacement against lastLocation, and each
 * one is sent as NEW_LOCATION_ACTION, wakes tracking from doze, or is reported as
 * ACTION_LOCATION_IGNORED. Two background threads read lastLocation: one enters doze after no
 * accepted fix for timeToEnterDoze, the other stops tracking after the expiration time. The
 * current config and the doze flag live in TrackerPreferences, so the service and this class read
 * the same state.
 */
package br.com.fentanix.libraries.iontracker;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.fentanix.libraries.iontracker.model.TrackedLocation;
import br.com.fentanix.libraries.iontracker.location.LocationUtils;
import br.com.fentanix.libraries.iontracker.location.PendingIntentFlags;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public final class IonTracker {
    /**
     * Receives each log message after it is written to Logcat; the text is timestamped when debug
     * logging is on.
     */
    public interface LogListener {
        void onLog(String log);
    }

    /**
     * Receives the activity-transition PendingIntent broadcasts registered by
     * requestActivityUpdates and forwards fresh events to the singleton. It drops everything when
     * initialize has not run, since getInstance would throw.
     */
    public static class ActivityTransitionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!IonTracker.isInitialized()) {
                return;
            }
            if (ActivityTransitionResult.hasResult(intent)) {
                ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                if (result != null && !result.getTransitionEvents().isEmpty()) {
                    for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                        // Only events from the last five minutes are handled
                        long elapsedRealtimeDiffNanos = SystemClock.elapsedRealtimeNanos() - event.getElapsedRealTimeNanos();
                        // convert truncates, so an event 299 s old gives 4 minutes and is handled,
                        // while one 300 s old gives 5 and is dropped.
                        long minutes = TimeUnit.MINUTES.convert(elapsedRealtimeDiffNanos, TimeUnit.NANOSECONDS);
                        boolean isFresh = minutes < 5;
                        if (isFresh) {
                            IonTracker.getInstance().onActivityTransition(context, event);
                        }
                    }
                }
            }

        }
    }
    /**
     * Low-power settings swapped in by enterDozing: a 30 s interval, priority 104 instead of the
     * default 100, no doze timer or expiration, and a 30 m displacement. Its accuracy threshold of
     * 0 stays 0 while dozing, because onNewLocation only replaces a zero threshold outside doze.
     */
    private static final TrackerConfig DOZE_CONFIG;
    /**
     * Singleton set once by initialize and never cleared here.
     */
    private static IonTracker instance;


    static {
        TrackerConfig dozeConfig = new TrackerConfig();
        dozeConfig.setInterval(30000);
        dozeConfig.setPriority(104);
        dozeConfig.setTimeToEnterDoze(0);
        dozeConfig.setExpiration(0);
        dozeConfig.setAccuracyThreshold(0);
        dozeConfig.setSmallestDisplacement(30);
        DOZE_CONFIG = dozeConfig;
    }


    /**
     * Latest activity-transition event; onActivityTransition compares new events against it, and
     * it is restored from preferences when updates start.
     */
    private ActivityTransitionEvent activityEvent;
    /**
     * PendingIntent registered for transitions; while it is non-null, removeActivityUpdates has a
     * registration to remove.
     */
    private PendingIntent activityPendingIntent;
    private LogListener logListener;
    private boolean debugLogging;
    /**
     * Battery fraction from 0 to 1 taken from the last ACTION_BATTERY_CHANGED broadcast; it is 0
     * before the first one.
     */
    private float batteryLevel;
    private boolean batteryCharging;
    /**
     * Battery fraction at the first broadcast after a start, -1 until then; usage values
     * everywhere are batteryStart minus batteryLevel.
     */
    private float batteryStart = -1;
    /**
     * Registered for the sticky ACTION_BATTERY_CHANGED, so it gets the current state on
     * registration and then each change. It logs only when the level or charging state differ from
     * the previous values.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            float currentBatteryLevel = batteryLevel;
            boolean currentBatteryCharging = batteryCharging;

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            batteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                           || status == BatteryManager.BATTERY_STATUS_FULL;
            int batteryLevelExtra = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int batteryLevelMax = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // For level 57 and scale 100 this gives 0.57, logged as 57%.
            batteryLevel = (float) batteryLevelExtra / (float) batteryLevelMax;

            // The first reading after startLocationUpdates resets the -1 sentinel becomes the
            // baseline for battery usage.
            if (batteryStart == -1) {
                batteryStart = batteryLevel;
            }

            if (currentBatteryLevel != batteryLevel || currentBatteryCharging != batteryCharging) {
                String batteryLevelStr = String.format(Locale.getDefault(), "%.0f", batteryLevel * 100);
                log("<font color=\"#03a9f4\">Battery level/charging: " + batteryLevelStr + "% / " + batteryCharging + "</font>");
            }
        }
    };

    /**
     * Builder supplied at initialize. Each notification is built from it, so changes made through
     * getNotificationProvider show up in later builds. A null builder makes shouldRunTracking stop
     * a running service.
     */
    private final NotificationCompat.Builder notificationProvider;
    private final boolean foregroundService;
    private final int notificationId;
    /**
     * Last accepted fix. It is the baseline for the accuracy and displacement checks and the clock
     * for both background threads. Its time is sometimes moved forward on a copy, so the timers
     * restart without touching the real fix.
     */
    private Location lastLocation;
    /**
     * Most recent rejected fix, used to detect a long gap between fixes while dozing.
     */
    private Location lastIgnoredLocation;
    /**
     * Last sent fix with its original time. It is used for the meters and millis deltas and
     * broadcast as PREVIOUS_LOCATION_EXTRA.
     */
    private Location previousLocation;
    /**
     * Set when doze starts, stamped onto the next coordinate, then cleared.
     */
    private boolean wasDozeMode;
    /**
     * True after an accepted doze fix wakes tracking, until the next fix is either sent or judged
     * irrelevant.
     */
    private boolean dozeSampling;
    /**
     * Each background loop checks its own field, so clearing the field and interrupting the thread
     * is how it is stopped.
     */
    private Thread dozingThread;
    private Thread expirationThread;
    /**
     * Connection used to bind the location service. It is null when binding threw and the service
     * was started instead, and after stop.
     */
    private StateMachine serviceConnection;
    /**
     * Config passed to startLocationUpdates, which disableDozing reapplies. onNewLocation instead
     * reads whatever applyConfig last saved, and during doze that is DOZE_CONFIG.
     */
    private TrackerConfig trackerConfig;
    /**
     * HTML-formatted log, filled only when debug logging is on; appends happen under this object's
     * lock.
     */
    private StringBuilder logBuffer = new StringBuilder();

    /**
     * The Context parameter is not stored; only the notification settings are kept.
     */
    private IonTracker(Context context,
                       NotificationCompat.Builder notificationProvider,
                       int notificationId,
                       boolean foregroundService) {
        this.notificationProvider = notificationProvider;
        this.notificationId = notificationId;
        this.foregroundService = foregroundService;
    }

    public static IonTracker getInstance() {
        checkInitialized();
        return instance;
    }

    private LogListener getLogListener() {
        return logListener;
    }

    /**
     * Must run once, before any getInstance call. A second call throws IllegalAccessError instead
     * of replacing the instance.
     */
    public static void initialize(Context context,
                                  NotificationCompat.Builder notificationProvider,
                                  int notificationId,
                                  boolean foregroundService) {
        if (instance != null) {
            throw new IllegalAccessError("The IonTracker is already initialized. This operation must be done only once.");
        }
        instance = new IonTracker(context, notificationProvider, notificationId, foregroundService);
    }

    private boolean isDozingThreadAlive() {
        return dozingThread != null && dozingThread.isAlive();
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * A doze fix that passed the checks is not broadcast. Instead it sets dozeSampling and leaves
     * doze, so the next fixes are taken with the normal config.
     */
    private void logDozingLocation(Context context, TrackerConfig trackerConfig, Location location) {
        log("*******************************");
        log("<font color=\"#ffc107\">Location in dozing mode </font>");
        log("Accuracy: " + location.getAccuracy());
        log("Latitude: " + location.getLatitude());
        log("Longitude: " + location.getLongitude());
        log("Distance from current: " + (lastLocation != null ? lastLocation.distanceTo(location) : "?"));
        log("Smallest displacement: " + trackerConfig.getSmallestDisplacement());
        log("*******************************");
        dozeSampling = true;
        disableDozing(context);
    }

    private void logBatteryUsage() {
        // Example: a start of 0.80 and a current level of 0.72 give 0.08, logged as 8%.
        float batteryUsage = batteryStart - batteryLevel;
        String batteryUsageStr = String.format(Locale.getDefault(), "%.0f", batteryUsage * 100);
        log("Battery usage till now: " + batteryUsageStr + "%");
    }

    /**
     * Always writes to Logcat. Only with debug logging on is the message timestamped and buffered,
     * and in that case the listener also gets the timestamped text.
     */
    private void log(String message) {
        Log.d("IonTracker", message);
        if (debugLogging) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            String dateStr = simpleDateFormat.format(new Date());
            message = dateStr + "  " + message;
            synchronized (this) {
                logBuffer.append(message).append("<br></br>");
            }
        }
        if (getLogListener() != null) {
            getLogListener().onLog(message);
        }
    }

    /**
     * Registration failures are swallowed, leaving the battery fields at their previous values.
     */
    private void registerBatteryReceiver(Context context) {
        try {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, ifilter);
        } catch (Exception ignored) {
        }
    }

    /**
     * Saves the config for the service, signals it with NEW_CONFIGURATION_ACTION, and replaces any
     * expiration thread. A null config changes nothing, and the running expiration thread is left
     * as it is.
     */
    private void applyConfig(Context context,
                             TrackerConfig trackerConfig) {
        if (trackerConfig == null) {
            return;
        }
        log("New tracker config saved");
        TrackerPreferences.saveConfig(context, trackerConfig);
        Intent newConfigIntent = new Intent("br.com.fentanix.iontracker.location.NEW_CONFIGURATION_ACTION");
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(newConfigIntent);

        long expirationMillis = trackerConfig.getExpiration();

        // The earlier expiration thread is stopped even when the new config has no expiration.
        stopExpirationThread();

        if (expirationMillis > 0) {
            expirationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop ends once this thread is no longer the current expirationThread,
                    // which is how stopExpirationThread and a later applyConfig end it.
                    while (expirationThread == Thread.currentThread()) {
                        if (lastLocation != null) {
                            // Whole minutes, truncated. 150000 ms gives 2, and a fix 2 min 10 s
                            // old also gives 2, so updates stop. An expiration under 60000 ms
                            // gives 0 and stops at the first check that has a fix.
                            final int expirationMins = (int) ((expirationMillis / 60) / 1000);
                            Date currentDate = new Date();
                            long diffDate = TimeUnit.MINUTES.convert(currentDate.getTime() - lastLocation.getTime(), TimeUnit.MILLISECONDS);
                            if (diffDate >= expirationMins) {
                                log("Location updates stopped");
                                // stopLocationUpdates clears expirationThread, so the loop would
                                // end anyway; the break only skips the sleep.
                                stopLocationUpdates(context);
                                break;
                            }
                        }
                        try {
                            // Checks run every 10 s, and nothing is compared until lastLocation
                            // exists.
                            Thread.sleep(10000L);
                        } catch (InterruptedException e) {
                            Log.e("IonTracker", e.getMessage(), e);
                        }
                    }

                }
            });
            expirationThread.setName("expiration_service_thread");
            expirationThread.start();
        }
    }

    /**
     * Marks doze in memory and in preferences, stops the checker that triggered it, and saves
     * DOZE_CONFIG so the service switches to low-power requests.
     */
    private void enterDozing(Context context) {
        if (!shouldRunTracking(context)) {
            return;
        }
        wasDozeMode = true;
        TrackerPreferences.setDozing(context, true);
        stopDozeChecker();

        applyConfig(context, DOZE_CONFIG);
        log("<font color=\"#ffc107\">Dozing mode enabled</font>");
        logBatteryUsage();
    }

    /**
     * Starts the checker only when tracking may run and the user config has a positive
     * timeToEnterDoze; the default config uses 300000 ms.
     */
    private void startDozeCheckerIfNeeded(Context context) {
        if (!shouldRunTracking(context)) {
            return;
        }
        if (trackerConfig == null) {
            return;
        }
        long timeToEnterDoze = trackerConfig.getTimeToEnterDoze();

        if (timeToEnterDoze <= 0) {
            return;
        }

        startDozeChecker(context, trackerConfig.getTimeToEnterDoze());
    }

    /**
     * Replaces any live checker. The new thread compares the age of lastLocation with
     * timeToEnterDoze every 5 s.
     */
    private void startDozeChecker(Context context,
                                  long timeToEnterDoze) {
        if (isDozingThreadAlive()) {
            stopDozeChecker();
        }

        dozingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("IonTracker", "Dozing mode checker thread started");

                while (true) {
                    // enterDozing and stopDozeChecker null this field, and an interrupt during the
                    // sleep also ends the loop.
                    if (dozingThread == null) {
                        break;
                    }

                    Long lastLocationTime = null;

                    if (lastLocation != null) {
                        lastLocationTime = lastLocation.getTime();
                    }

                    if (lastLocationTime != null) {
                        long expirationSeg =
                                TimeUnit.MILLISECONDS.toSeconds(timeToEnterDoze);

                        Date currentDate = new Date();

                        // Both values are truncated to seconds. With 300000 ms, doze starts once
                        // lastLocation is at least 300 s old by the wall clock.
                        long diffDateSeg = TimeUnit.MILLISECONDS.toSeconds(currentDate.getTime() - lastLocationTime);

                        if (diffDateSeg >= expirationSeg) {
                            // Doze is entered before the broadcast, so receivers see the saved
                            // doze flag and config. The thread then ends, and a new checker starts
                            // only after a later sent fix or an irrelevant post-wake fix.
                            enterDozing(context);
                            Intent dozingEnabledIntent = new Intent("br.com.fentanix.iontracker.location.DOZING_MODE_CHANGED_ACTION");
                            dozingEnabledIntent.putExtra("br.com.fentanix.iontracker.location.DOZING_MODE_ENABLED_EXTRA", true);
                            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(dozingEnabledIntent);
                            break;
                        }
                    }

                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                Log.d("IonTracker", "Dozing mode checker thread stopped");
            }
        });
        dozingThread.setName("dozing_mode_checker_thread");
        dozingThread.start();
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed. If binding throws, the service
     * is started without a connection.
     */
    private void bindLocationService(Context context) {
        try {
            serviceConnection = new StateMachine(context);
            context.bindService(StateMachine.getServiceIntent(context), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException exc) {
            serviceConnection = null;
            StateMachine.startService(context);
        }
    }

    /**
     * Defaults: a 10 s interval, priority 100, doze after 300000 ms without an accepted fix, no
     * expiration, a 50 m accuracy threshold and a 30 m displacement.
     */
    public static TrackerConfig createDefaultConfig() {
        TrackerConfig trackerConfig = new TrackerConfig();
        trackerConfig.setInterval(10000L);
        trackerConfig.setPriority(100);
        trackerConfig.setTimeToEnterDoze(300000L);
        trackerConfig.setExpiration(0);
        trackerConfig.setAccuracyThreshold(50);
        trackerConfig.setSmallestDisplacement(30);
        return trackerConfig;
    }

    /**
     * The interrupt wakes the thread from its sleep, and nulling the field makes its loop
     * condition fail.
     */
    private void stopExpirationThread() {
        if (expirationThread != null) {
            expirationThread.interrupt();
            expirationThread = null;
        }
    }

    private void stopDozeChecker() {
        if (dozingThread != null) {
            dozingThread.interrupt();
            dozingThread = null;
        }
    }

    /**
     * Returns false, after stopping updates, only when the service runs without a config or a
     * notification builder. When the service is not running it returns true.
     */
    private boolean shouldRunTracking(Context context) {
        if (LocationUpdatesService.isRunning() && (trackerConfig == null || notificationProvider == null)) {
            stopLocationUpdates(context);
            return false;
        }
        return true;
    }

    private void unregisterBatteryReceiver(Context context) {
        try {
            context.unregisterReceiver(batteryReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reached through getInstance and startLocationUpdates before initialize has run.
     */
    private static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("You must call initialize method on Application.onCreate(savedStateBundle)");
        }
    }

    /**
     * Only ENTER events can end doze. While dozing, a moving activity ends it at once. STILL or
     * UNKNOWN ends it only when the stored event has a different type: WALKING then STILL ends
     * doze, but STILL then STILL does not. Each event passed in is stored, saved and broadcast
     * either way.
     */
    private void onActivityTransition(Context context, ActivityTransitionEvent event) {
        log("<font color=\"#ce93d8\">" + describeEvent(event) + "</font>");
        boolean inDoze = isDozing(context);
        boolean sendEvent = event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER;
        boolean disableDozing = false;
        if (sendEvent && inDoze) {
            if (event.getActivityType() == DetectedActivity.STILL ||
                    event.getActivityType() == DetectedActivity.UNKNOWN) {

                if (this.activityEvent != null &&
                        this.activityEvent.getActivityType() != event.getActivityType()) {
                    disableDozing = true;
                    disableDozing(context);
                }

            } else {
                disableDozing = true;
                disableDozing(context);
            }
        }

        this.activityEvent = event;
        // Saved so that startLocationUpdates can restore it after a restart.
        TrackerPreferences.saveActivityEvent(context, this.activityEvent);

        Intent msgIntent = new Intent("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_CHANGED_ACTION");
        msgIntent.putExtra("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_EVENT_ACTION", this.activityEvent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        if (disableDozing) {
            log("<font color=\"#ffc107\">Dozing mode was DISABLED because current activity has been changed to " + getActivityName(this.activityEvent.getActivityType()) + "</font>");
        }
    }

    /**
     * Returns UNKNOWN until a transition arrives or one is restored.
     */
    public int getCurrentActivity() {
        if (activityEvent != null) {
            return activityEvent.getActivityType();
        }
        return DetectedActivity.UNKNOWN;
    }


    /**
     * Blocks on Tasks.await, so it must be called off the main thread. A non-null fix becomes
     * lastLocation and is saved, but it is not filtered or broadcast. Returns null on permission
     * loss, task failure or interruption.
     */
    public Location requestCurrentLocation(Context context) {
        try {
            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
            CurrentLocationRequest.Builder builder = new CurrentLocationRequest.Builder();
            builder.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The builder takes a priority and a maximum update age of 0.
            builder.setMaxUpdateAgeMillis(0);
            Task<Location> currentLocation = locationClient.getCurrentLocation(builder.build(), null);

            Location location = Tasks.await(currentLocation);
            if (location != null) {
                lastLocation = location;
                TrackerPreferences.saveLastLocation(context, location);
            }
            return location;
        } catch (SecurityException unlikely) {
            Log.e("IonTracker","Lost location permission. Could not request updates. " + unlikely);
        } catch (ExecutionException exc) {
            Log.e("IonTracker", "The current location update execution failed: " + exc.getMessage());
        } catch (InterruptedException exc) {
            exc.printStackTrace();
            Log.e("IonTracker", "The current location update execution failed: " + exc.getMessage());
        }
        return null;
    }

    /**
     * Reads the saved fix, which survives restarts, rather than the in-memory lastLocation.
     */
    public Location getLastKnownLocation(Context context) {
        return TrackerPreferences.getLastLocation(context);
    }

    /**
     * Reads the previous sent fix that onNewLocation puts on NEW_LOCATION_ACTION. The value can be
     * null even when the key is present, since the first sent fix has no predecessor.
     */
    public Location getPreviousLocation(Intent coordinateIntent) {
        if (coordinateIntent != null && coordinateIntent.getExtras() != null && coordinateIntent.getExtras().containsKey("br.com.fentanix.iontracker.location.PREVIOUS_LOCATION_EXTRA")) {
            return (Location) coordinateIntent.getExtras().get("br.com.fentanix.iontracker.location.PREVIOUS_LOCATION_EXTRA");
        }
        return null;
    }

    public String getLog() {
        synchronized (this) {
            return this.logBuffer.toString();
        }
    }

    /**
     * Builds a fresh notification from the shared builder on each call.
     */
    Notification getNotification() {
        return notificationProvider.build();
    }

    public NotificationCompat.Builder getNotificationProvider() {
        return this.notificationProvider;
    }

    int getNotificationId() {
        return this.notificationId;
    }

    public boolean isActivityTransitionIntent(Intent intent) {
        return intent != null &&
                intent.getAction() != null &&
                intent.getAction().equals("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_CHANGED_ACTION");
    }

    public boolean isDebugEnabled() {
        return this.debugLogging;
    }

    /**
     * Reads the saved flag, so it stays true across restarts until disableDozing or
     * stopLocationUpdates clears it.
     */
    public boolean isDozing(Context context) {
        return TrackerPreferences.isDozing(context);
    }

    public boolean isNewLocationIntent(Intent intent) {
        return intent != null &&
                intent.getAction() != null &&
                intent.getAction().equals("br.com.fentanix.iontracker.location.NEW_LOCATION_ACTION");
    }

    public boolean isForegroundService() {
        return this.foregroundService;
    }

    /**
     * Posts with the id given at initialize, replacing any notification already shown under that
     * id.
     */
    public void showNotification(Context context) {
        NotificationManagerCompat.from(context).notify(getNotificationId(), notificationProvider.build());
    }

    /**
     * Entry point for each fix. Using the saved config, a fix must pass the LocationUtils accuracy
     * and displacement checks against lastLocation. A passing fix either wakes tracking from doze
     * or is sent. A failing fix is handled as the post-wake sample, as a long gap in doze, or as
     * an ignored fix.
     */
    void onNewLocation(Context context, Location location) {
        if (!shouldRunTracking(context)) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // Read from preferences on each fix, so during doze this is the DOZE_CONFIG saved by
        // enterDozing.
        TrackerConfig trackerConfig = TrackerPreferences.getConfig(context);
        boolean isDozing = TrackerPreferences.isDozing(applicationContext);

        // Outside doze a zero threshold falls back to the displacement, e.g. 30 m with the
        // defaults; the change is not saved back here.
        if (!isDozing && trackerConfig.getAccuracyThreshold() <= 0) {
            trackerConfig.setAccuracyThreshold(trackerConfig.getSmallestDisplacement());
        }

        boolean shouldSendLocation = LocationUtils.isAccurateEnough(location, lastLocation, trackerConfig.getAccuracyThreshold(), trackerConfig.getAccuracyMargin());

        shouldSendLocation = shouldSendLocation && LocationUtils.isSignificantlyFarther(lastLocation, location, trackerConfig.getSmallestDisplacement());


        if (shouldSendLocation) {
            if (isDozing) {
                logDozingLocation(context, trackerConfig, location);
            } else {
                TrackedLocation coordinate = TrackedLocation.fromLocation(location);
                coordinate.setActivity(getActivityName(getCurrentActivity()));

                // Deltas are set only when both times are known and the new fix is not older;
                // previous time 1000 and new time 13000 give 12000 ms.
                if (previousLocation != null && previousLocation.getTime() != 0 && location.getTime() != 0) {
                    if (previousLocation.getTime() <= location.getTime()) {
                        coordinate.setMillisFromPrevious(location.getTime() - previousLocation.getTime());
                        coordinate.setMetersFromPrevious(location.distanceTo(previousLocation));
                    }
                }


                coordinate.setWasDozeMode(wasDozeMode);
                coordinate.setBatteryCharging(batteryCharging);
                coordinate.setBatteryLevel(batteryLevel);
                coordinate.setBatteryUsage(batteryStart - batteryLevel);

                log("*******************************");
                if (location.isFromMockProvider()) {
                    log("<font color=\"#4CAF50\"> New mock location </font>");
                } else {
                    log("<font color=\"#4CAF50\"> New location </font>");
                }
                log("Accuracy: " + coordinate.getAccuracy());
                log("Latitude: " + coordinate.getLatitude());
                log("Longitude: " + coordinate.getLongitude());
                log("Meters prev: " + coordinate.getMetersFromPrevious() + ", Seg prev: " + TimeUnit.SECONDS.convert(coordinate.getMillisFromPrevious(), TimeUnit.MILLISECONDS));
                log("Activity: " + coordinate.getActivity());
                String batteryLevelStr = String.format(Locale.getDefault(), "%.0f", batteryLevel * 100);
                String batteryUsage = String.format(Locale.getDefault(), "%.0f", coordinate.getBatteryUsage() * 100);
                log("Battery level/charging: " + batteryLevelStr + "% / " + coordinate.isBatteryCharging());
                log("Battery usage till now: " + batteryUsage + "%");
                log("*******************************");

                // The old previousLocation is kept for the broadcast before both fields move to
                // the new fix.
                Location prevLocation = previousLocation;
                lastLocation = location;
                previousLocation = location;


                TrackerPreferences.saveLastLocation(applicationContext, location);


                Intent msgIntent = new Intent("br.com.fentanix.iontracker.location.NEW_LOCATION_ACTION");
                msgIntent.putExtra("br.com.fentanix.iontracker.location.COORDINATE_EXTRA", coordinate);
                msgIntent.putExtra("br.com.fentanix.iontracker.location.PREVIOUS_LOCATION_EXTRA", prevLocation);
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(msgIntent);

                // Restarts the doze timer after a send when no checker is running, such as after
                // the checker ended by entering doze.
                if (!isDozingThreadAlive()) {
                    startDozeCheckerIfNeeded(applicationContext);
                }
                dozeSampling = false;
                wasDozeMode = false;
            }
        } else {
            // First rejected fix after a doze wake. lastLocation's time is moved to this fix's
            // time, and a 30 s checker is started, so doze resumes about 30 s later unless a sent
            // fix refreshes lastLocation first.
            if (dozeSampling && !TrackerPreferences.isDozing(applicationContext)) {
                lastIgnoredLocation = location;

                log("*******************************");
                log("<font color=\"#CDDC39\">Irrelevant location update</font>");
                log("Accuracy: " + location.getAccuracy());
                log("Latitude: " + location.getLatitude());
                log("Longitude: " + location.getLongitude());
                log("Distance from last sent: " + (lastLocation != null ? lastLocation.distanceTo(location) : "?") );
                log("Smallest displacement: " + trackerConfig.getSmallestDisplacement());
                log("*******************************");

                dozeSampling = false;
                if (lastLocation != null) {
                    // Copied because, after a send, lastLocation and previousLocation are the same
                    // object, and previousLocation must keep its original time for the deltas.
                    lastLocation = new Location(lastLocation);
                    lastLocation.setTime(location.getTime());
                }
                startDozeChecker(context, TimeUnit.SECONDS.toMillis(30));
                return;
            }

            // Handles a location that is ignored but is very old
            if (lastIgnoredLocation != null && TrackerPreferences.isDozing(applicationContext)) {
                Date now = new Date();
                long timeDiff = now.getTime() - lastIgnoredLocation.getTime();

                // In doze the interval comes from DOZE_CONFIG, 30000 ms. A rejected fix that
                // arrives when the previous rejected one is at least 60 s old is treated as a doze
                // fix and wakes tracking.
                if (timeDiff >= (trackerConfig.getInterval()) * 2) {
                    lastIgnoredLocation = location;
                    logDozingLocation(context, trackerConfig, location);
                    return;
                }
            }

            lastIgnoredLocation = location;
            log("*******************************");
            log("<font color=\"#FFEB3B\"> Location ignored</font>");
            log("Accuracy: " + location.getAccuracy());
            log("Latitude: " + location.getLatitude());
            log("Longitude: " + location.getLongitude());
            log("Distance from last sent: " + (lastLocation != null ? lastLocation.distanceTo(location) : "?") );
            log("Smallest displacement: " + trackerConfig.getSmallestDisplacement());
            log("*******************************");

            // Rejected fixes are still broadcast with the same fields as sent ones. Here the
            // deltas are set whenever previousLocation exists, without the time checks used on the
            // sent path.
            TrackedLocation coordinate = TrackedLocation.fromLocation(location);
            coordinate.setActivity(getActivityName(getCurrentActivity()));

            if (previousLocation != null) {
                coordinate.setMillisFromPrevious(location.getTime() - previousLocation.getTime());
                coordinate.setMetersFromPrevious(location.distanceTo(previousLocation));
            }
            coordinate.setWasDozeMode(wasDozeMode);
            coordinate.setBatteryCharging(batteryCharging);
            coordinate.setBatteryLevel(batteryLevel);
            coordinate.setBatteryUsage(batteryStart - batteryLevel);

            Intent msgIntent = new Intent("br.com.fentanix.iontracker.location.ACTION_LOCATION_IGNORED");
            msgIntent.putExtra("br.com.fentanix.iontracker.location.COORDINATE_EXTRA", coordinate);
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(msgIntent);

            wasDozeMode = false;

        }
    }

    /**
     * Lets the service hear about configs saved by applyConfig.
     */
    void registerConfigReceiver(Context context,
                                BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver,
                        new IntentFilter("br.com.fentanix.iontracker.location.NEW_CONFIGURATION_ACTION"));
    }

    public void registerDozingReceiver(Context context,
                                       BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver,
                        new IntentFilter("br.com.fentanix.iontracker.location.DOZING_MODE_CHANGED_ACTION"));
    }

    /**
     * Receivers get NEW_LOCATION_ACTION with COORDINATE_EXTRA and PREVIOUS_LOCATION_EXTRA, read
     * through getCoordinate, getLocation and getPreviousLocation.
     */
    public void registerLocationReceiver(Context context,
                                         BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver,
                        new IntentFilter("br.com.fentanix.iontracker.location.NEW_LOCATION_ACTION"));
    }

    public void registerLocationStoppedReceiver(Context context,
                                                BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver,
                        new IntentFilter("br.com.fentanix.iontracker.location.ACTION_LOCATION_UPDATE_STOPPED"));
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    public void registerActivityReceiver(Context context,
                                         BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver,
                        new IntentFilter("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_CHANGED_ACTION"));
    }

    /**
     * Throws when ACTIVITY_RECOGNITION is not granted, even if transitions are registered. On
     * success the PendingIntent and the event are cleared. On failure only the event is cleared,
     * and the exception is broadcast on ACTIVITY_TRANSITION_CHANGED_ACTION.
     */
    public void removeActivityUpdates(Context context) {
        if (activityPendingIntent != null) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Permission ACTIVITY_RECOGNITION not granted");
            }

            Task<Void> task = ActivityRecognition.getClient(context)
                    .removeActivityTransitionUpdates(activityPendingIntent);

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    log("Activity updates removed");
                    activityPendingIntent = null;
                    activityEvent = null;
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exc) {
                    log("Activity updates exception: " + exc.getMessage());
                    activityEvent = null;

                    Intent msgIntent = new Intent("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_CHANGED_ACTION");
                    msgIntent.putExtra("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_EXCEPTION_ACTION", activityEvent);
                    msgIntent.putExtra("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_EXCEPTION_ACTION", exc);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
                }
            });
        } else {
            log("Activity transition not registered");
        }
    }

    /**
     * Clears the in-memory tracking state, the doze flag, both threads, activity updates and the
     * battery receiver, then broadcasts ACTION_LOCATION_UPDATE_STOPPED. The requesting flag is
     * cleared only when the service is not running.
     */
    public void stopLocationUpdates(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (!LocationUpdatesService.isRunning()) {
            TrackerPreferences.setRequestingLocationUpdates(applicationContext, false);
        }

        serviceConnection = null;
        lastLocation = null;
        previousLocation = null;
        activityEvent = null;
        // Read before the flag is cleared, so the doze-disabled broadcast is sent only if doze was
        // on.
        boolean wasDozing = isDozing(context);
        TrackerPreferences.setDozing(applicationContext, false);

        stopDozeChecker();
        stopExpirationThread();
        removeActivityUpdates(applicationContext);
        unregisterBatteryReceiver(applicationContext);
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(new Intent("br.com.fentanix.iontracker.location.ACTION_LOCATION_UPDATE_STOPPED"));
        log("Location updates removed");
        float batteryUsage = batteryStart - batteryLevel;
        String batteryUsageStr = String.format(Locale.getDefault(), "%.0f", batteryUsage * 100);
        log("Battery usage: " + batteryUsageStr + "%");

        if (wasDozing) {
            Intent dozingDisabledIntent = new Intent("br.com.fentanix.iontracker.location.DOZING_MODE_CHANGED_ACTION");
            dozingDisabledIntent.putExtra("br.com.fentanix.iontracker.location.DOZING_MODE_ENABLED_EXTRA", false);
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(dozingDisabledIntent);
        }
    }

    /**
     * Registers ENTER transitions for vehicle, walking, bicycle, running and still, which
     * ActivityTransitionReceiver receives. Throws when ACTIVITY_RECOGNITION is not granted; by
     * then the PendingIntent has already been created.
     */
    public void requestActivityUpdates(Context context) {
        List<ActivityTransition> transitions = new ArrayList<>();

        ActivityTransition.Builder builderEnterVehicle = new ActivityTransition.Builder();
        builderEnterVehicle.setActivityType(DetectedActivity.IN_VEHICLE);
        builderEnterVehicle.setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        transitions.add(builderEnterVehicle.build());

        ActivityTransition.Builder builderEnterWalking = new ActivityTransition.Builder();
        builderEnterWalking.setActivityType(DetectedActivity.WALKING);
        builderEnterWalking.setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        transitions.add(builderEnterWalking.build());

        ActivityTransition.Builder builderEnterBicycle = new ActivityTransition.Builder();
        builderEnterBicycle.setActivityType(DetectedActivity.ON_BICYCLE);
        builderEnterBicycle.setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        transitions.add(builderEnterBicycle.build());

        ActivityTransition.Builder builderEnterRunning = new ActivityTransition.Builder();
        builderEnterRunning.setActivityType(DetectedActivity.RUNNING);
        builderEnterRunning.setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        transitions.add(builderEnterRunning.build());

        ActivityTransition.Builder builderEnterStill = new ActivityTransition.Builder();
        builderEnterStill.setActivityType(DetectedActivity.STILL);
        builderEnterStill.setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER);
        transitions.add(builderEnterStill.build());

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent,
        // which removeActivityUpdates later passes back to cancel.
        activityPendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ActivityTransitionReceiver.class),
                PendingIntentFlags.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        );

        ActivityTransitionRequest request = new ActivityTransitionRequest(transitions);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Permission ACTIVITY_RECOGNITION not granted");
        }

        Task<Void> task = ActivityRecognition.getClient(context)
                .requestActivityTransitionUpdates(request, activityPendingIntent);

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                log("Activity updates started");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exc) {
                log("Activity updates start exc: " + exc.getMessage());
                activityPendingIntent = null;
                activityEvent = null;

                Intent msgIntent = new Intent("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_CHANGED_ACTION");
                msgIntent.putExtra("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_EXCEPTION_ACTION", activityEvent);
                msgIntent.putExtra("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_EXCEPTION_ACTION", exc);
                LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
            }
        });
    }

    /**
     * Throws when updates are already requested and the service is running. trackerConfig and
     * lastLocation are set before the doze checker starts, because the checker reads both.
     */
    public void startLocationUpdates(Context context,
                                     TrackerConfig trackerConfig) {
        if (TrackerPreferences.isRequestingLocationUpdates(context) &&
                LocationUpdatesService.isRunning()) {
            throw new RuntimeException("Location updates are already running");
        }
        Context applicationContext = context.getApplicationContext();
        checkInitialized();
        this.trackerConfig = trackerConfig;
        applyConfig(context, trackerConfig);
        Location lastLocation = getLastKnownLocation(context);
        if (lastLocation != null) {
            // lastLocation is a copy stamped with the current time, so the doze and expiration
            // timers count from now. previousLocation keeps the saved fix's real time for the
            // deltas.
            this.lastLocation = new Location(lastLocation);
            this.previousLocation = lastLocation;
            this.activityEvent = TrackerPreferences.getLastActivityEvent(applicationContext);
            this.lastLocation.setTime(new Date().getTime());
        }
        // Resets the baseline so battery usage is measured from this start.
        batteryStart = -1;
        registerBatteryReceiver(applicationContext);
        // Activity recognition is optional here; without the permission only location is tracked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
            requestActivityUpdates(applicationContext);
        }

        startDozeCheckerIfNeeded(applicationContext);
        bindLocationService(applicationContext);
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("br.com.fentanix.iontracker.location.ACTION_LOCATION_UPDATE_STARTED"));
        log("Location updates started");
    }

    /**
     * Does nothing when updates are already requested and running, instead of throwing like
     * startLocationUpdates.
     */
    public void startLocationUpdatesIfNeeded(Context context,
                                             TrackerConfig configAction) {
        if (TrackerPreferences.isRequestingLocationUpdates(context) &&
                LocationUpdatesService.isRunning()) {
            return;
        }
        startLocationUpdates(context, configAction);
    }

    public void setDebugLogging(boolean debugEnabled) {
        this.debugLogging = debugEnabled;
    }

    public boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * LocalBroadcastManager removes every registration of the receiver, whatever action it was
     * registered for; the same holds for the other unregister methods.
     */
    void unregisterConfigReceiver(Context context,
                                  BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void unregisterLocationReceiver(Context context,
                                           BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void clearLog() {
        this.logBuffer = new StringBuilder();
    }

    public void unregisterDozingReceiver(Context context,
                                         BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Clears the doze flag and reapplies the user config given at start, so the service returns to
     * normal requests.
     */
    public void disableDozing(Context context) {
        if (!shouldRunTracking(context)) {
            return;
        }
        context = context.getApplicationContext();
        TrackerPreferences.setDozing(context, false);
        log("<font color=\"#ffc107\">Dozing mode disabled</font>");
        logBatteryUsage();
        applyConfig(context, trackerConfig);
        Intent dozingDisabledIntent = new Intent("br.com.fentanix.iontracker.location.DOZING_MODE_CHANGED_ACTION");
        dozingDisabledIntent.putExtra("br.com.fentanix.iontracker.location.DOZING_MODE_ENABLED_EXTRA", false);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(dozingDisabledIntent);
    }

    /**
     * Example: an ENTER WALKING event 95 s old gives "WALKING • ENTER • 1.6min ago". Under 60 s
     * the unit is seg, as in 42.3seg ago. A null event gives just UNKNOWN.
     */
    public String describeEvent(ActivityTransitionEvent event) {
        if (event == null) {
            return getActivityName(DetectedActivity.UNKNOWN);
        }
        DecimalFormat df = new DecimalFormat("#.#");
        String sinceElapsed;
        double diffTimeElapsedSeg = (SystemClock.elapsedRealtimeNanos() - event.getElapsedRealTimeNanos()) / 1_000_000_000.0;

        String units = "seg ago";
        if (diffTimeElapsedSeg >= 60) {
            diffTimeElapsedSeg = diffTimeElapsedSeg / 60;
            units = "min ago";
        }

        sinceElapsed = df.format(diffTimeElapsedSeg);
        sinceElapsed += units;

        return getActivityName(event.getActivityType()) + " • " +
                (event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER ? "ENTER" : "EXIT") + " • " +
                sinceElapsed;
    }

    /**
     * Non-blocking variant. A non-null result is passed to onNewLocation, so it is filtered and
     * may be broadcast. The caller's listeners are attached to the same task, so the caller's
     * success listener also receives null results.
     */
    public void requestCurrentLocationWithCallbacks(Context context, OnSuccessListener<Location> successListener, OnFailureListener failureListener) {
        try {
            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
            CurrentLocationRequest.Builder builder = new CurrentLocationRequest.Builder();
            builder.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            builder.setMaxUpdateAgeMillis(0);
            Task<Location> currentLocation = locationClient.getCurrentLocation(builder.build(), null);

            currentLocation.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location value) {
                    if (value != null) {
                        onNewLocation(context, value);
                    }
                }
            });

            if (successListener != null) {
                currentLocation.addOnSuccessListener(successListener);
            }

            if (failureListener != null) {
                currentLocation.addOnFailureListener(failureListener);
            }
        } catch (SecurityException unlikely) {
            Log.e("IonTracker","Lost location permission. Could not request updates. " + unlikely);
        }
    }

    /**
     * Reads the event that onActivityTransition puts on ACTIVITY_TRANSITION_CHANGED_ACTION; it
     * returns null when the intent or its extras are missing.
     */
    public ActivityTransitionEvent getActivityEvent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            return (ActivityTransitionEvent) intent.getExtras().get("br.com.fentanix.iontracker.location.ACTIVITY_TRANSITION_EVENT_ACTION");
        }
        return null;
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * The new location carried by a NEW_LOCATION_ACTION broadcast, or null when it has none.
     */
    public Location getLocation(Intent coordinateIntent) {
        TrackedLocation coordinate = getCoordinate(coordinateIntent);
        return coordinate == null ? null : coordinate.toLocation();
    }

    /**
     * Returns null unless the key is present; both NEW_LOCATION_ACTION and ACTION_LOCATION_IGNORED
     * carry this extra.
     */
    public TrackedLocation getCoordinate(Intent coordinateIntent) {
        if (coordinateIntent != null && coordinateIntent.getExtras() != null && coordinateIntent.getExtras().containsKey("br.com.fentanix.iontracker.location.COORDINATE_EXTRA")) {
            return (TrackedLocation) coordinateIntent.getExtras().get("br.com.fentanix.iontracker.location.COORDINATE_EXTRA");
        }
        return null;
    }

    /**
     * Any type not listed here also maps to UNKNOWN.
     */
    public String getActivityName(int activityType) {
        switch (activityType) {
            case DetectedActivity.IN_VEHICLE:
                return "IN_VEHICLE";
            case DetectedActivity.ON_BICYCLE:
                return "ON_BICYCLE";
            case DetectedActivity.ON_FOOT:
                return "ON_FOOT";
            case DetectedActivity.RUNNING:
                return "RUNNING";
            case DetectedActivity.WALKING:
                return "WALKING";
            case DetectedActivity.STILL:
                return "STILL";
            case DetectedActivity.TILTING:
                return "TILTING";
            case DetectedActivity.UNKNOWN:
                return "UNKNOWN";
        }
        return "UNKNOWN";
    }
}
