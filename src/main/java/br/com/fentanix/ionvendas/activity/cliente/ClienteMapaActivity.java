/*
 * Shows customers on a Google map, either the one customer passed in or a list for a route day or
 * for everyone, and lets the user jump to their own position. setupMap decides single-client mode
 * from cliente, configures the toolbar and asks the map fragment for the map. onMapReady stores
 * the map, wires the click listeners, and then either places the single marker or calls
 * loadClientes, whose result reaches onClientesLoaded to add markers and frame them. Location
 * updates from the base class either move a current-location marker in single-client mode or
 * center the camera once. The floating button is raised while a marker is selected and lowered
 * again on a map click.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseLocationUpdatesActivity;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Date;
import java.util.List;

@SuppressLint("Registered")
public class ClienteMapaActivity
    extends BaseLocationUpdatesActivity
    implements
    OnMapReadyCallback,
    GoogleMap.OnInfoWindowClickListener,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener {
    /**
     * Set by view binding; moved by onMarkerClick and onMapClick.
     */
    FloatingActionButton floatingLocationVendedor;
    Toolbar toolbar;

    /**
     * When non-null, the screen runs in single-client mode and shows only this customer. routeDay,
     * when set, limits the list to that day's route.
     */
    protected Cliente cliente;
    protected Date routeDay;

    /**
     * Null until onMapReady; every method that draws markers or moves the camera reads it.
     */
    private GoogleMap googleMap;
    private Marker currentLocationMarker;

    /**
     * Set by the first location fix or by onClientesLoaded. Nothing resets it, so later fixes
     * never recenter the camera away from the customers.
     */
    private boolean centeredOnLocation;
    /**
     * Derived in setupMap from cliente != null. It hides the my-location layer, disables
     * info-window navigation and switches location updates to a custom marker.
     */
    private boolean singleClientMode;

    /**
     * Called from both onResume and onMapReady because either may come first. It does nothing
     * until the map exists, and it skips single-client mode or a missing location permission.
     */
    @SuppressLint("MissingPermission")
    private void enableMyLocation() {
        if (googleMap != null
            && !singleClientMode
            && LocationManager2.getInstance().hasLocationPermission()) {
            // if permissions available set up the location
            googleMap.setMyLocationEnabled(true);

            // disables default "My Location" button
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    private boolean hasRouteDay() {
        return routeDay != null;
    }

    /**
     * Null targets are ignored, and googleMap must already be set. The camera first pans at the
     * current zoom over 2000 ms, then the finish callback raises the zoom to at least 15: from
     * zoom 10 it goes to 15, while at 17 it stays at 17. A cancelled pan does nothing further.
     */
    private void moveCameraTo(final LatLng latLng) {
        if (latLng == null) return;

        final float zoom = googleMap.getCameraPosition().zoom;

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 2000, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                float targetZoom = Math.max(15, zoom);

                // Zoom mínimo de 15 ao focar o ponto
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(targetZoom), 1500, null);

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, targetZoom));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The bounds update is posted to the map view so it runs after layout, when getWidth and
     * getHeight hold real sizes. The 48 dp padding is converted to pixels, for example 96 px at
     * density 2.0, so markers at the edges stay clear of the borders.
     */
    private void animateToBounds(final LatLngBounds bounds) {
        final View mapView = findViewById(R.id.map);
        int mapPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        mapView.post(new Runnable() {
            @Override
            public void run() {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapView.getWidth(), mapView.getHeight(), mapPadding), 2000, null);
            }
        });
    }

    /**
     * Marker titles built in this class have the form codcli - razaoSocial, so the text before "
     * -" is the code: "123 - Loja" gives 123, which opens that customer's details. In
     * single-client mode the method returns before parsing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (singleClientMode) return;
        if (!TextUtils.isEmpty(marker.getTitle())) {
            String codCliente = marker.getTitle().substring(0, marker.getTitle().indexOf(" -")).trim();
            logInfo("Exibindo cliente do mapa: " + codCliente);
            ClienteDetalhesActivity_.intent(this).codcli(Integer.parseInt(codCliente)).start();
        }
    }

    /**
     * Fixes that arrive before the map is ready are ignored. In single-client mode the old marker
     * is removed before a new one is added, so only one current-location marker exists at a time.
     */
    @Override
    protected void onLocationUpdate(TrackedLocation location) {
        super.onLocationUpdate(location);

        if (this.googleMap == null) return;

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        if (singleClientMode) {
            if (currentLocationMarker != null)
                currentLocationMarker.remove();
            this.currentLocationMarker = this.googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_location)));
            return;
        }

        if (!centeredOnLocation) {
            centeredOnLocation = true;
            moveCameraTo(latLng);
        }
    }

    /**
     * Must run after the views are bound because it uses toolbar. The snackbar text and the
     * route-day subtitle depend on the mode, and getMapAsync leads to onMapReady.
     */
    void setupMap() {
        setSupportActionBar(toolbar);

        singleClientMode = (cliente != null);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (singleClientMode)
                showSuccessSnackbar("Localização do cliente.");
            else if (hasRouteDay()) {
                showSuccessSnackbar(getString(R.string.clientes_do_roteiro_no_mapa));
                getSupportActionBar().setSubtitle(DateUtils2.toRelativeDay(routeDay));
            } else
                showSuccessSnackbar("Localização dos clientes");
        }

        resetToolbarElevation();

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }


    /**
     * Any status other than SUCCESS shows the Play Services error dialog as non-cancelable. If the
     * dialog can't be built or shown, the exception is swallowed and only the log line remains.
     */
    public void checkPlayServices() {
        // Check if Google Play Service is installed in Device
        // Play services is needed to handle the map and current location
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // If Google Play Services is not available or outdated, display the dialog
        if (status != ConnectionResult.SUCCESS) {
            try {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 69);
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception ex) {
                // dialog could not be shown; ignored
            }
        }

        Log.d("GooglePlayServicesUtil", "Result is: " + status);
    }

    /**
     * The IONV_ROTAS_2 feature selects LocationManager2's last location; otherwise
     * LocationTracker's best location is used. With GPS off and no known position it opens the
     * location settings, and with GPS on but no fix yet it only shows a toast.
     */
    void centerOnMyLocation() {
        if (isFeatureEnabled(GlobalConfig.IONV_ROTAS_2)) {
            if (!LocationManager2.getInstance().isGpsEnabled() && LocationManager2.getInstance().getLastLocation() == null) {
                Toast.makeText(this, "Ative a localização.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            }

            if (LocationManager2.getInstance().getLastLocation() == null) {
                Toast.makeText(this, "Localização ainda não definida.", Toast.LENGTH_SHORT).show();
                return;
            }
            moveCameraTo(new LatLng(LocationManager2.getInstance().getLastLocation().getLatitude(), LocationManager2.getInstance().getLastLocation().getLongitude()));
        } else {
            if (!LocationTracker.getInstance().isGpsEnabled() && LocationTracker.getInstance().getBestLocation() == null) {
                Toast.makeText(this, "Ative a localização.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            }

            if (LocationTracker.getInstance().getBestLocation() == null) {
                Toast.makeText(this, "Localização ainda não definida.", Toast.LENGTH_SHORT).show();
                return;
            }
            moveCameraTo(new LatLng(LocationTracker.getInstance().getBestLocation().getLatitude(), LocationTracker.getInstance().getBestLocation().getLongitude()));
        }
    }

    /**
     * Queries either the route for routeDay or all customers and hands the list, or the exception,
     * to onClientesLoaded. dispose runs in finally on both success and failure.
     */
    void loadClientes() {
        ClienteBLL bll = new ClienteBLL();
        try {
            List<Cliente> clientes = null;
            if (hasRouteDay()) {
                clientes = bll.listarRoteiro(routeDay);
            } else {
                clientes = bll.listarTodos();
            }
            onClientesLoaded(clientes, null);
        } catch (Exception ex) {
            onClientesLoaded(null, ex);
        } finally {
            bll.dispose();
        }
    }

    /**
     * Returns the floating button to its resting position, undoing the lift applied by
     * onMarkerClick.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        com.nineoldandroids.view.ViewPropertyAnimator.animate(floatingLocationVendedor).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0.0f);
    }

    /**
     * An exception short-circuits to an error dialog, and an empty list shows a notice only when a
     * route day was requested. Otherwise each customer gets a marker, with the attention icon if
     * blocked, and its point is added to the bounds. A single customer is focused with
     * moveCameraTo at zoom 15 or more, while two or more are framed with animateToBounds.
     */
    void onClientesLoaded(List<Cliente> clientes, Exception exception) {
        if (exception != null) {
            ErrorDialog.showException(this, exception);
            return;
        }

        if (clientes.isEmpty()) {
            if (hasRouteDay())
                DialogUtils.showOk(this, ThemeHelper.isDarkTheme(), getString(R.string.atencao), getString(R.string.roteiro_sem_clientes_no_mapa));
            return;
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();

        LatLng latLng = null;
        for (Cliente cliente : clientes) {
            // latLng keeps the last customer's point, which is the only point when the list has a
            // single entry.
            latLng = new LatLng(cliente.getGeoReferencia().getLatitude(),
                cliente.getGeoReferencia().getLongitude());

            builder.include(latLng);

            googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(cliente.getBloqueio() ?
                    R.drawable.ic_pine_attention :
                    R.drawable.ic_pine_normal))
                .title(cliente.getCodcli() + " - " + cliente.getRazaoSocial()));
        }

        // Stops the next location fix from pulling the camera away from the customers.
        centeredOnLocation = true;

        if (clientes.size() == 1)
            moveCameraTo(latLng);
        else
            animateToBounds(builder.build());
    }



    /**
     * With permission granted, Play Services are checked, a location request is made and the
     * my-location layer is enabled. Without it, the permission request is shown with the app's
     * rationale string instead.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (LocationManager2.getInstance().hasLocationPermission()) {
            checkPlayServices();
            LocationManager2.getInstance().requestLocation();
            enableMyLocation();
        } else
            permission.callbacks.PermissionManager.getInstance(this)
                .requestMissingPermissions(this,
                    R.string.motivo_permissoes_ion_vendas,
                    AppConfig.getRequiredPermissions());
    }

    /**
     * Markers are added only after this point. With no cliente the list is loaded; otherwise the
     * single customer gets its marker and the camera focuses on it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) return;

        this.googleMap = googleMap;
        this.googleMap.setOnInfoWindowClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.getUiSettings().setAllGesturesEnabled(true);
        this.googleMap.setOnMapClickListener(this);

        enableMyLocation();

        // Os markers só podem ser atualizados aqui, depois que o mapa estiver pronto
        if (cliente == null)
            loadClientes();
        else {
            LatLng latLng = new LatLng(cliente.getGeoReferencia().getLatitude(), cliente.getGeoReferencia().getLongitude());
            googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(cliente.getBloqueio() ? R.drawable.ic_pine_attention : R.drawable.ic_pine_normal))
                .title(cliente.getCodcli() + " - " + cliente.getRazaoSocial()));
            moveCameraTo(latLng);
        }
    }

    /**
     * Lifts the floating button by 48 dp. Returning false keeps the map's default marker behavior,
     * such as opening the info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        com.nineoldandroids.view.ViewPropertyAnimator.animate(floatingLocationVendedor).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).translationY(-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        return false;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar;
    }

    @Override
    public String getScreenName() {
        return "ClienteMapaActivity";
    }
}
