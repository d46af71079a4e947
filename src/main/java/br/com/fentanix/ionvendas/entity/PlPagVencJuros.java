/*
 * Holds codPlPag, a range from prazoMedioInicial to prazoMedioFinal, and percDesc. All are
 * primitives that start at zero, and the setters store them as given without comparing the two
 * ends of the range.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PlPagVencJuros extends EntityBase {

    private int codPlPag;

    private int prazoMedioInicial;

    private int prazoMedioFinal;

    private double percDesc;

    public PlPagVencJuros() {
        super();
    }

    public int getCodPlPag() {
        return codPlPag;
    }

    public double getPercDesc() {
        return percDesc;
    }

    public int getPrazoMedioFinal() {
        return prazoMedioFinal;
    }

    public int getPrazoMedioInicial() {
        return prazoMedioInicial;
    }

    public void setCodPlPag(int codPlPag) {
        this.codPlPag = codPlPag;
    }

    public void setPercDesc(double percDesc) {
        this.percDesc = percDesc;
    }

    public void setPrazoMedioFinal(int prazoMedioFinal) {
        this.prazoMedioFinal = prazoMedioFinal;
    }

    public void setPrazoMedioInicial(int prazoMedioInicial) {
        this.prazoMedioInicial = prazoMedioInicial;
    }
}
