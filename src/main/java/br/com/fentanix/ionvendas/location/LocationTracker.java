package br.com.fentanix.ionvendas.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.appointments.AppointmentsManager;
import br.com.fentanix.ionvendas.exception2.DevolucaoException;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.api.common.GsonProvider;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteEventModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import permission.callbacks.PermissionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Days;

public class LocationTracker implements LocationListener
{
	private static LocationTracker instance;

	private final BroadcastReceiver batteryReceiver;
	private final EventReceiver eventBus;
	private final LocationCallback listener;
	private final FusedLocationProviderClient locationClient;

	private float batteryLevel;
	private boolean batteryCharging;

	private Location currentLocation;
	private Location previousLocation;

	private static int intervalMs = 60 * 1000;
	private boolean scheduled;
	private final List<Location> receivedLocations;
	private boolean searching;
	private long searchStartTime;

	private IonToken token;
	private IonCompanyEntry company;

	private LocationTracker ()
	{
		AppointmentsManager.getInstance().register(this);
		PrintServiceProvider.getInstance().register(this);

		final GsonBuilder builder = GsonHelper.getInstance().createBuilder();
		builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		builder.create();

		receivedLocations = new ArrayList<>();
		eventBus = BroadcastManager.newReceiver();
		eventBus.addAction("GEOLOCATION_ON_LOCATION_CHANGED");
		eventBus.addAction("BROADCAST_COMPANY_CHANGED");
		eventBus.setCallback((context, event) ->
		{
			try
			{
				if ("GEOLOCATION_ON_LOCATION_CHANGED".equals(event.getAction()))
				{
					final Location location = (Location) event.getExtra("Location");
					if (location != null)
					{
						synchronized (receivedLocations)
						{
							// A fix with provider "AbortLocation" carries no coordinates; it is
							// never stored and only forces processing of what was collected.
							if (!location.getProvider().equals("AbortLocation"))
							{
								// Fixes whose error radius is 5000 m or more are dropped, so one
								// coarse fix cannot win the best-of selection.
								if (location.getAccuracy() < 5000f)
								{
									receivedLocations.add(location);
								}
								else
								{
									LogManager.debug("LocationManager", "Acquired Location Accuracy is far then the desired. Accurary: " + String.valueOf(location.getAccuracy()));
								}
							}

							// keep collecting until the window elapses, enough samples arrive, the search is aborted or a precise fix shows up
							if ((System.currentTimeMillis() - searchStartTime < 30 * 1000 && receivedLocations.size() < 15) && (!location.getProvider().equals("AbortLocation") && location.getAccuracy() > 30f))
								return;

							// Fixes arriving after the search finished are ignored, so a late
							// callback cannot replace the chosen location twice.
							if (!searching)
								return;

							LogManager.debug("LocationManager", "Processing best location from " + String.valueOf(receivedLocations.size()) + " received locations");

							Location bestLocation = null;
							for (final Location l : receivedLocations)
							{
								// The smallest accuracy radius wins; ties keep the earlier fix.
								if (bestLocation == null || bestLocation.getAccuracy() > l.getAccuracy())
									bestLocation = l;
							}

							// a new fix inside the error circle of a more precise current fix only refreshes its timestamp
							if (currentLocation != null && bestLocation != null && (bestLocation.distanceTo(currentLocation) < (currentLocation.getAccuracy() + bestLocation.getAccuracy()) && currentLocation.getAccuracy() < bestLocation.getAccuracy()))
							{
								// Example: current fix 10 m accurate, new best 40 m accurate and
								// 30 m away; 30 < 50 and 10 < 40, so only the time moves forward.
								currentLocation.setTime(bestLocation.getTime());
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
								{
									currentLocation.setElapsedRealtimeNanos(bestLocation.getElapsedRealtimeNanos());
								}
							}
							else
							{
								previousLocation = currentLocation;
								currentLocation = bestLocation;
							}

							// Samples are cleared before finishing so the next search starts from
							// an empty window.
							receivedLocations.clear();
							finishSearch();
							// Each completed search arms the next one, interval milliseconds
							// later.
							scheduleUpdate();
						}

						// This check runs outside the receivedLocations lock and compares against
						// the field bestLocation, not the local of the same name.
						if (!isBetterLocation(currentLocation))
						{
							LogManager.debug("LocationManager", "Acquired Location is worst then last valid location. We'll continue listening for locations");
							return;
						}

						LogManager.debug("LocationManager", "A better location was found. Replacing actual location");

						// From here bestLocation is the field, so the accepted fix is what
						// getBestLocation returns.
						bestLocation = currentLocation;

						// Coordinates are queued for upload only with a token and company loaded
						// and the IONV_ROTAS_2 setting off.
						if (this.token != null && this.company != null && !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2))
						{
							final br.com.fentanix.ionvendas.entity.system.Location ionLocation = new br.com.fentanix.ionvendas.entity.system.Location(bestLocation.getProvider());
							ionLocation.setTime(bestLocation.getTime());
							ionLocation.setLatitude(bestLocation.getLatitude());
							ionLocation.setLongitude(bestLocation.getLongitude());
							ionLocation.setAccuracy(bestLocation.getAccuracy());
							ionLocation.setAltitude(bestLocation.getAltitude());
							// NaN or infinite speed and bearing fall back to the previous fix,
							// then to 0.
							ionLocation.setSpeed(firstValidValue(bestLocation.getSpeed(), previousLocation != null ? previousLocation.getSpeed() : Float.NaN, 0));
							ionLocation.setBearing(firstValidValue(bestLocation.getBearing(), previousLocation != null ? previousLocation.getBearing() : Float.NaN, 0));
							ionLocation.setBatteryLevel(batteryLevel);
							ionLocation.setBatteryCharging(batteryCharging);

							LogManager.debug("LocationManager", "POST coordinate to webservice: " + String.valueOf(ionLocation));

							final RestAction action = new RestAction(
									this.token.getCustomerID(),
									this.company.getCompanyID(),
									this.token.getUserID(),
									this.token.getProductID(),
									this.token.getDeviceID(),
									"POST_ROUTE_COORDINATE",
									GsonHelper.getInstance().toJson(ionLocation));

							(new Thread(() -> RestSchedulerManager.getInstance().save(action))).start();
						}
					}
				}
			}
			catch (Exception e)
			{
				// Any failure in processing is logged and swallowed so the receiver keeps running.
				ErrorLogger.logException(e);
			}
		});

		batteryReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive (final Context context, final Intent intent)
			{
				final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				batteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
				final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				// Level is a fraction, e.g. 45 of scale 100 gives 0.45; missing extras give -1/-1
				// = 1.0.
				batteryLevel = (float)level / (float)scale;
			}
		};

		listener = BroadcastManager.getInstance().createProxy(IonApplication.getInstance(), LocationCallback.class);

		locationClient = LocationServices.getFusedLocationProviderClient(IonApplication.getInstance());
		refreshInterval();
	}

	private Location bestLocation;

	/**
	 * Returns the first of value or fallback that is finite, otherwise defaultValue.
	 */
	static float firstValidValue (final float value, final float fallback, final float defaultValue)
	{
		if (!Float.isNaN(value) && !Float.isInfinite(value))
			return value;

		if (!Float.isNaN(fallback) && !Float.isInfinite(fallback))
			return fallback;

		return defaultValue;
	}

	/**
	 * A null fix is never better; with no best yet, any fix is.
	 */
	private synchronized boolean isBetterLocation (final Location location)
	{
		if (location == null)
			return false;

		if (bestLocation == null)
			return true;

		// An equal or smaller error radius counts as better.
		if (bestLocation.getAccuracy() >= location.getAccuracy())
			return true;

		// Movement at least as far as the new fix's error radius counts as a real change of place.
		if (bestLocation.distanceTo(location) >= location.getAccuracy())
			return true;

		// Otherwise the old best is replaced once it is older than 1.5 intervals, e.g. 90 s at the
		// 60 s default.
		return (System.currentTimeMillis() - bestLocation.getTime()) > (intervalMs * 1.5);
	}

	/**
	 * Lazily created singleton with no locking; first use must come from one thread.
	 */
	public static LocationTracker getInstance ()
	{
		if (instance == null)
		{
			instance = new LocationTracker();
		}

		return instance;
	}

	private boolean settingsValid = false;
	private boolean settingsRequestInProgress = false;

	private void requestLocationPermission ()
	{
		PermissionManager.getInstance(IonApplication.getInstance()).getCallbacks().onPermissionRequestWithMessage(null, Manifest.permission.ACCESS_FINE_LOCATION, R.string.motivo_permissao_acesso_fine_location);
		LogManager.warn("LocationManager", "Usuário não permitiu acesso ao GPS (ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION denied)");
	}

	private void scheduleUpdate ()
	{
		synchronized (this)
		{
			// At most one delayed update is pending at a time.
			if (scheduled)
				return;

			IonApplication.getInstance().getMainHandler().postDelayed(() ->
			{
				synchronized (this)
				{
					// After stop() unregisters the receiver, the pending tick does nothing but
					// refresh the interval, ending the cycle.
					if (eventBus.isRegistered())
						requestLocation();

					refreshInterval();
					// Cleared only after the tick runs, so a scheduleUpdate from requestLocation
					// inside it is swallowed.
					scheduled = false;
				}
			}, intervalMs);
			scheduled = true;
		}
	}

	private synchronized boolean requestLocation ()
	{
		// With GPS off the tracker only reschedules, polling until the radio is turned on.
		if (!isGpsEnabled())
		{
			LogManager.warn("LocationManager", "Radio GPS não está ativo. Coordenada só será obtida quando o usuário ativar o rádio.");
			scheduleUpdate();
			return false;
		}

		if (!searching)
		{
			LogManager.info("LocationManager", "Requisitando uma coordenada atualizada...");
			// startSearch sets searching itself; the assignment below repeats it.
			startSearch();
			searching = true;
			return true;
		}
		return false;
	}

	/**
	 * Either fine or coarse permission is enough; a missing permission triggers a request and
	 * returns false.
	 */
	private boolean canRequestLocation ()
	{
		if (ContextCompat.checkSelfPermission(IonApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(IonApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			requestLocationPermission();
			return false;
		}

		else if (!isGpsEnabled())
		{
			return false;
		}

		// Invalid settings only trigger a settings prompt; the request still proceeds.
		if (!settingsValid)
		{
			PermissionManager.getInstance(IonApplication.getInstance()).getCallbacks().onGpsHighAccuracyRequest(null);
		}

		return true;
	}

	private void postRouteEvent (final Pedido pedido, final String eventID)
	{
		// Route events are skipped in the test environment and when the order has no customer.
		if (this.token != null && this.company != null && pedido != null && pedido.getCliente() != null && !IonApplication.getInstance().isTestEnvironment())
		{
			final JsonObject data = new JsonObject();
			data.addProperty("pedidoID", pedido.getPedidoID());
			data.addProperty("codCliente", pedido.getCliente().getCodcli());

			final RouteEventModel model = new RouteEventModel();
			model.setEventID(eventID);
			model.setEventDate(new Date());
			model.setEventData(data.toString());

			final RestAction action = new RestAction(
					this.token.getCustomerID(),
					this.company.getCompanyID(),
					this.token.getUserID(),
					this.token.getProductID(),
					this.token.getDeviceID(),
					"POST_ROUTE_EVENT",
					GsonProvider.getGson().toJson(model));

			(new Thread(() -> RestSchedulerManager.getInstance().save(action))).start();
		}
	}

	private void refreshInterval ()
	{
		(new Thread(() ->
		{
			try
			{
				int value = GlobalConfig.getInstance().getValue(GlobalConfig.ION_GEOLOCATION_UPDATE_IN_SECONDS);
				// The configured period is clamped to 60..3600 seconds, e.g. 20 becomes 60000 ms.
				if (value < 60)
					value = 60;
				else if (value > 3600)
					value = 3600;

				// Set from a background thread, so the new value may only apply to later
				// schedules.
				intervalMs = value * 1000;
			}
			catch (Exception e)
			{
				LogManager.error("LocationManager", "Problemas ao tentar atualizar parâmetro de intervalo de verificação de localização", e.getCause());
			}
		})).start();
	}

	@SuppressLint("MissingPermission")
	private void startSearch ()
	{
		LogManager.info("LocationManager", "Busca por coordenadas iniciada!");
		// canRequestLocation runs first, so a permission or settings prompt can appear even when a
		// search is already running.
		if (!canRequestLocation()|| searching)
			return;

		if (currentLocation == null)
		{
			// Seeds currentLocation from the provider's last known fix so a value exists before
			// the first live update.
			this.locationClient.getLastLocation().addOnSuccessListener(location ->
			{
				currentLocation = location;

				if (currentLocation != null)
				{
					LogManager.debug("LocationManager", "Last Acquired Location: " + String.valueOf(currentLocation));
					listener.onLocationChanged(currentLocation);
				}

				if (bestLocation == null)
					bestLocation = currentLocation;
			});
		}

		searchStartTime = System.currentTimeMillis();
		searching = true;

		// Updates at the interval, at most every half interval and only after 30 m of movement.
		final LocationRequest.Builder builder = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, intervalMs);
		builder.setMinUpdateDistanceMeters(30);
		builder.setMinUpdateIntervalMillis(intervalMs / 2);

		final LocationRequest request = builder.build();
		this.locationClient.requestLocationUpdates(request, this, Looper.getMainLooper());

		// forces the collected fixes to be processed if the search is still running after 30 seconds
		IonApplication.getInstance().getMainHandler().postDelayed(() ->
		{
			if (searching)
				listener.onLocationChanged(new Location("AbortLocation"));
		}, 30 * 1000);
	}

	private void cancelSearch ()
	{
		if (!searching)
			return;

		// Cleared before removing updates so callbacks already queued are ignored by the searching
		// check.
		searching = false;
		this.locationClient.removeLocationUpdates(this);
		searchStartTime = 0;
		LogManager.info("LocationManager", "Busca por coordenadas interrompida!");
	}

	private synchronized void finishSearch ()
	{
		// finishSearch clears searching before calling cancelSearch, which then returns at once;
		// updates are not removed and searchStartTime is not reset here.
		if (searching)
		{
			searching = false;
			cancelSearch();
		}
	}

	/**
	 * Returns true when collection was started or a new search requested, false when the
	 * environment is invalid or a search is already running.
	 */
	public synchronized boolean start ()
	{
		LogManager.info("LocationManager", "Iniciando o agendamento de obtenção de coordenadas");
		if (!canRequestLocation())
		{
			LogManager.warn("LocationManager", "O ambiente nao esta valido para iniciar o processo de coleta de coordenadas");
			return false;
		}

		if (!eventBus.isRegistered())
		{
			// Clears any stale scheduled flag from an earlier run so scheduling can resume.
			scheduled = false;
			refreshInterval();
			eventBus.register(IonApplication.getInstance());
			IonApplication.getInstance().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			startSearch();
			return true;
		}

		else if (!isSearching())
		{
			requestLocation();
			return true;
		}

		return false;
	}

	public synchronized void stop ()
	{
		if (eventBus != null && eventBus.isRegistered())
		{
			finishSearch();
			eventBus.unregister(IonApplication.getInstance());
			IonApplication.getInstance().unregisterReceiver(batteryReceiver);
		}
	}

	public void validateGpsAccuracy(final Activity activity, final int requestCode)
	{
		// Only one settings check runs at a time, and none once settings were found valid.
		if (settingsValid || settingsRequestInProgress)
			return;

		settingsRequestInProgress = true;

		LogManager.debug("LocationManager", "Validando precisão atual do GPS");

		// The 1000 ms interval only describes the accuracy needed for the check; no updates are
		// requested.
		final LocationRequest request = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 1000).build();
		final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(request);
		builder.setAlwaysShow(true);

		final Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());
		task.addOnSuccessListener(locationSettingsResponse ->
		{
			settingsValid = true;
			settingsRequestInProgress = false;
		});

		task.addOnFailureListener(e ->
		{
			settingsValid = false;
			settingsRequestInProgress = false;
			if (e instanceof ResolvableApiException)
			{
				try
				{
					((ResolvableApiException) e).startResolutionForResult(activity, requestCode);
				}
				catch (IntentSender.SendIntentException ex)
				{
				}
			}
		});
	}

	public Location getCurrentLocation()
	{
		return fetchLocation(5, 5);
	}

	/**
	 * Uses the cached best fix unless it is null or more than maxAgeDays old, then polls the
	 * tracker up to maxTries times, one second apart; blocks the calling thread.
	 */
	public Location fetchLocation(int maxAgeDays, int maxTries)
	{
		Location location = getBestLocation();
		if ((location == null || Days.daysBetween(new DateTime(location.getTime()), DateTime.now()).getDays() > maxAgeDays)
				&& IonTracker.getInstance().hasLocationPermission(IonApplication.getInstance()))
		{
			for (int i = 0; i < maxTries; i++)
			{
				location = IonTracker.getInstance().requestCurrentLocation(IonApplication.getInstance());
				if (location != null)
				{
					bestLocation = location;
					return location;
				}

				try
				{
					Thread.sleep(1000);
				}
				catch (final InterruptedException e)
				{
					// Restores the interrupt flag and stops retrying, returning the stale or null
					// location.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return location;
	}

	@Override
	public void onLocationChanged (Location location)
	{
		LogManager.debug("LocationManager", "On Location Changed: " + String.valueOf(location));
		// Fused updates are rebroadcast rather than handled directly, so every fix takes the same
		// receiver path.
		listener.onLocationChanged(location);
	}

	public float getBatteryLevel ()
	{
		return batteryLevel;
	}

	public Location getBestLocation ()
	{
		return bestLocation;
	}

	public boolean isCharging ()
	{
		return batteryCharging;
	}

	public boolean isGpsEnabled ()
	{
		return ((LocationManager)IonApplication.getInstance().getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isSearching()
	{
		return searching;
	}

	@Subscribe
	public void onAppointmentJustifiedEvent(final DevolucaoException pEvent)
	{
		// The cast assumes every DevolucaoException posted carries a VendedorCompromisso.
		final VendedorCompromisso compromisso = (VendedorCompromisso)pEvent.getData();

		if (token != null && company != null && compromisso != null)
		{
			final JsonObject data = new JsonObject();
			data.addProperty("appointmentID", compromisso.getId());
			data.addProperty("sequence", compromisso.getSequencia());
			data.addProperty("justifyID", compromisso.getCodMotivo());
			data.addProperty("codCliente", compromisso.getCodcli());

			final RouteEventModel model = new RouteEventModel();
			model.setEventID("ON_APPOINTMENT_JUSTIFIED");
			model.setEventDate(new Date());
			model.setEventData(data.toString());

			final RestAction action = new RestAction(
					this.token.getCustomerID(),
					this.company.getCompanyID(),
					this.token.getUserID(),
					this.token.getProductID(),
					this.token.getDeviceID(),
					"POST_ROUTE_EVENT",
					GsonProvider.getGson().toJson(model));

			(new Thread(() -> RestSchedulerManager.getInstance().save(action))).start();
		}
	}

	@Subscribe
	public void onPedidoCanceled (final ObjectNotice event)
	{
		this.postRouteEvent((Pedido)event.getData(), "ON_PEDIDO_CANCELLED");
	}

	@Subscribe
	public void onPedidoLoaded (final ObjectEvent event)
	{
		this.postRouteEvent((Pedido)event.getData(), "ON_PEDIDO_LOADED");
	}

	@Subscribe
	public void onPedidoSaved (final ObjectMessage event)
	{
		this.postRouteEvent((Pedido)event.getData(), "ON_PEDIDO_SAVED");
	}

	public void syncState()
	{
		// Without a current database the token and company stay as they were.
		if (!TokenManager.getInstance().hasCurrentDatabase())
			return;

		this.token = TokenManager.getInstance().loadCurrentToken();

		this.company = TokenManager.getInstance().getCurrentCompany();
		if (this.company == null)
			return;

		Boolean[] configValues = new Boolean[]{
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_PEDIDO),
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_JUSTIFICATIVA),
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_AUTORIZACAO_COMPROMISSO),
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_RASTREAR_ROTA),
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_PEDIDO),
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_JUSTIFICATIVA),
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_CADASTRO_CLIENTE),
				GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_SOLICITAR_COMPROMISSO)
		};

		LogManager.info("LocationManager", "Verificando se o servico de GPS deverá ser ativado...");

		boolean enable = false;
		// Tracking is needed if any one of these settings is on.
		for (final boolean x : configValues)
			enable |= x;

		LogManager.info("LocationManager", "Resultado da verificação: AtivarServico: %s AtualmenteAtivado: %s", enable, isSearching());
		// start() and stop() are driven by the searching flag, which is false between scheduled
		// searches.
		if (enable && !isSearching())
		{
			LogManager.info("LocationManager", "Iniciando serviço...");
			start();
			LogManager.info("LocationManager", "Inicializacao concluida.");
		}
		else if (!enable && isSearching())
		{
			LogManager.info("LocationManager", "Finalizando serviço.");
			stop();
			LogManager.info("LocationManager", "Finalização concluida.");
		}
	}
}
