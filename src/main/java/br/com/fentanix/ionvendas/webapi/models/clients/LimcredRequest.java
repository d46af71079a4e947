/*
 * Carries a credit-limit request for a client. It holds the suggested and granted limits, the
 * billing and payment-plan codes in current, requested and approved forms, the expiry date, three
 * observation texts, attachments and a status code. Status starts as STATUS_PENDENTE_ENVIO ("PE").
 * The other constants name the codes "PA", "A", "N" and "E", and setStatus accepts any string
 * without checking it against them. Response wraps only a requestId.
 */
package br.com.fentanix.ionvendas.webapi.models.clients;

import br.com.fentanix.ionvendas.entity.DocumentAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LimcredRequest implements Serializable {

    /**
     * The field is a primitive boolean, but its getter and setter use Boolean. Reading autoboxes
     * the value, which is false when never set. Passing null to setBloqueioAprovado throws
     * NullPointerException when the value is unboxed.
     */
    private boolean bloqueioAprovado;
    private int codCliente;
    private String codCob;
    private String codCobAprovado;
    private String codCobSolicitado;
    /**
     * codPlpag is an Integer field and getCodPlpag returns it as Integer, so reading it while it
     * is unset returns null, like the Aprovado and Solicitado variants.
     */
    private Integer codPlpag;
    private Integer codPlpagAprovado;
    private Integer codPlpagSolicitado;
    private int codVendedor;
    private Date date;
    private Date dtVencimentoCred;
    /**
     * Both limits are primitive doubles, so an unset limit reads as 0.0 and cannot be told apart
     * from a limit that was explicitly set to zero.
     */
    private double limiteConcedido;
    private double limiteSugerido;
    private String obs;
    private String obsFinanceiro;
    private String obsSupervisor;
    private String razaoSocial;
    private String requestId;
    /**
     * The initializer may use STATUS_PENDENTE_ENVIO even though it is declared below, because it
     * is a static constant. Each new request therefore reports "PE" until setStatus changes it.
     */
    private String status = STATUS_PENDENTE_ENVIO;

    /**
     * attachments maps a String key to a list of DocumentAttachment and is null until
     * setAttachments is called. The setter stores the caller's map itself, not a copy.
     */
    private HashMap<String, ArrayList<DocumentAttachment>> attachments;

    public static final String LIMCRED_REQ_DOC_TYPE = "LIMCRED_REQ_DOC";
    public static final String STATUS_APROVADO = "A";
    public static final String STATUS_ERROR = "E";
    public static final String STATUS_NEGADO = "N";
    public static final String STATUS_PENDENTE_APROVACAO = "PA";
    public static final String STATUS_PENDENTE_ENVIO = "PE";

    public static class Response {

        private String requestId;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }

    public static class StatusUpdatedEvent {

    }

    public HashMap<String, ArrayList<DocumentAttachment>> getAttachments() {
        return attachments;
    }

    public Boolean getBloqueioAprovado() {
        return bloqueioAprovado;
    }

    public int getCodCliente() {
        return codCliente;
    }

    public String getCodCob() {
        return codCob;
    }

    public String getCodCobAprovado() {
        return codCobAprovado;
    }

    public String getCodCobSolicitado() {
        return codCobSolicitado;
    }

    public Integer getCodPlpag() {
        return codPlpag;
    }

    public Integer getCodPlpagAprovado() {
        return codPlpagAprovado;
    }

    public Integer getCodPlpagSolicitado() {
        return codPlpagSolicitado;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public Date getDate() {
        return date;
    }

    public Date getDtVencimentoCred() {
        return dtVencimentoCred;
    }

    public double getLimiteConcedido() {
        return limiteConcedido;
    }

    public double getLimiteSugerido() {
        return limiteSugerido;
    }

    public String getObs() {
        return obs;
    }

    public String getObsFinanceiro() {
        return obsFinanceiro;
    }

    public String getObsSupervisor() {
        return obsSupervisor;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getStatus() {
        return status;
    }

    public void setAttachments(HashMap<String, ArrayList<DocumentAttachment>> attachments) {
        this.attachments = attachments;
    }

    public void setBloqueioAprovado(Boolean bloqueioAprovado) {
        this.bloqueioAprovado = bloqueioAprovado;
    }

    public void setCodCliente(int codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodCob(String codCob) {
        this.codCob = codCob;
    }

    public void setCodCobAprovado(String codCobAprovado) {
        this.codCobAprovado = codCobAprovado;
    }

    public void setCodCobSolicitado(String codCobSolicitado) {
        this.codCobSolicitado = codCobSolicitado;
    }

    /**
     * Unlike the other two payment-plan setters, this one takes a primitive int that is boxed on
     * assignment. Once set, codPlpag cannot be returned to null through this method.
     */
    public void setCodPlpag(int codPlpag) {
        this.codPlpag = codPlpag;
    }

    public void setCodPlpagAprovado(Integer codPlpagAprovado) {
        this.codPlpagAprovado = codPlpagAprovado;
    }

    public void setCodPlpagSolicitado(Integer codPlpagSolicitado) {
        this.codPlpagSolicitado = codPlpagSolicitado;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDtVencimentoCred(Date dtVencimentoCred) {
        this.dtVencimentoCred = dtVencimentoCred;
    }

    public void setLimiteConcedido(double limiteConcedido) {
        this.limiteConcedido = limiteConcedido;
    }

    public void setLimiteSugerido(double limiteSugerido) {
        this.limiteSugerido = limiteSugerido;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public void setObsFinanceiro(String obsFinanceiro) {
        this.obsFinanceiro = obsFinanceiro;
    }

    public void setObsSupervisor(String obsSupervisor) {
        this.obsSupervisor = obsSupervisor;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
