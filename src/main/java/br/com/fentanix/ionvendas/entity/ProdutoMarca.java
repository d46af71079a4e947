package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

/**
 * Marca de produto.
 */
public class ProdutoMarca extends EntityBase {

    private int codmarca;
    private String marca;

    public ProdutoMarca() {
    }

    public int getCodmarca() {
        return codmarca;
    }

    public String getMarca() {
        return marca;
    }

    public void setCodmarca(int codmarca) {
        this.codmarca = codmarca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    @Override
    public String toString() {
        return ((codmarca == 0) ? "" : (String.format("%1$-6s", String.valueOf(codmarca)) + " ")) + marca;
    }
}
