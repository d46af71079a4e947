/*
 * Holds a dynamic offer, the selected item id, a search query and a list position, so that the
 * screen's state outlives configuration changes. No logic; every field keeps whatever was last
 * set.
 */
package br.com.fentanix.ionvendas.viewmodel;

import androidx.lifecycle.ViewModel;

import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamica;

public class DynamicOfferViewModel extends ViewModel {
    private OfertaDinamica offer;
    /**
     * Null until set, which lets callers tell "nothing selected" from any id.
     */
    private Integer selectedId;
    private String query;
    private int position;

    public Integer getSelectedId() {
        return selectedId;
    }

    public int getPosition() {
        return position;
    }

    public OfertaDinamica getOffer() {
        return offer;
    }

    public String getQuery() {
        return query;
    }

    public void setSelectedId(Integer pSelectedId) {
        this.selectedId = pSelectedId;
    }

    public void setPosition(int pPosition) {
        this.position = pPosition;
    }

    public void setQuery(String pQuery) {
        this.query = pQuery;
    }

    public void setOffer(OfertaDinamica pOffer) {
        this.offer = pOffer;
    }
}
