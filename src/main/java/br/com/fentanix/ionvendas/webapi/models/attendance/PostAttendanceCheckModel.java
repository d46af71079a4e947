/*
 * Builds the check-in or check-out part of a posted attendance from a Checking entity. It copies
 * the date, mode and trip id, turns the location data into a RouteCoordinateModel, and tags the
 * record as "IN" or "OUT".
 */
package br.com.fentanix.ionvendas.webapi.models.attendance;

import br.com.fentanix.ionvendas.entity.checking.Checking;
import br.com.fentanix.ionvendas.webapi.models.routing.routes.RouteCoordinateModel;

import java.io.Serializable;
import java.util.Date;

public class PostAttendanceCheckModel implements Serializable {

    private Date checkDate;
    private int checkMode;
    private String checkType;
    private RouteCoordinateModel telemetry;
    private String tripId;

    /**
     * Only the isCheckIn flag picks the label: fromChecking(c, true) gives checkType "IN" and
     * fromChecking(c, false) gives "OUT". A null checking throws NullPointerException at the first
     * getter call.
     */
    public static PostAttendanceCheckModel fromChecking(Checking checking, boolean isCheckIn) {
        PostAttendanceCheckModel model = new PostAttendanceCheckModel();
        model.setCheckType(isCheckIn ? "IN" : "OUT");
        model.setCheckDate(checking.getDate());
        model.setCheckMode(checking.getMode());
        // Telemetry is whatever RouteCoordinateModel.fromLocationData returns for the check's
        // location data.
        model.setTelemetry(RouteCoordinateModel.fromLocationData(checking.getLocationData()));
        model.setTripId(checking.getTripId());
        return model;
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public String getCheckType() {
        return checkType;
    }

    public RouteCoordinateModel getTelemetry() {
        return telemetry;
    }

    public String getTripId() {
        return tripId;
    }

    public void setCheckDate(Date checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setTelemetry(RouteCoordinateModel telemetry) {
        this.telemetry = telemetry;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }
}
