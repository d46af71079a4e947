/*
 * Turns an Attendance entity into the model sent when an attendance is posted. It copies the
 * identifiers, client code and client coordinates, seller and type, and the in-route flag. It then
 * converts the check-in, and the check-out when one exists, through
 * PostAttendanceCheckModel.fromChecking.
 */
package br.com.fentanix.ionvendas.webapi.models.attendance;

import br.com.fentanix.ionvendas.entity.checking.Attendance;

import java.io.Serializable;

public class PostAttendanceModel implements Serializable {

    private String appointmentId;
    private PostAttendanceCheckModel checkIn;
    private PostAttendanceCheckModel checkOut;
    private int codCli;
    private String id;
    private boolean inRoute;
    /**
     * The client coordinates are boxed Doubles, so they can hold null, unlike the primitive codCli
     * and type fields, which read as 0 when unset.
     */
    private Double latitudeCli;
    private Double longitudeCli;
    private String orderId;
    private Integer sellerId;
    private int type;

    /**
     * Copies each scalar field one-for-one. sellerId comes from getCodVendedor and type from
     * getAttendanceType, so these model names differ from the entity's.
     */
    public static PostAttendanceModel fromAttendance(Attendance attendance) {
        PostAttendanceModel model = new PostAttendanceModel();
        model.setId(attendance.getId());
        model.setAppointmentId(attendance.getAppointmentId());
        model.setOrderId(attendance.getOrderId());
        model.setCodCli(attendance.getCodCli());
        model.setLatitudeCli(attendance.getLatitudeCli());
        model.setLongitudeCli(attendance.getLongitudeCli());
        model.setSellerId(attendance.getCodVendedor());
        model.setType(attendance.getAttendanceType());
        model.setInRoute(attendance.isInRoute());
        // The check-in is converted without a null check, so the attendance must already have a
        // check-in. If it has none, fromChecking throws NullPointerException.
        model.setCheckIn(PostAttendanceCheckModel.fromChecking(attendance.getCheckIn(), true));
        // The check-out is optional. For an attendance that has only been checked in, checkOut
        // stays null in the model rather than holding an empty check record.
        if (attendance.getCheckOut() != null) model.setCheckOut(PostAttendanceCheckModel.fromChecking(attendance.getCheckOut(), false));
        return model;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public PostAttendanceCheckModel getCheckIn() {
        return checkIn;
    }

    public PostAttendanceCheckModel getCheckOut() {
        return checkOut;
    }

    public int getCodCli() {
        return codCli;
    }

    public String getId() {
        return id;
    }

    public Double getLatitudeCli() {
        return latitudeCli;
    }

    public Double getLongitudeCli() {
        return longitudeCli;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getSellerId() {
        return sellerId;
    }

    public int getType() {
        return type;
    }

    public boolean isInRoute() {
        return inRoute;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setCheckIn(PostAttendanceCheckModel checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(PostAttendanceCheckModel checkOut) {
        this.checkOut = checkOut;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInRoute(boolean inRoute) {
        this.inRoute = inRoute;
    }

    public void setLatitudeCli(Double latitudeCli) {
        this.latitudeCli = latitudeCli;
    }

    public void setLongitudeCli(Double longitudeCli) {
        this.longitudeCli = longitudeCli;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSellerId(Integer sellerId) {
        this.sellerId = sellerId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
