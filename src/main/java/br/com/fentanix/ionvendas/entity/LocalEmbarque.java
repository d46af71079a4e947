package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Local de embarque da mercadoria do pedido.
 */
public class LocalEmbarque extends EntityBase {

    private String local;
    private String uf;

    public LocalEmbarque() {
    }

    public String getLocal() {
        return local;
    }

    public String getUf() {
        return uf;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }
}
