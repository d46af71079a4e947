/*
 * Reports the outcome of applying a dynamic offer: whether the offer applies, whether applying it
 * failed, and the failure reason text. Both flags default to false and motivoErro to null until
 * set, and nothing here ties the reason to the error flag.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class OfertaDinamicaStatus extends EntityBase {

    private boolean ofertaDinamica;

    private boolean erroAplicacaoOferta;

    private String motivoErro;

    public String getMotivoErro() {
        return motivoErro;
    }

    public boolean isErroAplicacaoOferta() {
        return erroAplicacaoOferta;
    }

    public boolean isOfertaDinamica() {
        return ofertaDinamica;
    }

    public void setErroAplicacaoOferta(boolean erroAplicacaoOferta) {
        this.erroAplicacaoOferta = erroAplicacaoOferta;
    }

    public void setMotivoErro(String motivoErro) {
        this.motivoErro = motivoErro;
    }

    public void setOfertaDinamica(boolean ofertaDinamica) {
        this.ofertaDinamica = ofertaDinamica;
    }

}
