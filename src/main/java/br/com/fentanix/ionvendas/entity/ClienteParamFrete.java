/*
 * Holds a client's freight settings: a client code plus four optional values.
 * ClienteParamFrete$TypeAdapter reads and fills them through these getters and setters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ClienteParamFrete extends EntityBase {

    /**
     * This field defaults to 0 and is always serialized. The other fields stay null until set, and
     * null makes the adapter omit their keys.
     */
    private int codcli;
    private Integer codfornecFrete;
    private String freteDespacho;
    private Double vlMaxPedCobFrete;
    private Double vlfrete;

    public int getCodcli() {
        return codcli;
    }

    public Integer getCodfornecFrete() {
        return codfornecFrete;
    }

    public String getFreteDespacho() {
        return freteDespacho;
    }

    public Double getVlMaxPedCobFrete() {
        return vlMaxPedCobFrete;
    }

    public Double getVlfrete() {
        return vlfrete;
    }

    public void setCodcli(int codcli) {
        this.codcli = codcli;
    }

    public void setCodfornecFrete(Integer codfornecFrete) {
        this.codfornecFrete = codfornecFrete;
    }

    public void setFreteDespacho(String freteDespacho) {
        this.freteDespacho = freteDespacho;
    }

    public void setVlMaxPedCobFrete(Double vlMaxPedCobFrete) {
        this.vlMaxPedCobFrete = vlMaxPedCobFrete;
    }

    public void setVlfrete(Double vlfrete) {
        this.vlfrete = vlfrete;
    }
}
