/*
 * Holds one visit appointment: who was visited and by whom, when, where (latitude, longitude and
 * accuracy), the justification id, the notes, the linked order id and the sequence in the route.
 * The class has no logic, and each value is kept exactly as set.
 */
package br.com.fentanix.ionvendas.webapi.models.routing.appointments;

import java.util.Date;

public class Appointment {

    /**
     * Like the latitude and longitude, it is a primitive double, so a field that was never set
     * reads as 0.0 and cannot be told apart from a real zero.
     */
    private double accuracy;
    private String appointmentID;
    private int codCliente;
    private int codVendedor;
    private int companyID;
    private int customerID;
    /**
     * Kept as a Date, while requestData is a plain String, so only this field is typed as a date.
     */
    private Date data;
    /**
     * Defaults to 0 when no justification was set.
     */
    private int justifyID;
    private double latitude;
    private double longitude;
    private String observacao;
    private String pedidoID;
    private String requestData;
    /**
     * A primitive int, so it reads as 0 until it is set.
     */
    private int sequencia;
    private int userID;

    public double getAccuracy() {
        return accuracy;
    }

    public String getAppointmentID() {
        return appointmentID;
    }

    public int getCodCliente() {
        return codCliente;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public int getCompanyID() {
        return companyID;
    }

    public int getCustomerID() {
        return customerID;
    }

    public Date getData() {
        return data;
    }

    public int getJustifyID() {
        return justifyID;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getObservacao() {
        return observacao;
    }

    public String getPedidoID() {
        return pedidoID;
    }

    public String getRequestData() {
        return requestData;
    }

    public int getSequencia() {
        return sequencia;
    }

    public int getUserID() {
        return userID;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setAppointmentID(String appointmentID) {
        this.appointmentID = appointmentID;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setCompanyID(int companyID) {
        this.companyID = companyID;
    }

    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setJustifyID(int justifyID) {
        this.justifyID = justifyID;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
