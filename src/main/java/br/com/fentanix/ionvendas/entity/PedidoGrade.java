/*
 * Pairs a codProdPrincipal with a lazily created list of ItemGrade.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;

public class PedidoGrade extends EntityBase{

    Integer codProdPrincipal;
    ArrayList<ItemGrade> itensGrade;

    public Integer getCodProdPrincipal() {
        return codProdPrincipal;
    }

    /**
     * Made on first call and never returned as null; it is filled through this reference, as no
     * setter exists.
     */
    public ArrayList<ItemGrade> getItensGrade() {

        if ( itensGrade == null){
            itensGrade = new ArrayList<>();
        }

        return itensGrade;
    }

    public void setCodProdPrincipal(Integer codProdPrincipal) {
        this.codProdPrincipal = codProdPrincipal;
    }
}
