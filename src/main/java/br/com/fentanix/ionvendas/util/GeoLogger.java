/*
 * Formats a device position and a reference position into one pipe-separated line and writes it to
 * logcat and to ErrorLogger. The three public overloads unpack different location types into plain
 * coordinates, with 0.0 for any missing location, and each passes them to logGeo. A single shared
 * instance, created on first request, holds no state.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import br.com.fentanix.ionvendas.entity.ClienteGeoRef;
import br.com.fentanix.ionvendas.entity.system.SystemInfo;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class GeoLogger {

    private static GeoLogger instance;

    private GeoLogger() {
        // hidden constructor
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static GeoLogger getInstance() {

        if (instance == null) {
            instance = new GeoLogger();
        }

        return instance;
    }

    /**
     * Builds the line as company|method|tag|user|now refLat,refLng| lat,lng. Company C, method m,
     * tag t and user u at time 5, with reference 1.0,2.0 and position 3.0,4.0, give "C|m|t|u|5
     * 1.0,2.0| 3.0,4.0".
     */
    public void logGeo(String tag, long now, Context context, String method, double latitude, double longitude,
                       double refLatitude, double refLongitude) {

        SystemInfo info = SystemInfo.get(context);

        StringBuilder builder = new StringBuilder(info.getCurrentCompany());
        builder.append("|");
        builder.append(method);
        builder.append("|");
        builder.append(tag);
        builder.append("|");
        builder.append(info.getUser());
        builder.append("|");
        builder.append(now);
        builder.append(" ");
        builder.append(refLatitude);
        builder.append(",");
        builder.append(refLongitude);
        builder.append("|");
        builder.append(" ");
        builder.append(latitude);
        builder.append(",");
        builder.append(longitude);

        // The same text is sent three ways: to logcat at info level, to ErrorLogger as a new
        // exception whose stack trace starts here, and to ErrorLogger as a plain message.
        Log.i("LogGeolocalizacaoUtil", builder.toString());
        ErrorLogger.logException(new Exception(builder.toString()));
        ErrorLogger.logMessage(builder.toString());
    }

    /**
     * A null location or clienteGeo leaves its pair at 0.0, which is then logged as if it were a
     * real coordinate.
     */
    public void logClienteGeo(String tag, long now, Context context, String method,
                              Location location, ClienteGeoRef clienteGeo) {
        double latitude = 0.0;
        double longitude = 0.0;
        double refLatitude = 0.0;
        double refLongitude = 0.0;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        if (clienteGeo != null) {
            refLatitude = ObjectFallbacks.firstNonZero(0.0, clienteGeo.getLatitude());
            refLongitude = ObjectFallbacks.firstNonZero(0.0, clienteGeo.getLongitude());
        }

        logGeo(tag, now, context, method, latitude, longitude, refLatitude, refLongitude);
    }

    /**
     * Takes an Android Location for the device and the app's own Location type for the reference;
     * either one, if null, is logged as 0.0,0.0.
     */
    public void logMixedLocations(String tag, long now, Context context, String method,
                                  Location location, br.com.fentanix.ionvendas.entity.system.Location refLocation) {
        double latitude = 0.0;
        double longitude = 0.0;
        double refLatitude = 0.0;
        double refLongitude = 0.0;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        if (refLocation != null) {
            refLatitude = refLocation.getLatitude();
            refLongitude = refLocation.getLongitude();
        }

        logGeo(tag, now, context, method, latitude, longitude, refLatitude, refLongitude);
    }

    /**
     * Both positions use the app's own Location type, and a null one is logged as 0.0,0.0.
     */
    public void logSystemLocations(String tag, long now, Context context, String method,
                                  br.com.fentanix.ionvendas.entity.system.Location location,
                                  br.com.fentanix.ionvendas.entity.system.Location referenceLocation) {
        double latitude = 0.0;
        double longitude = 0.0;
        double refLatitude = 0.0;
        double refLongitude = 0.0;

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        if (referenceLocation != null) {
            refLatitude = referenceLocation.getLatitude();
            refLongitude = referenceLocation.getLongitude();
        }

        logGeo(tag, now, context, method, latitude, longitude, refLatitude, refLongitude);
    }

}
