/*
 * Plain data holder for one client's financial parameters, with getters and setters and no logic.
 * Every field except codcli is a boxed type, a String or a Status, so each may be null.
 * ClienteParamFin$TypeAdapter leaves null fields out of the JSON and reads missing keys back as
 * null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ClienteParamFin extends EntityBase {

    /**
     * Boxed Integer, so null marks a value that was never received. Unboxing a null value, for
     * example int x = getCodStatus(), throws NullPointerException.
     */
    private Integer codStatus;

    /**
     * The only primitive field, so it is never null, defaults to 0 and is always written to JSON.
     */
    private int codcli;

    private String emailCobranca;

    private Integer numagencia1;

    private Integer numagencia2;

    private Integer numbanco1;

    private Integer numbanco2;

    /**
     * The account numbers are stored as text, so leading zeros survive, for example "0012" stays
     * "0012".
     */
    private String numconta1;

    private String numconta2;

    private String obscredito;

    /**
     * A null Boolean means not informed and is distinct from false. Using it directly in an if
     * condition throws NullPointerException when it is null.
     */
    private Boolean predioproprio;

    private Integer qtcheckouts;

    /**
     * Serialised through the Gson adapter for Status, and omitted from JSON when null.
     */
    private Status status;

    public Integer getCodStatus() {
        return codStatus;
    }

    public int getCodcli() {
        return codcli;
    }

    public String getEmailCobranca() {
        return emailCobranca;
    }

    public Integer getNumagencia1() {
        return numagencia1;
    }

    public Integer getNumagencia2() {
        return numagencia2;
    }

    public Integer getNumbanco1() {
        return numbanco1;
    }

    public Integer getNumbanco2() {
        return numbanco2;
    }

    public String getNumconta1() {
        return numconta1;
    }

    public String getNumconta2() {
        return numconta2;
    }

    public String getObscredito() {
        return obscredito;
    }

    public Integer getQtcheckouts() {
        return qtcheckouts;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * The getter uses the is prefix but returns a Boolean that may be null, so callers should
     * compare with Boolean.TRUE.equals(...) rather than unbox it.
     */
    public Boolean isPredioproprio() {
        return predioproprio;
    }

    public void setCodStatus(Integer codStatus) {
        this.codStatus = codStatus;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setEmailCobranca(String emailCobranca) {
        this.emailCobranca = emailCobranca;
    }

    public void setNumagencia1(Integer numagencia1) {
        this.numagencia1 = numagencia1;
    }

    public void setNumagencia2(Integer numagencia2) {
        this.numagencia2 = numagencia2;
    }

    public void setNumbanco1(Integer numbanco1) {
        this.numbanco1 = numbanco1;
    }

    public void setNumbanco2(Integer numbanco2) {
        this.numbanco2 = numbanco2;
    }

    public void setNumconta1(String numconta1) {
        this.numconta1 = numconta1;
    }

    public void setNumconta2(String numconta2) {
        this.numconta2 = numconta2;
    }

    public void setObscredito(String obscredito) {
        this.obscredito = obscredito;
    }

    public void setPredioproprio(Boolean predioproprio) {
        this.predioproprio = predioproprio;
    }

    public void setQtcheckouts(Integer qtcheckouts) {
        this.qtcheckouts = qtcheckouts;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

}
