/*
 * Holds the values for one order authorization item: seq and codprod, a status string, two
 * doubles, a motivoContraProposta string and the descontaCCRca flag. They are exposed as plain
 * getters and setters that the matching type adapter uses for JSON.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import java.io.Serializable;

public class OrderAuthorizationDescItemRespostaModel implements Serializable {
    private int codprod;
    private double descContraProposta;
    private boolean descontaCCRca;
    /**
     * May be null, which makes the adapter leave this key out when writing.
     */
    private String motivoContraProposta;
    private int seq;
    private String status;
    private double vlrContraProposta;

    /**
     * Used by the type adapter's read, which creates the instance empty and then fills it through
     * the setters.
     */
    public OrderAuthorizationDescItemRespostaModel() {
    }

    public int getCodprod() {
        return codprod;
    }

    public double getDescContraProposta() {
        return descContraProposta;
    }

    public String getMotivoContraProposta() {
        return motivoContraProposta;
    }

    public int getSeq() {
        return seq;
    }

    public String getStatus() {
        return status;
    }

    public double getVlrContraProposta() {
        return vlrContraProposta;
    }

    /**
     * The adapter calls this both to write the flag and to supply the default when reading it.
     */
    public boolean isDescontaCCRca() {
        return descontaCCRca;
    }

    public void setCodprod(int value) {
        this.codprod = value;
    }

    public void setDescContraProposta(double value) {
        this.descContraProposta = value;
    }

    public void setDescontaCCRca(boolean value) {
        this.descontaCCRca = value;
    }

    public void setMotivoContraProposta(String value) {
        this.motivoContraProposta = value;
    }

    public void setSeq(int value) {
        this.seq = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setVlrContraProposta(double value) {
        this.vlrContraProposta = value;
    }
}
