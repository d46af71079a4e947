/*
 * Records one customer attendance: its identifiers, whether it is presential or remote, codCli,
 * razaoSocial, the customer's coordinates, codVendedor, and one Checking each for check-in and
 * check-out. It is a plain holder whose only derived values are isPresential and isRemote, which
 * compare attendanceType with the two constants. Both Checking references stay null until they are
 * set.
 */
package br.com.fentanix.ionvendas.entity.checking;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Attendance extends EntityBase {

    /**
     * An int field starts at 0, so a new Attendance reports itself as presential until
     * setAttendanceType changes it.
     */
    public static final int PRESENTIAL_ATTENDANCE_TYPE = 0;
    public static final int REMOTE_ATTENDANCE_TYPE = 1;

    private String id;

    /**
     * These are three optional links to other records, and each stays null until its setter is
     * called.
     */
    private String appointmentId;
    private String orderId;
    private String prospectId;

    /**
     * Only 0 and 1 are named, so any other value makes both isPresential and isRemote return
     * false.
     */
    private int attendanceType;

    private String razaoSocial;

    private Checking checkIn;
    private Checking checkOut;

    /**
     * This field is transient, so Java serialization of the entity skips the Cliente object while
     * still writing codCli and the coordinates.
     */
    private transient Cliente cliente;

    private int codCli;
    /**
     * The customer coordinates stay 0.0 until they are set.
     */
    private double latitudeCli;
    private double longitudeCli;
    private int codVendedor;

    private boolean thereNeighbourClients;

    private boolean ignoreGeofency;
    private boolean inRoute;

    public String getAppointmentId() {
        return appointmentId;
    }

    public int getAttendanceType() {
        return attendanceType;
    }

    public Checking getCheckIn() {
        return checkIn;
    }

    public Checking getCheckOut() {
        return checkOut;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public int getCodCli() {
        return codCli;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public String getId() {
        return id;
    }

    public double getLatitudeCli() {
        return latitudeCli;
    }

    public double getLongitudeCli() {
        return longitudeCli;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProspectId() {
        return prospectId;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public boolean isIgnoreGeofency() {
        return ignoreGeofency;
    }

    public boolean isInRoute() {
        return inRoute;
    }

    /**
     * Reads the type through the getter, so a subclass that overrides getAttendanceType also
     * changes this result.
     */
    public boolean isPresential() {
        return getAttendanceType() == PRESENTIAL_ATTENDANCE_TYPE;
    }

    public boolean isRemote() {
        return getAttendanceType() == REMOTE_ATTENDANCE_TYPE;
    }

    public boolean isThereNeighbourClients() {
        return thereNeighbourClients;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setAttendanceType(int attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setCheckIn(Checking checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(Checking checkOut) {
        this.checkOut = checkOut;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setCodCli(int codCli) {
        this.codCli = codCli;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIgnoreGeofency(boolean ignoreGeofency) {
        this.ignoreGeofency = ignoreGeofency;
    }

    public void setInRoute(boolean inRoute) {
        this.inRoute = inRoute;
    }

    public void setLatitudeCli(double latitudeCli) {
        this.latitudeCli = latitudeCli;
    }

    public void setLongitudeCli(double longitudeCli) {
        this.longitudeCli = longitudeCli;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setThereNeighbourClients(boolean thereNeighbourClients) {
        this.thereNeighbourClients = thereNeighbourClients;
    }
}
