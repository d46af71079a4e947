/*
 * Flat, serializable form of one location reading with device state (battery, detected activity,
 * doze flag), trip id and seller. fromLocationData fills it from a LocationData in one pass, and
 * everything else goes through the setters. Date is the one field that factory leaves unset, so a
 * model built that way keeps its timestamp only in time. RouteEventModel embeds one of these as
 * its telemetry.
 */
package br.com.fentanix.ionvendas.webapi.models.routing.routes;

import br.com.fentanix.ionvendas.entity.checking.LocationData;

import java.io.Serializable;
import java.util.Date;

/**
 * Modelo para envio das coordenadas via Web API
 */
public class RouteCoordinateModel implements Serializable {
    private double accuracy;
    private double altitude;
    /**
     * Activity arrives as a string from LocationData; no set of allowed values is enforced here.
     */
    private String activity;
    private double batteryLevel;
    private boolean batteryCharging;
    private float batteryUsage;
    private double bearing;
    /**
     * Only setDate fills this; fromLocationData leaves it null.
     */
    private Date date;
    private double latitude;
    private double longitude;
    private String metainf;
    /**
     * Both delta fields are copied from LocationData as given; this class neither computes them
     * nor relates them to a previous instance.
     */
    private float metersFromPrevious;
    private long millisFromPrevious;
    private String provider;
    private double speed;
    /**
     * Copied unchanged from LocationData.getTime(); it is the only timestamp the factory sets.
     */
    private long time;
    private String tripId;
    /**
     * Copied from LocationData.isWasDozeMode(); the accessor names differ but they carry the same
     * flag.
     */
    private boolean wasDozingMode;
    /**
     * Primitive int taken from LocationData.getCodVendedor(); it reads 0 when never set.
     */
    private int sellerId;

    /**
     * Returns null for a null input instead of throwing, so callers mapping several readings must
     * expect null results. Otherwise it creates a fresh model and copies each LocationData getter
     * into the matching setter, with no range checks on coordinates, accuracy or battery values.
     */
    public static RouteCoordinateModel fromLocationData(LocationData locationData) {
        if(locationData != null) {
            RouteCoordinateModel result = new RouteCoordinateModel();
            // Time is copied first. The groups that follow copy position and fix quality, then
            // battery state and trip, then activity and movement since the previous reading.
            result.setTime(locationData.getTime());

            result.setLatitude(locationData.getLatitude());
            result.setLongitude(locationData.getLongitude());
            result.setAccuracy(locationData.getAccuracy());
            result.setAltitude(locationData.getAltitude());
            result.setSpeed(locationData.getSpeed());
            result.setBearing(locationData.getBearing());
            result.setProvider(locationData.getProvider());

            result.setBatteryLevel(locationData.getBatteryLevel());
            result.setBatteryCharging(locationData.isBatteryCharging());
            result.setBatteryUsage(locationData.getBatteryUsage());
            result.setTripId(locationData.getTripId());

            result.setActivity(locationData.getActivity());
            result.setMetersFromPrevious(locationData.getMetersFromPrevious());
            result.setMillisFromPrevious(locationData.getMillisFromPrevious());
            result.setWasDozingMode(locationData.isWasDozeMode());

            // getCodVendedor feeds sellerId; the two classes name this value differently.
            result.setSellerId(locationData.getCodVendedor());
            result.setSellerId(locationData.getCodVendedor());
            result.setMetainf(locationData.getMetainf());

            return result;
        } else {
            return null;
        }
    }

    /**
     * Leaves every field at its default (0, false or null) as the starting state for the factory
     * and the setters.
     */
    public RouteCoordinateModel() {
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

    public double getBatteryLevel() {
        return batteryLevel;
    }

    public float getBatteryUsage() {
        return batteryUsage;
    }

    public double getBearing() {
        return bearing;
    }

    public Date getDate() {
        return date;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMetainf() {
        return metainf;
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

    public int getSellerId() {
        return sellerId;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public String getTripId() {
        return tripId;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public boolean isWasDozingMode() {
        return wasDozingMode;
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

    public void setBatteryLevel(double batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryUsage(float batteryUsage) {
        this.batteryUsage = batteryUsage;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMetainf(String metainf) {
        this.metainf = metainf;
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

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setWasDozingMode(boolean wasDozingMode) {
        this.wasDozingMode = wasDozingMode;
    }
}
