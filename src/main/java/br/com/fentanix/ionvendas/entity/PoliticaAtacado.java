/*
 * Politica subclass that adds precoAtacado and quantidadeMinima as primitive doubles, which
 * default to 0 when unset. The codes, dates and flags come from Politica.
 */
package br.com.fentanix.ionvendas.entity;

/**
 * Politica Atacado Entity
 */
public class PoliticaAtacado extends Politica {
    private double precoAtacado;
    private double quantidadeMinima;

    public double getPrecoAtacado() {
        return precoAtacado;
    }

    public double getQuantidadeMinima() {
        return quantidadeMinima;
    }

    public void setPrecoAtacado(double precoAtacado) {
        this.precoAtacado = precoAtacado;
    }

    public void setQuantidadeMinima(double quantidadeMinima) {
        this.quantidadeMinima = quantidadeMinima;
    }
}
