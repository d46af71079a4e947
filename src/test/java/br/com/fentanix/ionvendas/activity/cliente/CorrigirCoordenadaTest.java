package br.com.fentanix.ionvendas.activity.cliente;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.bll.ClienteGeoRefBll;
import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.iontracker.TrackerPreferences;
import br.com.fentanix.libraries.iontracker.model.TrackedLocation;

import app.query.FilterSet;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * On a tablet in landscape the clients screen shows the tapped client's details beside the list; their edit-location button opens
 * CorrigirCoordenadaClienteActivity; a tap on the map inside the circle around the user's fix, the facade photo and
 * Save write the watermarked JPEG and the client's new coordinates, which the server receives.
 */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CorrigirCoordenadaTest
{
    private final SignedIn user = new SignedIn();

    @Test
    public void editLocationSavesWatermarkedPhotoAndCoordinates() throws Exception {
        user.drawer(user.home(), R.string.clientes);
        GlobalConfig.getInstance().setValue(GlobalConfig.ION_CLIENTE_ABLE_TO_SET_GEOLOCATION, "Y");
        GlobalConfig.getInstance().setValue(GlobalConfig.IONV_GEOLOCATION_ATUALIZAR_COORDENADAS_NO_DISPOSITIVO, true);
        ClientesActivity_ clientes = user.next(ClientesActivity_.class);
        ClienteAcoesTest.tap1001(user, clientes);
        shadowOf(user.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View corrigirButton = user.waitFor(() -> {
            View button = clientes.findViewById(R.id.imageButtonEditarLocalizacao);
            return button != null && button.isShown() ? button : null;
        }, 30);
        // 1001 has the company's coordinates (the map marks it): no notice that it has none.
        assertEquals(View.GONE, clientes.findViewById(R.id.notificationViewAlertaClieteCoord).getVisibility());
        assertTrue(corrigirButton.performClick());
        user.idle();
        CorrigirCoordenadaClienteActivity_ corrigir = opened(user.next(CorrigirCoordenadaClienteActivity_.class));
        assertEquals(1001, corrigir.cliente.getCodcli());

        // No Play services on this device: the test plays the maps module's part (MapsInitializer and the map
        // handed to onMapReady), then the tracker's fix, then the user's tap 25 m away.
        initialize(CameraUpdateFactory.class);
        initialize(BitmapDescriptorFactory.class);
        corrigir.onMapReady(new GoogleMap((IGoogleMapDelegate) fake(IGoogleMapDelegate.class)));
        Location here = new Location("fused");
        here.setLatitude(-23.5600);
        here.setLongitude(-46.6500);
        TrackerPreferences.saveLastLocation(user.app, here);
        LocalBroadcastManager.getInstance(user.app).sendBroadcast(new Intent("br.com.fentanix.iontracker.location.NEW_LOCATION_ACTION")
                .putExtra("br.com.fentanix.iontracker.location.COORDINATE_EXTRA", TrackedLocation.fromLocation(here)));
        user.idle();
        LatLng facade = new LatLng(-23.5601, -46.6502);
        corrigir.onMapClick(facade);

        // Save without a photo asks for one; the camera writes a blue picture to the media store's entry.
        user.menu(corrigir, R.id.action_salvar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
        Intent camera = shadowOf(corrigir).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        try (OutputStream out = user.app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(corrigir).receiveResult(camera, Activity.RESULT_OK, null);
        File photo = new File(user.waitFor(() -> corrigir.photoPath, 30));

        user.menu(corrigir, R.id.action_salvar);
        user.waitFor(() -> corrigir.isFinishing() ? Boolean.TRUE : null, 30);
        assertEquals(Activity.RESULT_OK, shadowOf(corrigir).getResultCode());
        assertFalse(photo.exists());

        // The watermark's white band at the bottom left (text from x 24, baseline 24 px above the bottom); the photo elsewhere.
        File[] saved = ResourcesUtil.getTempDirectory().listFiles((dir, name) -> name.startsWith("fachada_1001_"));
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        int band = jpeg.getPixel(22, jpeg.getHeight() - 24 - 3);
        assertTrue(Integer.toHexString(band), Color.red(band) > 230 && Color.green(band) > 230 && Color.blue(band) > 230);
        int outside = jpeg.getPixel(jpeg.getWidth() - 10, 10);
        assertTrue(Integer.toHexString(outside), Color.red(outside) < 30 && Color.green(outside) < 30 && Color.blue(outside) > 225);

        JsonObject sent = JsonParser.parseString(user.waitFor(() -> {
            List<JsonObject> rows = SignedIn.received("POST", "clients/1001/updateCoordinates");
            return rows.isEmpty() ? null : rows.get(0);
        }, 60).get("BODY").getAsString()).getAsJsonObject();
        assertEquals(facade.latitude, sent.get("latitude").getAsDouble(), 1e-9);
        assertEquals(facade.longitude, sent.get("longitude").getAsDouble(), 1e-9);

        FilterSet filters = new FilterSet();
        filters.addFilter(ClienteFilter.CODCLI(1001));
        try (ClienteGeoRefBll bll = new ClienteGeoRefBll()) {
            ClienteGeoRef row = bll.findLocalizacao(filters);
            assertEquals(facade.latitude, row.getLatitude(), 1e-9);
            assertEquals(facade.longitude, row.getLongitude(), 1e-9);
            assertEquals("CM", row.getTipoendereco());
        }
    }

    /** Hands the factory its delegate, as MapsInitializer does once the maps module is loaded. */
    static void initialize(Class<?> factory) throws Exception {
        for (Method method : factory.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == void.class
                    && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInterface()) {
                method.invoke(null, fake(method.getParameterTypes()[0]));
            }
        }
    }

    /** A maps-module object that accepts every call: interfaces answer with more of them, the camera sits at zoom 15. */
    static Object fake(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if (result.isInterface()) {
                return fake(result);
            } else if (result == CameraPosition.class) {
                return new CameraPosition(new LatLng(0, 0), 15, 0, 0);
            } else if (result == boolean.class) {
                return false;
            } else if (result == int.class) {
                return 0;
            } else if (result == float.class) {
                return 0f;
            }
            return null;
        });
    }
}
