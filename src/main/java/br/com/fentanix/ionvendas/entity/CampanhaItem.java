/*
 * Plain data holder linking codprod to codcampanha with a quantity qt and the flag
 * vendarestritacampanha, all set and read through accessors.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class CampanhaItem extends EntityBase {

    private long codcampanha;
    private int codprod;
    private double qt;
    /**
     * vendarestritacampanha starts false and stays false unless its setter is called.
     */
    private boolean vendarestritacampanha = false;

    public CampanhaItem() {
    }

    public long getCodcampanha() {
        return codcampanha;
    }

    public int getCodprod() {
        return codprod;
    }

    public double getQt() {
        return qt;
    }

    public boolean isVendarestritacampanha() {
        return vendarestritacampanha;
    }

    public void setCodcampanha(long codcampanha) {
        this.codcampanha = codcampanha;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public void setQt(double qt) {
        this.qt = qt;
    }

    public void setVendarestritacampanha(boolean vendarestritacampanha) {
        this.vendarestritacampanha = vendarestritacampanha;
    }

}
