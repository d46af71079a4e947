/*
 * Captures one check-in or check-out event: the mode, fixed at construction, plus the date,
 * location and trip id set afterwards.
 */
package br.com.fentanix.ionvendas.entity.checking;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class Checking extends EntityBase {

    public static final int MANNUAL_MODE = 0;
    public static final int AUTO_MODE = 1;

    /**
     * There is no setter, so the value passed to the constructor holds for the object's life. Mode
     * has source retention and is dropped at compile time, so it adds no runtime check on the int.
     */
    @Mode private int mode;

    private Date date;
    private LocationData locationData;
    private String tripId;

    public Checking(@Mode int mode) {

        this.mode = mode;
    }

    public Date getDate() {
        return date;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    @Mode
    public int getMode() {
        return mode;
    }

    public String getTripId() {
        return tripId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLocationData(
            LocationData locationData) {
        this.locationData = locationData;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
