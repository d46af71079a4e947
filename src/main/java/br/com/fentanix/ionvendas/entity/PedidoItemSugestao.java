/*
 * Holds the suggested and adjusted quantity and price of an order item as four nullable Doubles
 * with plain getters and setters. Null marks a value that was not given, and the JSON adapter
 * leaves such fields out when writing.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoItemSugestao extends EntityBase {

    private Double precoAjustado;

    private Double precoSugerido;

    private Double quantidadeAjustada;

    private Double quantidadeSugerida;

    public Double getPrecoAjustado() {
        return precoAjustado;
    }

    public Double getPrecoSugerido() {
        return precoSugerido;
    }

    public Double getQuantidadeAjustada() {
        return quantidadeAjustada;
    }

    public Double getQuantidadeSugerida() {
        return quantidadeSugerida;
    }

    public void setPrecoAjustado(Double precoAjustado) {
        this.precoAjustado = precoAjustado;
    }

    public void setPrecoSugerido(Double precoSugerido) {
        this.precoSugerido = precoSugerido;
    }

    public void setQuantidadeAjustada(Double quantidadeAjustada) {
        this.quantidadeAjustada = quantidadeAjustada;
    }

    public void setQuantidadeSugerida(Double quantidadeSugerida) {
        this.quantidadeSugerida = quantidadeSugerida;
    }

}
