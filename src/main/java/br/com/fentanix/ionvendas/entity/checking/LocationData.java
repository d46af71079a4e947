/*
 * Extends TrackedLocation with codVendedor, a trip id and a free-text metainf field.
 * fromCoordinate builds an instance by copying the position, battery, movement and timing fields
 * of a given TrackedLocation. isRecent compares the stored time with the current clock.
 */
package br.com.fentanix.ionvendas.entity.checking;

import br.com.fentanix.libraries.iontracker.model.TrackedLocation;

import java.util.Date;

import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

public class LocationData extends TrackedLocation {

    private String metainf;
    private int codVendedor;
    private String tripId;

    public static LocationData fromCoordinate(TrackedLocation trackedLocation) {

        // Fails fast with a clear message instead of copying from null.
        if (trackedLocation == null) {
            throw new NullPointerException("Coordinate can not be null");
        }

        // The extra fields are not copied, so metainf and tripId start null and codVendedor starts
        // at 0.
        LocationData location = new LocationData();

        location.setLatitude(trackedLocation.getLatitude());
        location.setLongitude(trackedLocation.getLongitude());

        location.setActivity(trackedLocation.getActivity());
        location.setAltitude(trackedLocation.getAltitude());
        location.setBatteryCharging(trackedLocation.isBatteryCharging());
        location.setBatteryLevel(trackedLocation.getBatteryLevel());
        location.setBatteryUsage(trackedLocation.getBatteryUsage());
        location.setAccuracy(trackedLocation.getAccuracy());
        location.setBearing(trackedLocation.getBearing());
        location.setMetersFromPrevious(trackedLocation.getMetersFromPrevious());
        location.setMillisFromPrevious(trackedLocation.getMillisFromPrevious());
        location.setProvider(trackedLocation.getProvider());
        location.setSpeed(trackedLocation.getSpeed());
        location.setTime(trackedLocation.getTime());
        location.setWasDozeMode(trackedLocation.isWasDozeMode());

        return location;

    }

    public int getCodVendedor() {
        return codVendedor;
    }

    /**
     * Builds a new Date from the millisecond time on each call, so changing the returned Date does
     * not alter this location.
     */
    public Date getDate() {
        return new Date(getTime());
    }

    public String getMetainf() {
        return metainf;
    }

    public String getTripId() {
        return tripId;
    }

    public boolean isRecent(int maxInterval) {

        // minutesBetween counts whole minutes and drops the remainder. A location recorded 4 min
        // 59 s ago gives 4, so isRecent(4) is true. A time in the future gives a negative count
        // and also passes.
        Minutes interval =
                Minutes.minutesBetween(
                        new LocalDateTime(this.getTime()),
                        LocalDateTime.now());
        return interval.getMinutes() <= maxInterval;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setMetainf(String metainf) {
        this.metainf = metainf;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
