package br.com.fentanix.ionvendas.entity.system;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * The app's own location type, separate from android.location.Location, so it can be stored and
 * serialized with the battery fields.
 */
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

    public Location() { }

    public Location(String provider) {
        this.provider = provider;
    }

    /**
     * Copies provider, time, coordinates, accuracy, altitude, speed and bearing. Battery fields
     * are not copied and stay 0/false. A null argument gives a Location with provider
     * "NOT_AVAILABLE" and zeroed fields, never null.
     */
    public static Location convertFromAndroidLocation(android.location.Location arg) {
        Location result;

        if (arg != null) {
            result = new Location(arg.getProvider());
            result.setTime(arg.getTime());
            result.setLatitude(arg.getLatitude());
            result.setLongitude(arg.getLongitude());
            // Android gives accuracy, speed and bearing as float, and they are widened to double
            // here.
            result.setAccuracy(arg.getAccuracy());
            result.setAltitude(arg.getAltitude());
            result.setSpeed(arg.getSpeed());
            result.setBearing(arg.getBearing());
        } else {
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

    public void setAccuracy(double arg) {
        this.accuracy = arg;
    }

    public void setAltitude(double arg) {
        this.altitude = arg;
    }

    public void setBatteryCharging(boolean arg) {
        this.batteryCharging = arg;
    }

    public void setBatteryLevel(float arg) {
        this.batteryLevel = arg;
    }

    public void setBearing(double arg) {
        this.bearing = arg;
    }

    public void setLatitude(double arg) {
        this.latitude = arg;
    }

    public void setLongitude(double arg) {
        this.longitude = arg;
    }

    public void setProvider(String arg) {
        this.provider = arg;
    }

    public void setSpeed(double arg) {
        this.speed = arg;
    }

    public void setTime(long arg) {
        this.time = arg;
    }

    /**
     * Altitude, speed and bearing are left out of this text.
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
