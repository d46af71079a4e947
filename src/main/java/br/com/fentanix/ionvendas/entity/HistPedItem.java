/*
 * Entity with six primitive fields (numpedido, codprod, sequencia, qt, pvenda, ptabela), exposed
 * through plain get/set pairs and read and written by HistPedItem$TypeAdapter.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class HistPedItem extends EntityBase {

    public int getCodprod() {
        return codprod;
    }

    public long getNumpedido() {
        return numpedido;
    }

    public double getPtabela() {
        return ptabela;
    }

    public double getPvenda() {
        return pvenda;
    }

    public double getQt() {
        return qt;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setNumpedido(long numpedido) {
        this.numpedido = numpedido;
    }

    public void setPtabela(double ptabela) {
        this.ptabela = ptabela;
    }

    public void setPvenda(double pvenda) {
        this.pvenda = pvenda;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    /**
     * numpedido is a long, like HistPed's numpedido.
     */
    private long numpedido;
    /**
     * All fields are primitives, so none can be null, and any key missing from the JSON leaves 0.
     */
    private int codprod;
    private int sequencia;
    private double qt;
    private double pvenda;
    private double ptabela;
}
