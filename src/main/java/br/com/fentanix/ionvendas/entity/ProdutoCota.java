/*
 * Holds the quantity still available for one product code, kept as a double so fractional amounts
 * survive.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;

public class ProdutoCota extends EntityBase implements Serializable {


    /**
     * Package-private fields can be set directly by same-package code, bypassing the setters.
     */
    int codProd;
    double quantidadeDisponivel;

    public int getCodProd() {
        return codProd;
    }

    public double getQuantidadeDisponivel() {
        return quantidadeDisponivel;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setQuantidadeDisponivel(double quantidadeDisponivel) {
        this.quantidadeDisponivel = quantidadeDisponivel;
    }
}
