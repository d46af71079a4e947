/*
 * Per-filial settings of a RamoAtividade: the filial code, the owning codramoativ and an optional
 * minimum order value. RamoAtividade.findRamosAtividadeFilial matches entries by codFilial.
 * vlMinPedido is boxed, so it can be null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class RamoAtividadeFilial extends EntityBase {

    private String codFilial;
    private int codramoativ;
    private Double vlMinPedido;

    public RamoAtividadeFilial() {
    }

    public String getCodFilial() {
        return codFilial;
    }

    public int getCodramoativ() {
        return codramoativ;
    }

    public Double getVlMinPedido() {
        return vlMinPedido;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public void setCodramoativ(int codramoativ) {
        this.codramoativ = codramoativ;
    }

    public void setVlMinPedido(Double vlMinPedido) {
        this.vlMinPedido = vlMinPedido;
    }

}
