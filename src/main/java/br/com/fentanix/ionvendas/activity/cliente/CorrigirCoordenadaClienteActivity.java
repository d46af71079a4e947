/*
 * Lets the user correct a customer's map coordinates by placing a marker inside a circle drawn
 * around their own current position, then photographing the storefront as proof. Location updates
 * arrive from the tracker broadcast and from a one-shot request in onResume; each one redraws the
 * circle through updateMapLocation and re-checks the selected point, resetting it and discarding
 * any photo if the user has moved away. Map clicks and marker drags can only move the selection to
 * points that pass isWithinArea. On save, the photo is watermarked with customer text, coordinates
 * and time, written to a temporary JPEG, and handed with a ClienteGeoRef to ClienteGeoRefUpdater
 * before the screen closes with RESULT_OK. The map is delivered asynchronously, so location
 * updates that come before onMapReady are rejected with a message.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.ionvendas.clients.ClienteGeoRefUpdater;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.BitmapUtil;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.util.GeoLogger;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import br.com.fentanix.libraries.iontracker.IonTracker;
import br.com.fentanix.libraries.iontracker.TrackerConfig;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("Registered")
public class CorrigirCoordenadaClienteActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener {

    /**
     * Null until onMapReady runs; updateMapLocation checks for this and returns early while it is
     * null.
     */
    private GoogleMap map;
    /**
     * The single draggable marker for the chosen position. Setting it to null makes the next
     * updateMapLocation add a fresh marker at selectedLatLng.
     */
    private Marker markerOverlay;
    /**
     * Circle centred on the user's last location, with the fence tolerance as its radius. Its
     * being null also marks the first location update of this instance, which triggers the zoom
     * animation.
     */
    private Circle circleOverlay;


    Cliente cliente;

    /**
     * Position that will be saved. It is null until the first location update sets it to the
     * user's position, and afterwards it only changes to points that passed isWithinArea at that
     * moment.
     */
    LatLng selectedLatLng;

    /**
     * Filesystem path of the captured photo; null means no photo, and the save action then asks
     * for one instead of saving.
     */
    String photoPath;
    /**
     * MediaStore row created before the camera is launched; the camera writes into it and
     * loadPhotoPath resolves it to photoPath.
     */
    private Uri photoUri;

    Toolbar toolbar;
    View photoLayout;
    View placeholderLayout;
    CircleImageView photoImage;

    /**
     * Compares the straight-line distance in meters from the user to the point with the fence
     * tolerance, inclusive; with a tolerance of 100, a distance of 100.0 passes and 100.5 fails. A
     * null on either side counts as outside, so without a known location no point can be selected
     * or saved.
     */
    private boolean isWithinArea(final Location currentLocation, final LatLng markerPosition) {
        if (markerPosition == null) {
            return false;
        }
        if (currentLocation == null) {
            return false;
        }

        // The provider name is only a label for this constructed Location.
        Location markerLocation = new Location("cliente");
        markerLocation.setLatitude(markerPosition.latitude);
        markerLocation.setLongitude(markerPosition.longitude);
        return currentLocation.distanceTo(markerLocation) <= LocationManager2.getInstance().getElectronicFenceTolerance();
    }

    /**
     * Animates in two phases: first a 2-second pan to the point at the current zoom, then, once
     * that finishes, a zoom to the final level. Passing -1 keeps the current zoom but raises it to
     * at least 15 (12 becomes 15, 17 stays 17); the only caller here passes 19.
     */
    private void animateToLocation(LatLng markerPosition, float desiredZoomLevel) {
        if (markerPosition == null) {
            return;
        }

        float initialZoomLevel = map.getCameraPosition().zoom;
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, initialZoomLevel), 2000, new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                float finalZoomLevel = (desiredZoomLevel == -1.0f)? Math.max(15.0f, initialZoomLevel) : desiredZoomLevel;

                map.animateCamera(CameraUpdateFactory.zoomTo(finalZoomLevel), 1500, null);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, finalZoomLevel));
            }
        });

    }

    /**
     * Runs for every location from the broadcast receiver and from the request in onResume. It
     * redraws the circle, checks the selection against the new position and updates the marker.
     * The camera animates only on the first call that draws a circle.
     */
    private void updateMapLocation(Location currentLocation) {
        boolean userIsVeryClose = false;

        // Without a customer there is nothing to correct, so the screen closes.
        if (cliente == null) {
            Toast.makeText(this, "O cliente não está disponível", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (map == null) {
            Toast.makeText(this, "O mapa não está pronto para ser utilizado", Toast.LENGTH_SHORT).show();
            return;
        }

        if (currentLocation == null) {
            Toast.makeText(this, "A localização do usuário não está disponível", Toast.LENGTH_SHORT).show();
            return;
        }


        // Despite its name, this flag is true only when no circle has been drawn yet, which means
        // the first successful update.
        if (circleOverlay == null) {
            userIsVeryClose = true;
        }
        if (circleOverlay != null) {
            // The old circle is removed first so exactly one circle follows the user.
            circleOverlay.remove();
        }
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        circleOptions.strokeColor(ContextCompat.getColor(this, R.color.color_theme_pedidos));
        circleOptions.radius(LocationManager2.getInstance().getElectronicFenceTolerance());
        circleOptions.fillColor(ColorUtil.withAlpha(ContextCompat.getColor(this, R.color.color_theme_pedidos), 0.1f));
        circleOptions.strokeWidth(2.0f);

        circleOverlay = map.addCircle(circleOptions);

        LatLng currentLocationLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        // Sem posição escolhida, ou fora da área permitida, o marcador volta para a posição atual do usuário
        if (selectedLatLng == null) {
            // First update: the selection starts at the user's own position.
            selectedLatLng = currentLocationLatLng;
        } else {
            // The user moved far enough that the chosen point left the new circle, so the
            // selection snaps back to the user, the marker is dropped so the block below re-adds
            // it there, and any photo taken at the old spot is discarded.
            if (!isWithinArea(currentLocation, selectedLatLng)) {
                selectedLatLng = currentLocationLatLng;
                if (markerOverlay != null) {
                    markerOverlay.remove();
                }
                markerOverlay = null;

                showMovedAwayDialog();
            }
        }


        if (markerOverlay == null) {
            markerOverlay = map.addMarker(new MarkerOptions()
                    .position(selectedLatLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_normal))
                    .title(cliente.toString()));

        } else {
            if (!isWithinArea(currentLocation, currentLocationLatLng)) {
                markerOverlay.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_attention));
            } else {
                markerOverlay.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_normal));
            }
        }


        // Zooms in close to the selection once, after the first circle is drawn.
        if (userIsVeryClose) {
            animateToLocation(selectedLatLng, 19.0f);
        }
    }

    /**
     * Tracker intervals are in milliseconds: an update every 60 s, never faster than every 10 s.
     * The restart applies them to the running tracking.
     */
    private void configureTracker() {
        TrackerConfig tracker = LocationManager2.getInstance().getTrackerConfig();
        tracker.setInterval(60000L);
        tracker.setFastestInterval(10000L);

        LocationManager2.getInstance().restartTracking(tracker);
    }

    /**
     * Does nothing unless a photo exists. It clears the photo so a picture taken elsewhere cannot
     * be saved with the corrected position. The activity-alive check avoids showing a dialog on a
     * closing screen.
     */
    void showMovedAwayDialog() {
        if (!isActivityAlive()) {
            return;
        }

        if (photoPath == null || photoPath.isEmpty()) {
            return;
        }

        clearPhoto();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Você se afastou do cliente");
        dialogBuilder.setMessage("A foto que havia tirado foi removida, pois você se afastou do cliente. Você deve estar no cliente para realizar a correção da localização dele.");
        dialogBuilder.setPositiveButton("Ok", null);
        dialogBuilder.show();
    }

    /**
     * Sets up the screen: optional geolocation logging of the customer's stored coordinates
     * against the device position, the toolbar, the asynchronous map request whose result arrives
     * in onMapReady, and the initial photo/placeholder state. The logging branch reads cliente, so
     * cliente must be set before this runs when that setting is on.
     */
    void initView() {
        Location currentLocation = IonTracker.getInstance().getLastKnownLocation(this);

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS_GEOLOCALIZACAO)) {
            GeoLogger.getInstance().logClienteGeo(getScreenName(), cliente.getCodcli(), this, "CorrigirCorrdenadasActivity Start A(G)", currentLocation, cliente.getGeoReferencia());
            GeoLogger.getInstance().logMixedLocations(getScreenName(), cliente.getCodcli(), this, "CorrigirCorrdenadasActivity Start A(L)", currentLocation, cliente.getLocation());
        }
        // Toolbar
        setSupportActionBar(toolbar);
        showSuccessSnackbar("Corrigir Localização");
        showErrorSnackbar("Você deve estar no cliente");
        resetToolbarElevation();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        updatePhotoView();
    }

    /**
     * Single completion point for savePhoto. It always dismisses the loading dialog. On error it
     * shows a message, logs it and keeps the screen open so the user can retry; on success it
     * reports RESULT_OK and closes.
     */
    void onPhotoSaved(File outputFile, Exception ex) {
        dismissProgressDialog();
        if (ex != null) {
            Toast.makeText(this, "Não foi possível concluir a operação", Toast.LENGTH_SHORT).show();
            ErrorLogger.logException(ex);
            return;
        }

        // The message depends on whether the setting for updating coordinates on the device is on,
        // choosing between the "no need to wait" and "wait for processing" texts.
        int textRes = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_GEOLOCATION_ATUALIZAR_COORDENADAS_NO_DISPOSITIVO) ?
                R.string.atualizar_localizacao_nao_aguarda_processamento : R.string.atualizar_localizacao_aguardar_processamento;
        // The application context is used because the activity finishes right after.
        Toast.makeText(IonApplication.getInstance().getApplicationContext(), textRes, Toast.LENGTH_SHORT).show();

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Builds a watermark whose text is drawn at pixel position (x, y) on the base image, in dark
     * grey size-12 text on a white background.
     */
    watermark.Watermark buildWatermark(Bitmap baseImage, int x, int y, String text) {
        watermark.Watermark.Builder builder = new watermark.Watermark.Builder();
        builder.setBaseImage(baseImage);
        builder.setText(text);
        builder.setTextColor(ContextCompat.getColor(this, R.color.grey_900));
        builder.setPosition(watermark.WatermarkPosition.CUSTOM, x, y);
        builder.setBackgroundColor(Color.WHITE);
        builder.setTextSize(12);
        return builder.build();
    }

    /**
     * Runs on every resume. When Play Services is unavailable it shows the non-cancelable
     * resolution dialog from the same utility, using request code 69; errors while building or
     * showing that dialog are ignored, and the status is logged either way.
     */
    public void checkPlayServices() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            try {
                Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, 69);
                errorDialog.setCancelable(false);
                errorDialog.show();
            } catch (Exception e) {
            }
        }
        Log.d("GooglePlayServicesUtil", "Result is: " + status);
    }

    /**
     * Switches between the photo preview and the placeholder according to photoPath alone; Glide
     * loads the preview straight from the file path.
     */
    void updatePhotoView() {
        if (photoPath != null) {
            com.bumptech.glide.Glide.with(this).load(photoPath).into(photoImage);
            placeholderLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            placeholderLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Reads the DATA column of the first row that the content URI returns. getColumnIndexOrThrow
     * throws when the column is absent, and loadPhotoPath catches that.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * A tap sets the selection only when it falls inside the circle around the last known
     * location; otherwise the current marker and selection stay as they were.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Location currentLocation = IonTracker.getInstance().getLastKnownLocation(this);
        if (currentLocation == null) {
            Toast.makeText(this, "Sua localização atual ainda não foi definida", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isWithinArea(currentLocation, latLng)) {
            Toast.makeText(this, "O cliente precisa estar dentro da área circulada no mapa", Toast.LENGTH_SHORT).show();
            return;
        }

        // The marker is replaced rather than moved, so only one stays on the map.
        if (markerOverlay != null) {
            markerOverlay.remove();
        }
        selectedLatLng = latLng;
        markerOverlay = map.addMarker(new MarkerOptions()
                .position(latLng)
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_normal))
                .title(cliente.toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the camera intent from onClickFoto. A null photoUri, for example
        // when it was not restored, leaves the photo state unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (photoUri == null) {
                return;
            }

            loadPhotoPath();
        }
    }

    /**
     * Requires both storage and camera permissions before doing anything. It creates a MediaStore
     * entry, tagged with the selected coordinates when there is a selection, and asks the camera
     * app to write the picture into it; the result comes back in onActivityResult with request
     * code 1.
     */
    public void onClickFoto(View v) {
        if (!permission.callbacks.PermissionManager.getInstance(this).hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !permission.callbacks.PermissionManager.getInstance(this).hasPermission(this, Manifest.permission.CAMERA)) {
            permission.callbacks.PermissionManager.getInstance(this).requestMissingPermissions(this, R.string.motivo_permissoes_ion_vendas, AppConfig.getRequiredPermissions());
            return;
        }

        // For customer code 123 this yields "fachada_123_" followed by the timestamp string and
        // ".jpg"; savePhoto uses the same pattern for the watermarked copy.
        String title = "fachada_" + cliente.getCodcli() + "_" + ResourcesUtil.buildTimestampString() + ".jpg";
        ContentValues values = new ContentValues();

        if (selectedLatLng != null) {
            values.put(MediaStore.Images.Media.LATITUDE, selectedLatLng.latitude);
            values.put(MediaStore.Images.Media.LONGITUDE, selectedLatLng.longitude);
        }

        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, cliente.toString());
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 1);
    }

    public void onClickRemover(View v) {
        clearPhoto();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the URI is stored, so a camera result that arrives after the activity is recreated
        // can still be resolved to a path.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_corrigir_localizacao_cliente, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager2.getInstance().checkAndStartGps();
    }

    /**
     * Saving needs a photo. Without one, a dialog offers to take it, and its positive button runs
     * onClickFoto. With one, the selection is checked again against the last known location, and
     * savePhoto runs within this same call, ending in onPhotoSaved, which dismisses the loading
     * dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_salvar) {
            if (photoPath == null) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.fotograr_faixada_do_cliente);
                dialogBuilder.setMessage(R.string.aletra_fotografia_faixada_cliente);
                dialogBuilder.setPositiveButton(R.string.fotografar, (dialog, which) -> onClickFoto(null));
                dialogBuilder.setNegativeButton(R.string.cancelar, null);
                dialogBuilder.show();
            } else {
                Location currentLocation = IonTracker.getInstance().getLastKnownLocation(this);

                if (!isWithinArea(currentLocation, selectedLatLng)) {
                    Toast.makeText(this, R.string.erro_localizacao_fora_area_circulada_mapa, Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingRes(R.string.salvando);
                    savePhoto();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors onResume: it stops tracking and unregisters the receiver so no updates reach a
     * paused screen.
     */
    @Override
    protected void onPause() {
        super.onPause();

        LocationManager2.getInstance().stopTracking();
        IonTracker.getInstance().unregisterLocationReceiver(this, locationReceiver);
    }

    /**
     * Registers the broadcast receiver, then asks for one location. Both the success and the error
     * path set up the tracker and redraw the map; the error path falls back to the last known
     * location, which updateMapLocation reports when it is null.
     */
    @Override
    public void onResume() {
        super.onResume();

        checkPlayServices();

        IonTracker.getInstance().registerLocationReceiver(this, locationReceiver);
        if (LocationManager2.getInstance().hasLocationPermission()) {
            LocationManager2.getInstance().requestLocationWithCallbacks(location -> {
                configureTracker();
                updateMapLocation(location);
            }, error -> {
                configureTracker();
                updateMapLocation(IonTracker.getInstance().getLastKnownLocation(this));
            });
        } else {
            // Without location permission, no location request is made; the app's required
            // permissions are requested instead.
            permission.callbacks.PermissionManager.getInstance(this).requestMissingPermissions(this, R.string.motivo_permissoes_ion_vendas, AppConfig.getRequiredPermissions());
        }
    }

    /**
     * Gives live feedback while dragging: the attention icon shows whenever the marker is outside
     * the circle. The selection itself only changes in onMarkerDragEnd.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        Location currentLocation = IonTracker.getInstance().getLastKnownLocation(this);
        if (!isWithinArea(currentLocation, marker.getPosition())) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_attention));
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_normal));
        }
    }

    /**
     * Stores the map and wires the click and drag listeners; from here on updateMapLocation can
     * draw on it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setAllGesturesEnabled(true);
        map.setOnMapClickListener(this);
        map.setOnMarkerDragListener(this);
    }

    /**
     * Handles tracker broadcasts, ignoring intents that the tracker does not recognise as new
     * locations. It prefers the coordinate carried in the intent and falls back to the last known
     * location, optionally logs it against the customer's stored location, then redraws the map.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (IonTracker.getInstance().isNewLocationIntent(intent)) {
                Location currentLocation;
                TrackedLocation trackedLocation = IonTracker.getInstance().getCoordinate(intent);
                if (trackedLocation != null) {
                    currentLocation = trackedLocation.toLocation();
                } else {
                    currentLocation = IonTracker.getInstance().getLastKnownLocation(CorrigirCoordenadaClienteActivity.this);
                }

                if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_LOGS_GEOLOCALIZACAO)) {
                    GeoLogger.getInstance().logMixedLocations(getScreenName(), cliente.getCodcli(), CorrigirCoordenadaClienteActivity.this, "CorrigirCorrdenadasActivity Receive L", currentLocation, cliente.getLocation());
                }

                updateMapLocation(currentLocation);
            }
        }
    };

    /**
     * If resolving the URI fails, the error message is shown and photoPath keeps its previous
     * value. The view is refreshed in both cases.
     */
    void loadPhotoPath() {
        try {
            photoPath = getRealPathFromUri(photoUri);
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
        }

        updatePhotoView();
    }

    /**
     * Only forgets the path and refreshes the view; the image file itself is not touched here.
     */
    void clearPhoto() {
        photoPath = null;
        updatePhotoView();
    }

    /**
     * A drop outside the circle puts the marker back on the last accepted selection; a drop inside
     * becomes the new selection. The icon is reset to normal in both cases, undoing the warning
     * set during the drag.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        Location currentLocation = IonTracker.getInstance().getLastKnownLocation(this);
        if (!isWithinArea(currentLocation, marker.getPosition())) {
            marker.setPosition(selectedLatLng);
            Toast.makeText(this, "O cliente precisa estar dentro da área circulada no mapa", Toast.LENGTH_SHORT).show();
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_normal));
            return;
        }
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pine_normal));
        markerOverlay = marker;

        selectedLatLng = markerOverlay.getPosition();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Writes a watermarked copy of the photo to the temp directory, records the selected
     * coordinates as a ClienteGeoRef of type "CM" collected now, and passes both to
     * ClienteGeoRefUpdater. The original camera file is then deleted. Any failure is routed to
     * onPhotoSaved with the exception.
     */
    void savePhoto() {
        File outputFile;
        FileOutputStream fos = null;

        try {
            String title = "fachada_" + cliente.getCodcli() + "_" + ResourcesUtil.buildTimestampString() + ".jpg";
            outputFile = new File(ResourcesUtil.getTempDirectory(), title);
            fos = new FileOutputStream(outputFile);
        } catch (Exception e) {
            onPhotoSaved(null, e);
            return;
        }

        try {
            // An empty marker makes abbreviate a plain cut at the width: the customer text is kept
            // to 25 characters and each coordinate to 10, so -23.5505199 becomes -23.550519.
            String baseAddress =  StringUtils.abbreviate(cliente.toString(), "", 25);
            String baseLatitude = StringUtils.abbreviate(String.valueOf(selectedLatLng.latitude), "", 10);
            String baseLongitude = StringUtils.abbreviate(String.valueOf(selectedLatLng.longitude), "", 10);
            String baseDate = TextFormatter.format(this, TextFormatter.FormatType.DateTime, new Date());

            File f = new File(photoPath);
            int margin = 24;
            // The photo is loaded scaled with 1024 as the size argument, so the watermark
            // coordinates below refer to the scaled bitmap.
            Bitmap originalBitmap = BitmapUtil.loadScaledBitmap(f, 1024);
            // The text sits 24 px in from the left and 24 px above the bottom; for a 768 px tall
            // bitmap, y is 744.
            int y = originalBitmap.getHeight() - margin;
            String watermarkText = baseAddress + ", (" + baseLatitude + ", " + baseLongitude + "), " + baseDate;

            // JPEG quality 100 keeps compression loss to a minimum on the watermarked image.
            new watermark.WatermarkRenderer(this).render(buildWatermark(originalBitmap, margin, y, watermarkText))
                    .compress(Bitmap.CompressFormat.JPEG, 100, fos);

            ClienteGeoRef clienteGeoRef = new ClienteGeoRef();
            clienteGeoRef.setCodcli(cliente.getCodcli());
            clienteGeoRef.setLatitude(selectedLatLng.latitude);
            clienteGeoRef.setLongitude(selectedLatLng.longitude);
            clienteGeoRef.setTipoendereco("CM");
            clienteGeoRef.setDatacoleta(new Date());
            ClienteGeoRefUpdater.getInstance().processCoordinates(tag, outputFile, clienteGeoRef, cliente.getCodcli());

            // Excluir imagem original antiga
            if (f.delete()) {
                Log.d("CorrecaoCoordenadas", "Imagem original excluida");
            }

            onPhotoSaved(outputFile, null);
        } catch (Exception e) {
            onPhotoSaved(null, e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    fos.flush();
                } catch (IOException e) {
                    onPhotoSaved(null, e);
                }
            }
        }
    }

    /**
     * Used as the screen name in the geolocation log entries written by initView and the receiver.
     */
    @Override
    public String getScreenName() {
        return CorrigirCoordenadaClienteActivity.class.getSimpleName();
    }

    @Override
    protected int getDarkThemeRes() {
        // Both themes have no action bar because the layout's own toolbar is set as the action bar
        // in initView.
        return R.style.AppTheme_Dark_NoActionBar;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar;
    }
}
