/*
 * Keeps one shared object that manages device location for the app. It checks location permissions
 * and GPS state, and decides from route, configuration, attendance and time-clock state whether
 * tracking should run. It starts or stops the IonTracker update service with a TrackerConfig built
 * from GlobalConfig values. For callers it serves a cached LocationData, refreshed either by
 * polling the tracker or by the broadcast receiver. For each accepted location broadcast, the
 * receiver stores the fix and queues REST actions (route coordinate, device boot and shutdown
 * events) through RestSchedulerManager on a background thread, using the token and company loaded
 * by loadTokenAndCompany.
 */
package br.com.fentanix.ionvendas.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.checking.LocationData;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.util.RouteFeatures;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.NetworkUtils;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteEventModel;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.iontracker.LocationUpdatesService;
import br.com.fentanix.libraries.iontracker.TrackerConfig;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.joda.time.DateTime;

import permission.callbacks.PermissionManager;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationManager2 {

    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static LocationManager2 instance;

    /**
     * Filled by loadTokenAndCompany. The location receiver reloads both when either one is null,
     * because it needs their ids to build every RestAction.
     */
    private IonToken token;
    private IonCompanyEntry company;

    /**
     * Rebuilt from GlobalConfig by the constructor, startTracking and restartTrackingWithConfig,
     * so configuration changes only take effect on those calls.
     */
    private TrackerConfig trackerConfig;
    /**
     * Set to true only when the high-accuracy settings check succeeds. While it is false,
     * hasLocationPermission keeps asking the callbacks for a high-accuracy request.
     */
    private boolean precisionValidated = false;
    /**
     * Stops validateGpsPrecision from starting a second settings check while one is still pending.
     * Both listeners reset it.
     */
    private boolean precisionValidating = false;
    /**
     * Cached fix. It is seeded from the stored "location_data" preference, replaced by the
     * receiver on each accepted broadcast, and replaced by getLocationWithRetries only when a trip
     * id is present.
     */
    private LocationData lastLocation;

    /**
     * Monitor for getLocationWithRetries. Its wait(1_000) releases the lock between retries, so
     * other threads can enter meanwhile.
     */
    private final Object lock = new Object();

    /**
     * The tracker configuration is built before the stored location is read. Neither step depends
     * on the other.
     */
    private LocationManager2() {
        // 0. Recupera configurações do tracker
        initTrackerConfig();
        // 1. Recupera última posição
        loadLastLocation();
    }

    private void loadLastLocation() {
        // Returns the null default when nothing has been stored yet, so lastLocation can stay null
        // until the first fix arrives.
        lastLocation = PreferenceUtils.getObject(IonApplication.getInstance(), "ION_Vendas", "location_data", null, LocationData.class);
    }

    public static LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    /**
     * Asks the permission callbacks for fine location with a rationale string and a null activity,
     * then logs the denial. Called from hasLocationPermission only when neither fine nor coarse
     * location is granted.
     */
    private void requestFineLocationPermission() {
        PermissionManager
                .getInstance(IonApplication.getInstance())
                .getCallbacks()
                .onPermissionRequestWithMessage(
                        null,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        R.string.motivo_permissao_acesso_fine_location);

        LogManager.debug("LocationManagerV2", "Usuário não permitiu acesso ao GPS (ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION denied)");
    }

    /**
     * Posts the decision to the main looper, so the start or stop runs on the main thread even
     * when checkAndStartGps calls this from a worker thread.
     */
    private void scheduleTrackingOnMainThread() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (shouldTrack()) {
                startTracking();
            } else {
                stopTracking();
            }
        });
    }

    private void loadTokenAndCompany() {
        token = TokenManager.getInstance().loadCurrentToken();
        company = TokenManager.getInstance().getCurrentCompany();
    }

    private void initTrackerConfig() {
        trackerConfig = createTrackerConfig();
    }

    /**
     * Stops first so the service restarts with the given config. stopTracking does nothing when
     * the service is not running.
     */
    @SuppressLint("MissingPermission")
    public void restartTracking(TrackerConfig config) {
        stopTracking();
        startLocationUpdates(config);
    }

    /**
     * Tracking is needed only when a route is active, either route GPS tracking is configured or
     * an attendance is in progress, and the seller is working. The working check only applies when
     * the time clock is enabled. Example: time clock off, route active, not attending, tracking
     * config true, so the result is true.
     */
    public boolean shouldTrack() {
        boolean gpsEnabled = RouteFeatures.isRouteActive();
        boolean modeEnabled = false;
        boolean journeyEnabled = true;

        modeEnabled = GlobalConfig
                .getInstance()
                .getValue(GlobalConfig.ION_GPS_RASTREAR_ROTA) || AttendanceManager.getInstance().isAttending();

        if (JourneyManager.getInstance().isTimeClockEnabled()) {
            journeyEnabled = JourneyManager.getInstance().isWorking();
        }

        return modeEnabled && journeyEnabled && gpsEnabled;
    }

    /**
     * Rebuilds the config from GlobalConfig before starting, so each start picks up current
     * values.
     */
    @SuppressLint("MissingPermission")
    public void startTracking() {
        initTrackerConfig();
        startLocationUpdates(trackerConfig);
    }

    /**
     * hasLocationPermission can prompt for permission or high accuracy as a side effect. When it
     * returns false (no permission or GPS off), only an error is logged and the service is not
     * started.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates(TrackerConfig config) {
        LogManager.debug("LocationManagerV2", "Busca por coordenadas iniciada!");

        if (hasLocationPermission()) {
            IonTracker.getInstance().startLocationUpdates(IonApplication.getInstance(), config);
        } else {
            LogManager.error("LocationManagerV2", "Não foi possível iniciar o serviço de location updates");
        }
    }

    /**
     * Checks whether the service is running so the log line appears only when an actual stop
     * happens.
     */
    public void stopTracking() {
        if (LocationUpdatesService.isRunning()) {
            IonTracker.getInstance().stopLocationUpdates(IonApplication.getInstance());
            LogManager.debug("LocationManagerV2", "Busca por coordenadas interrompida!");
        }
    }

    /**
     * Uses no callbacks. It still throws when permission is missing or GPS is off.
     */
    public void requestLocation() {
        requestLocationWithCallbacks(null, null);
    }

    /**
     * Throws IonRuntimeException whenever hasLocationPermission is false. That includes the case
     * where permission is granted but the GPS provider is disabled.
     */
    public void requestLocationWithCallbacks(OnSuccessListener<Location> onSuccess, OnFailureListener onFailure) {
        LogManager.debug("LocationManagerV2", "Atualização da localização atual");
        if (hasLocationPermission()) {
            IonTracker.getInstance().requestCurrentLocationWithCallbacks(IonApplication.getInstance(), onSuccess, onFailure);
        } else {
            throw new IonRuntimeException("A permissão de acesso a localização não foi concedida");
        }
    }

    /**
     * Checks the device location settings against a high-accuracy request. setAlwaysShow asks the
     * settings client to always show its dialog. When the failure can be resolved, the system
     * dialog is started on the activity with requestCode, so the outcome reaches that activity's
     * result handling. After one success, every later call does nothing. After a failure, another
     * call can try again. A SendIntentException is swallowed.
     */
    public void validateGpsPrecision(final Activity activity, final int requestCode) {
        if (!precisionValidated && !precisionValidating) {
            precisionValidating = true;

            LogManager.debug("LocationManagerV2", "Validando precisão atual do GPS");

            LocationRequest locationRequest =
                    new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 1000).build();

            LocationSettingsRequest.Builder builder =
                    new LocationSettingsRequest.Builder();

            builder.addLocationRequest(locationRequest);

            builder.setAlwaysShow(true);

            Task<LocationSettingsResponse> task =
                    LocationServices
                            .getSettingsClient(activity)
                            .checkLocationSettings(builder.build());

            task.addOnSuccessListener((OnSuccessListener<LocationSettingsResponse>) response -> {
                precisionValidated = true;
                precisionValidating = false;
            });

            task.addOnFailureListener(error -> {
                precisionValidated = false;
                precisionValidating = false;
                if (error instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) error;
                        resolvable.startResolutionForResult(activity, requestCode);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                }
            });
        }
    }

    /**
     * Accepts a cached fix up to 5 seconds old, and otherwise polls up to 5 times.
     */
    public LocationData getCurrentLocation() {
        return getLocationWithRetries(5, 5);
    }

    /**
     * Returns the cached fix when it is newer than maxAgeSeconds. Otherwise, if permission is
     * granted, it polls getLastKnownLocation up to maxRetries times and waits about one second
     * after each null result. The first non-null result is converted and returned. It is cached
     * and tagged with trip id, seller code and a default activity only when a trip id exists. If
     * every attempt is null, or permission is missing, the stale cache is returned and may be
     * null. Example: maxRetries 5 with all nulls waits about 5 seconds, then returns the old
     * value.
     */
    public LocationData getLocationWithRetries(int maxAgeSeconds, int maxRetries) {
        synchronized (lock) {
            LocationData currentLocation = getLastLocation();
            if (currentLocation == null || !currentLocation.isRecent(maxAgeSeconds)) {
                // Uses the tracker's own permission check. Unlike hasLocationPermission, this path
                // never prompts.
                if (IonTracker.getInstance().hasLocationPermission(IonApplication.getInstance())) {
                    for (int i = 0; i < maxRetries; i++) {
                        Location location = IonTracker.getInstance().getLastKnownLocation(IonApplication.getInstance());
                        if (location != null) {
                            currentLocation = LocationData
                                    .fromCoordinate(TrackedLocation.fromLocation(location));
                            if (!TextUtils.isEmpty(AttendanceManager.getInstance().getTripId())) {
                                lastLocation = currentLocation;
                                currentLocation.setTripId(
                                        AttendanceManager.getInstance().getTripId());
                                currentLocation.setCodVendedor(
                                        SessionManager.getInstance().getVendedor().getCodvendedor());
                                // A missing activity is replaced with "UNKNOWN" so the cached fix
                                // always carries an activity value.
                                if (TextUtils.isEmpty(currentLocation.getActivity()))
                                    currentLocation.setActivity("UNKNOWN");
                                return currentLocation;
                            }
                            return currentLocation;
                        } else {
                            try {
                                lock.wait(1_000);
                            } catch (InterruptedException e) {

                                // Restores the interrupt flag for the caller and gives up with
                                // whatever is held at this point.
                                Thread.currentThread().interrupt();
                                return currentLocation;
                            }
                        }
                    }
                }
                return currentLocation;
            }
            return currentLocation;
        }
    }

    /**
     * Reads interval, doze time and displacement from GlobalConfig on every call. Only the
     * interval is clamped. Example: 5 becomes 10 s (10000 ms), and 7200 becomes 3600 s (3600000
     * ms).
     */
    public TrackerConfig createTrackerConfig() {

        //Intervalo de atualização em segundos. O mínimo é de 10 segundos.
        int timeInSeconds = GlobalConfig
                .getInstance()
                .getValue(GlobalConfig.ION_GEOLOCATION_UPDATE_IN_SECONDS);

        //Verificando se a variável timeInSeconds está com o valor inferior ao permitido
        if (timeInSeconds < 10) {
            timeInSeconds = 10;
        }
        //Verificando se a variável timeInSeconds está com o valor superior ao permitido
        else if (timeInSeconds > 3600) {
            timeInSeconds = 3600;
        }

        //Intervalo de tempo, em minutos, para o tracker ficar em modo descanso.
        int dozeModeInMinutes = GlobalConfig
                .getInstance()
                .getValue(GlobalConfig.ION_GEOLOCATION_DOZE_MODE_IN_MINUTES);

        //Deslocamento mínimo entre as coordenadas.
        float smallestDisplacement = GlobalConfig
                .getInstance()
                .getValue(GlobalConfig.ION_GEOLOCATION_SMALLEST_DISPLACEMENT);

        TrackerConfig config = IonTracker.createDefaultConfig();

        // The doze minutes and the displacement are passed on as read, with no range check.
        config.setTimeToEnterDoze(TimeUnit.MINUTES.toMillis(dozeModeInMinutes));
        config.setSmallestDisplacement(smallestDisplacement);
        // The same configured value is used for both the smallest displacement and the accuracy
        // threshold.
        config.setAccuracyThreshold(smallestDisplacement);
        config.setInterval(TimeUnit.SECONDS.toMillis(timeInSeconds));
        // The priority is fixed at 0 and does not come from configuration.
        config.setPriority(0);

        return config;
    }

    /**
     * Does the same as stopTracking, but without the debug log.
     */
    public void stopTrackingIfRunning() {
        if (LocationUpdatesService.isRunning())
            IonTracker.getInstance().stopLocationUpdates(IonApplication.getInstance());
    }

    /**
     * Read from configuration on every call, so nothing is cached here.
     */
    public float getElectronicFenceTolerance() {
        return GlobalConfig
                .getInstance()
                .getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_TOLERANCIA);
    }

    /**
     * Can be null before the first fix is loaded or received.
     */
    public LocationData getLastLocation() {
        return lastLocation;
    }

    /**
     * Builds the config only when none exists yet. An existing config is returned as is, even if
     * GlobalConfig has changed.
     */
    public TrackerConfig getTrackerConfig() {
        if (trackerConfig == null) {
            initTrackerConfig();
        }
        return trackerConfig;
    }

    /**
     * Creates a receiver for tracker broadcasts and hands it to IonTracker for registration. Each
     * call builds a new receiver instance.
     */
    public void registerLocationReceiver(Context context) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other intents delivered to this receiver are ignored.
                if (IonTracker.getInstance().isNewLocationIntent(intent)) {

                    //------------------------------------------------------------------
                    // se habilitada, a configuração checa se a localização recebida é
                    // válida dentro do horário comercial da empresa
                    //------------------------------------------------------------------
                    boolean ignorarForaDoHorarioComercial =
                            GlobalConfig.getInstance()
                            .getValue(GlobalConfig.ION_GPS_RASTREAR_ROTA_APENAS_HORARIO_COMERCIAL);

                    // A code of 0 from checkHoursFor is the case this branch treats as outside
                    // business hours. The location is then dropped with an error log.
                    boolean foraDoHorario = ignorarForaDoHorarioComercial
                            && (BusinessHours.checkHoursFor(null,true).getCode() == 0);

                    // foraDoHorario can only be true when the flag is on, so this amounts to "not
                    // outside hours". With the flag off, every location is processed.
                    if (!ignorarForaDoHorarioComercial || !foraDoHorario) {

                        List<Pair<String, Object>> pairList = new ArrayList<>();

                        LogManager.debug("LocationManagerV2", "Nova localização recebida!");

                        Vendedor vendedor;

                        // If the seller lookup throws, the location is dropped before lastLocation
                        // changes.
                        try {
                            vendedor = SessionManager.getInstance().getVendedor();
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                            return;
                        }

                        Location location = IonTracker.getInstance().getLocation(intent);
                        // The previous fix is kept so the day change can be detected after
                        // lastLocation is replaced.
                        LocationData previousLocation = lastLocation;
                        // The cache is replaced from the intent's coordinate even when getLocation
                        // returns null. In that case the reset check below is skipped.
                        lastLocation = LocationData.fromCoordinate(IonTracker.getInstance().getCoordinate(intent));

                        if (location != null) {

                            try {
                                // The distance and time from the previous fix are zeroed when the
                                // fix's own time gets the same code 0 result, or when it falls on
                                // a different day from the previous fix. A first point of the day
                                // then carries no gap from yesterday. Exceptions are logged and
                                // processing continues.
                                if (BusinessHours.checkHours(null,
                                        new DateTime(location.getTime()), true)
                                        .getCode() == 0
                                        || previousLocation != null && BusinessHours.isDifferentDay(
                                                previousLocation.getDate().getTime(),
                                                location.getTime())) {
                                    lastLocation.setMetersFromPrevious(0f);
                                    lastLocation.setMillisFromPrevious(0);
                                }

                            } catch (Exception e) {
                                ErrorLogger.logException(e);
                            }
                        }

                        // Saved before the trip id and seller code are assigned on the lines
                        // below.
                        PreferenceUtils.putObject(context, "ION_Vendas", "current_location_data", lastLocation);

                        lastLocation.setTripId(AttendanceManager.getInstance().getTripId());
                        lastLocation.setCodVendedor(vendedor.getCodvendedor());

                        // When this flag is off, the fix is only cached and stored, and no REST
                        // action is queued.
                        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) return;

                        // The coordinate is queued first, ahead of any boot or shutdown event.
                        pairList.add(Pair.create("POST_ROUTE_COORDINATE", lastLocation));

                        // -1 marks that no boot event is pending. It is reset to -1 after
                        // queueing, so each boot is reported once, with the current fix as its
                        // data and telemetry.
                        long bootDate = Prefs.getLong("ACTION_BOOT_COMPLETE", -1L);

                        if (bootDate != -1) {

                            final RouteEventModel routeEventModel =
                                    new RouteEventModel();

                            routeEventModel.setEventID("ON_DEVICE_BOOT_COMPLETE");
                            routeEventModel.setEventDate(new Date(bootDate));
                            routeEventModel.setEventData(
                                    GsonProvider.getGson().toJson(lastLocation));
                            routeEventModel.setTelemetry(
                                    RouteCoordinateModel.fromLocationData(lastLocation));
                            routeEventModel.setSellerId(SessionManager.getInstance().getVendedor().getCodvendedor());

                            pairList.add(Pair.create("POST_ROUTE_EVENT", routeEventModel));

                            Prefs.putLong("ACTION_BOOT_COMPLETE", -1L);
                        }

                        // The shutdown event carries the location string stored at shutdown, with
                        // the current fix as telemetry.
                        long shutdownDate = Prefs.getLong("ACTION_SHUTDOWN", -1L);

                        if (shutdownDate != -1) {

                            final String gpsLastLocation = Prefs.getString("ACTION_SHUTDOWN_LOCATION", null);

                            // Without a stored shutdown location no event is queued. The date is
                            // still cleared below, so that shutdown is not reported later.
                            if (null != gpsLastLocation &&
                                    !gpsLastLocation.isEmpty()) {
                                final RouteEventModel routeEventModel =
                                        new RouteEventModel();

                                routeEventModel.setEventID("ON_DEVICE_SHUTDOWN");
                                routeEventModel.setEventDate(new Date(shutdownDate));
                                routeEventModel.setEventData(gpsLastLocation);
                                routeEventModel.setTelemetry(
                                        RouteCoordinateModel.fromLocationData(lastLocation));
                                routeEventModel.setSellerId(SessionManager.getInstance().getVendedor().getCodvendedor());

                                pairList.add(
                                        Pair.create("POST_ROUTE_EVENT", routeEventModel));
                            }

                            Prefs.putLong("ACTION_SHUTDOWN", -1L);
                        }

                        // Loaded lazily here because the worker thread below reads token and
                        // company for every action.
                        if (token == null || company == null) {
                            LogManager.debug("LocationManagerV2", "Carregando token e empresa");
                            loadTokenAndCompany();
                        }

                        // pairList is complete before the thread starts. Each entry is serialized
                        // to JSON and saved as a RestAction, in the order it was added.
                        new Thread(() -> {
                            for (Pair<String, Object> next : pairList) {

                                // A null payload is logged and skipped so the other actions are
                                // still saved.
                                if (next.second == null) {
                                    LogManager.error("LocationManagerV2", "Second para " + next.first + " está nulo");
                                    continue;
                                }

                                final RestAction restAction = new RestAction(
                                        token.getCustomerID(), company.getCompanyID(), token.getUserID(),
                                        token.getProductID(), token.getDeviceID(), next.first, GsonProvider.getGson().toJson(next.second));

                                // A failed save is only logged as a warning and is not retried.
                                if (RestSchedulerManager.getInstance().save(restAction)) {
                                    LogManager.debug("LocationManagerV2",
                                            "RestChedule registrado: " + next.first);
                                } else {
                                    LogManager.warn("LocationManagerV2",
                                            "RestChedule não foi registrado: " + next.first);
                                }
                            }

                        }).start();
                    } else {
                        LogManager.error("LocationManagerV2", "Localização ignorada. Fora do horário comercial");
                    }
                }
            }
        };

        IonTracker.getInstance().registerLocationReceiver(context, receiver);
    }

    /**
     * Only the GPS provider counts. A device that has only network location enabled reports false.
     */
    public boolean isGpsEnabled() {
        LocationManager locationManager =
                (LocationManager) IonApplication.getInstance()
                        .getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * On API 29 and above, the separate background permission must be granted. Below 29 the
     * foreground check is enough, and that check can prompt as a side effect.
     */
    public boolean hasBackgroundLocationPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) &&
                ContextCompat.checkSelfPermission(IonApplication.getInstance(), "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && hasLocationPermission();
    }

    /**
     * Returns false and prompts when neither fine nor coarse location is granted. Returns false
     * without prompting when GPS is off. Otherwise it returns true, and while precision is not yet
     * validated it also asks the callbacks for a high-accuracy request.
     */
    public boolean hasLocationPermission() {

        if (ContextCompat.checkSelfPermission(IonApplication.getInstance(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(IonApplication.getInstance(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestFineLocationPermission();
            LogManager.error("LocationManagerV2", "Sem permissão para obter localizações");
            return false;
        } else {
            final boolean gpsEnabled =
                    isGpsEnabled();

            LogManager.debug("LocationManagerV2", "GPS_PROVIDER Enabled: " + gpsEnabled);

            if (!gpsEnabled) return false;

            if (!precisionValidated) {
                PermissionManager.getInstance(IonApplication.getInstance())
                        .getCallbacks()
                        .onGpsHighAccuracyRequest(null);
            }
        }
        return true;
    }

    /**
     * This check is stricter than hasLocationPermission, because it needs both fine and coarse
     * permission plus GPS. It never prompts.
     */
    public boolean isLocationReady() {
        final boolean fineLocationPermission = ContextCompat.checkSelfPermission
                (IonApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        final boolean coarseLocationPermission = ContextCompat.checkSelfPermission
                (IonApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        final boolean gpsEnabled =
                isGpsEnabled();

        return fineLocationPermission && coarseLocationPermission && gpsEnabled;
    }

    /**
     * Does nothing until a current database exists. Both branches load token and company and then
     * post the tracking decision; only the thread that does the loading differs.
     */
    public void checkAndStartGps() {

        if (!TokenManager.getInstance().hasCurrentDatabase()) return;

        LogManager.debug("LocationManagerV2", "Verificando se o servico de GPS deverá ser ativado...");

        boolean hasInternet = NetworkUtils.isConnected();

        if (hasInternet) {
            new Thread(() -> {
                loadTokenAndCompany();

                scheduleTrackingOnMainThread();
            }).start();

        } else {
            loadTokenAndCompany();

            scheduleTrackingOnMainThread();
        }
    }

    /**
     * Rebuilds the config from current GlobalConfig values, then stops and starts tracking with
     * it.
     */
    @SuppressLint("MissingPermission")
    public void restartTrackingWithConfig() {
        initTrackerConfig();
        restartTracking(trackerConfig);
    }
}
