/*
 * Holds one tracked position plus movement, doze, battery and activity data, and converts it from
 * an Android Location, from a string-keyed map, and back to a Location. fromLocation and
 * toLocation carry only the eight position fields; the rest are filled through setters or by
 * fromMap. It is Serializable, so all fields travel together when the object is serialized.
 */
package br.com.fentanix.libraries.iontracker.model;

import android.location.Location;

import java.io.Serializable;
import java.util.Map;

// Ponto de localização com dados de bateria e atividade, convertível de/para Location e Map.
public class TrackedLocation implements Serializable {

    private double latitude;
    private double longitude;
    private double altitude;
    private double speed;
    private double accuracy;
    private double bearing;
    private long   time;
    private String provider;

    /**
     * Distance and elapsed time from the previous point; neither fromLocation nor toLocation
     * touches them, so they stay 0 unless set.
     */
    private float metersFromPrevious;
    private long  millisFromPrevious;

    /**
     * Doze, battery and activity data are set only through setters or fromMap; they default to
     * false, 0 and null.
     */
    private boolean wasDozeMode;

    private float   batteryLevel;
    private float   batteryUsage;
    private boolean batteryCharging;

    private String activity;

    /**
     * Copies time, position, altitude, bearing, speed, accuracy and provider, with float values
     * from Location widened to double; the extra fields keep their defaults.
     */
    public static TrackedLocation fromLocation(Location location) {
        TrackedLocation trackedLocation = new TrackedLocation();
        trackedLocation.setTime(location.getTime());
        trackedLocation.setLatitude(location.getLatitude());
        trackedLocation.setLongitude(location.getLongitude());
        trackedLocation.setAltitude(location.getAltitude());
        trackedLocation.setBearing(location.getBearing());
        trackedLocation.setSpeed(location.getSpeed());
        trackedLocation.setAccuracy(location.getAccuracy());
        trackedLocation.setProvider(location.getProvider());
        return trackedLocation;
    }

    /**
     * Reads each known key and ignores any other, and keys absent from the map keep their
     * defaults. Values are cast, not converted, so most keys need the exact boxed type: time and
     * millisFromPrevious a Long, the coordinates, accuracy, bearing and speed a Double,
     * wasDozeMode and batteryCharging a Boolean. A wrong type throws ClassCastException, and a
     * null for a primitive field throws NullPointerException on unboxing.
     */
    public static TrackedLocation fromMap(Map<String, Object> map) {
        TrackedLocation trackedLocation = new TrackedLocation();
        for (String key : map.keySet()) {
            switch (key){
                case "time": trackedLocation.setTime((Long) map.get(key)); break;
                case "latitude": trackedLocation.setLatitude((Double) map.get(key)); break;
                case "longitude": trackedLocation.setLongitude((Double) map.get(key)); break;
                case "altitude": trackedLocation.setAltitude((Double) map.get(key)); break;
                case "accuracy": trackedLocation.setAccuracy((Double) map.get(key)); break;
                case "bearing": trackedLocation.setBearing((Double) map.get(key)); break;
                case "speed": trackedLocation.setSpeed((Double) map.get(key)); break;
                case "provider": trackedLocation.setProvider((String) map.get(key)); break;
                // The three float fields go through toString and parseFloat, so any value whose
                // text parses is accepted: an Integer 5 or a Double 5.0 both give 5.0f. A null
                // value throws NullPointerException.
                case "metersFromPrevious": trackedLocation.setMetersFromPrevious(Float.parseFloat(map.get(key).toString())); break;
                case "millisFromPrevious": trackedLocation.setMillisFromPrevious((Long) map.get(key)); break;
                case "wasDozeMode": trackedLocation.setWasDozeMode((Boolean) map.get(key)); break;
                case "batteryLevel": trackedLocation.setBatteryLevel(Float.parseFloat(map.get(key).toString())); break;
                case "batteryUsage": trackedLocation.setBatteryUsage(Float.parseFloat(map.get(key).toString())); break;
                case "batteryCharging": trackedLocation.setBatteryCharging((Boolean) map.get(key)); break;
                case "activity": trackedLocation.setActivity((String) map.get(key)); break;
            }
        }
        return trackedLocation;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getActivity() {
        return activity;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBatteryLevel() {
        return batteryLevel;
    }

    public float getBatteryUsage() {
        return batteryUsage;
    }

    public double getBearing() {
        return bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getMetersFromPrevious() {
        return metersFromPrevious;
    }

    public long getMillisFromPrevious() {
        return millisFromPrevious;
    }

    public String getProvider() {
        return provider;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public boolean isWasDozeMode() {
        return wasDozeMode;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBatteryCharging(boolean batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryUsage(float batteryUsage) {
        this.batteryUsage = batteryUsage;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMetersFromPrevious(float metersFromPrevious) {
        this.metersFromPrevious = metersFromPrevious;
    }

    public void setMillisFromPrevious(long millisFromPrevious) {
        this.millisFromPrevious = millisFromPrevious;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWasDozeMode(boolean wasDozeMode) {
        this.wasDozeMode = wasDozeMode;
    }

    /**
     * Builds a Location from the stored provider and the eight position fields. Accuracy, bearing
     * and speed narrow from double back to float, so values read by fromMap may lose precision.
     * Battery, doze, activity and distance data are not carried over.
     */
    public Location toLocation() {
        Location location = new Location(this.provider);
        location.setAccuracy( (float) this.accuracy);
        location.setAltitude( this.altitude );
        location.setBearing( (float) this.bearing);
        location.setLatitude( this.latitude );
        location.setLongitude( this.longitude );
        location.setSpeed( (float) this.speed );
        location.setTime( this.time );
        return location;
    }

}
