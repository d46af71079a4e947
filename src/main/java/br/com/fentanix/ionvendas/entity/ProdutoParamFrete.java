/*
 * Holds freight parameters for one product keyed by codprod: weights, volume, a percentage and two
 * flags. Every field except codprod is boxed, so null can mark a value that was never supplied,
 * and its JSON adapter reads and writes them that way.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProdutoParamFrete extends EntityBase {

    /**
     * Primitive, so it defaults to 0 and is always serialized.
     */
    private int codprod;
    private Boolean freteespecial;
    private Double percdiferencakgfrio;
    private Double pesobruto;
    private Double pesobrutomaster;
    private Double pesoliq;
    private Double pesopeca;
    private Boolean pesovariavel;
    private Double volume;

    public int getCodprod() {
        return codprod;
    }

    /**
     * Reads the same field as isFreteespecial, and the JSON writer uses that other accessor. A
     * caller unboxing either result must handle null.
     */
    public Boolean getFreteespecial() {
        return freteespecial;
    }

    public Double getPercdiferencakgfrio() {
        return percdiferencakgfrio;
    }

    public Double getPesobruto() {
        return pesobruto;
    }

    public Double getPesobrutomaster() {
        return pesobrutomaster;
    }

    public Double getPesoliq() {
        return pesoliq;
    }

    public Double getPesopeca() {
        return pesopeca;
    }

    /**
     * Same field as isPesovariavel; unboxing a null result throws NullPointerException.
     */
    public Boolean getPesovariavel() {
        return pesovariavel;
    }

    public Double getVolume() {
        return volume;
    }

    public Boolean isFreteespecial() {
        return freteespecial;
    }

    public Boolean isPesovariavel() {
        return pesovariavel;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setFreteespecial(Boolean freteespecial) {
        this.freteespecial = freteespecial;
    }

    public void setPercdiferencakgfrio(Double percdiferencakgfrio) {
        this.percdiferencakgfrio = percdiferencakgfrio;
    }

    public void setPesobruto(Double pesobruto) {
        this.pesobruto = pesobruto;
    }

    public void setPesobrutomaster(Double pesobrutomaster) {
        this.pesobrutomaster = pesobrutomaster;
    }

    public void setPesoliq(Double pesoliq) {
        this.pesoliq = pesoliq;
    }

    public void setPesopeca(Double pesopeca) {
        this.pesopeca = pesopeca;
    }

    public void setPesovariavel(Boolean pesovariavel) {
        this.pesovariavel = pesovariavel;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

}
