/*
 * Wraps a single discount code that OfertaDinamicaPromocaoItemModel attaches to an item.
 */
package br.com.fentanix.ionvendas.webapi.models.ofertadinamica;

public class OfertaDinamicaPoliticaComercial {

    /**
     * As a primitive, it reads 0 until set.
     */
    private int codDesconto;

    public int getCodDesconto() {
        return codDesconto;
    }

    public void setCodDesconto(int codDesconto) {
        this.codDesconto = codDesconto;
    }

}
