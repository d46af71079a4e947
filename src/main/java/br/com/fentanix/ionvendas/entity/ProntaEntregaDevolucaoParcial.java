/*
 * Pairs an EstoqueProntaEntrega with a double qtdAcerto, both fixed by the single constructor. No
 * no-argument constructor is declared, so every instance must be built with both values.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ProntaEntregaDevolucaoParcial extends EntityBase {

    private EstoqueProntaEntrega estoqueProntaEntrega;

    private double qtdAcerto;

    public ProntaEntregaDevolucaoParcial(final EstoqueProntaEntrega estoqueProntaEntrega,
                                         final double qtdAcerto) {
        this.estoqueProntaEntrega = estoqueProntaEntrega;
        this.qtdAcerto = qtdAcerto;
    }

    public EstoqueProntaEntrega getEstoqueProntaEntrega() {
        return estoqueProntaEntrega;
    }

    public double getQtdAcerto() {
        return qtdAcerto;
    }
}
