/*
 * Holds a position fix with accuracy, altitude, speed, bearing, provider and time, plus the
 * battery level and charging state. convertFromAndroidLocation copies a platform
 * android.location.Location into it. LocationTypeAdapter turns it into JSON and back using the
 * no-argument constructor and the setters.
 */
package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Location extends EntityBase {

    private double accuracy;
    private double altitude;
    private boolean batteryCharging;
    private float batteryLevel;
    private double bearing;
    private double latitude;
    private double longitude;
    private String provider;
    private double speed;
    private long time;

    /**
     * Leaves provider null and every number zero; LocationTypeAdapter starts each read from this
     * state.
     */
    public Location() { }

    public Location(String provider) {
        this.provider = provider;
    }

    /**
     * Copies provider, time, coordinates, accuracy, altitude, speed and bearing. The battery
     * fields are not set here and stay at 0 and false, so callers must fill them afterwards if
     * they want them.
     */
    public static Location convertFromAndroidLocation(android.location.Location androidLocation) {
        Location result;

        if (androidLocation != null) {
            result = new Location(androidLocation.getProvider());
            result.setTime(androidLocation.getTime());
            result.setLatitude(androidLocation.getLatitude());
            result.setLongitude(androidLocation.getLongitude());
            // The platform returns accuracy, speed and bearing as float; they widen to double here
            // without loss.
            result.setAccuracy(androidLocation.getAccuracy());
            result.setAltitude(androidLocation.getAltitude());
            result.setSpeed(androidLocation.getSpeed());
            result.setBearing(androidLocation.getBearing());
        } else {
            // A null input still yields an object, with provider NOT_AVAILABLE and every number
            // zero, so this method never returns null.
            result = new Location("NOT_AVAILABLE");
        }

        return result;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBatteryLevel() {
        return batteryLevel;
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

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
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

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    /**
     * Omits altitude, speed and bearing, so two fixes that differ only there print the same.
     */
    @Override
    public String toString() {
        return "Location{" +
                "time=" + time +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", provider='" + provider + '\'' +
                ", batteryLevel=" + batteryLevel +
                ", batteryCharging=" + batteryCharging +
                '}';
    }
}
