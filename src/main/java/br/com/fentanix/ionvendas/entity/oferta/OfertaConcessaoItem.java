/*
 * Extends Produto with the id of the offer it belongs to, a sequence number and a boolean status,
 * all set and read through plain accessors.
 */
package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.Produto;

public class OfertaConcessaoItem extends Produto {
    private String ofertaId;
    private int sequencia;
    private boolean status;

    public String getOfertaId() {
        return ofertaId;
    }

    public int getSequencia() {
        return sequencia;
    }

    /**
     * The boolean is exposed as getStatus, not isStatus.
     */
    public boolean getStatus() {
        return status;
    }

    public void setOfertaId(String ofertaId) {
        this.ofertaId = ofertaId;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
