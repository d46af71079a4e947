/*
 * Mutable bean for an offer concession tied to a product code, an EAN and a sequence, carrying a
 * list of PoliticaOferta items.
 */
package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class OfertaConcessao extends EntityBase {
    private String codConcessao;
    private Integer codProd;
    private String ean;
    /**
     * Package-private with no setter; the list is filled through the one that getOfertaItens
     * returns.
     */
    List<PoliticaOferta> ofertaItens;
    private Integer sequencia;

    public String getCodConcessao() {
        return codConcessao;
    }

    public Integer getCodProd() {
        return codProd;
    }

    public String getEan() {
        return ean;
    }

    public List<PoliticaOferta> getOfertaItens() {
        // Creates the list on the first call, so it is never null and later additions land in the
        // stored list.
        if (ofertaItens == null) {
            ofertaItens = new ArrayList<>();
        }
        return ofertaItens;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public void setCodConcessao(String codConcessao) {
        this.codConcessao = codConcessao;
    }

    public void setCodProd(Integer codProd) {
        this.codProd = codProd;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }
}
