/*
 * Holds codcli, tipoendereco and codendereco together with nullable latitude, longitude and
 * datacoleta. hasValidCoordinates checks that both coordinates are present and in range, and
 * toLocation copies them into an Android Location.
 */
package br.com.fentanix.ionvendas.entity;

import android.location.Location;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Date;

public class ClienteGeoRef extends EntityBase {

    private int codcli;
    private String tipoendereco;
    private long codendereco;
    private Double latitude;
    private Double longitude;
    private Date datacoleta;

    public int getCodcli() {
        return codcli;
    }

    public long getCodendereco() {
        return codendereco;
    }

    public Date getDatacoleta() {
        return datacoleta;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getTipoendereco() {
        return tipoendereco;
    }

    /**
     * Both bounds are inclusive: latitude -90 and longitude 180 pass, while latitude 90.5 or a
     * null longitude fail. The null checks come first, so the range comparisons never unbox null.
     */
    public boolean hasValidCoordinates() {
        return getLatitude() != null && getLongitude() != null &&
                getLatitude() >= -90 && getLatitude() <= 90 &&
                getLongitude() >= -180 && getLongitude() <= 180;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodendereco(long codendereco) {
        this.codendereco = codendereco;
    }

    public void setDatacoleta(Date datacoleta) {
        this.datacoleta = datacoleta;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setTipoendereco(String tipoendereco) {
        this.tipoendereco = tipoendereco;
    }

    public Location toLocation() {
        // The Location gets "custom" as its provider name. Both coordinates must be non-null here
        // because they are unboxed to double, and no range check is made, so hasValidCoordinates
        // is the test to run first when data may be incomplete.
        Location location = new Location("custom");
        location.setLatitude(this.getLatitude());
        location.setLongitude(this.getLongitude());
        return location;
    }

}
