/*
 * Holds one commission entry of an order item: a percentage, the kind of commission it came from
 * and an optional number. TipoComissao pairs each kind with a numeric id and a display label.
 * TipoComissao.getTipoParaId turns a stored id back into a kind, and an unknown id does not fail.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;

public class PedidoItemComissao extends EntityBase {

    /**
     * Nullable boxed value; no constructor or setter checks its range or sign.
     */
    private Double percentualComissao;

    private TipoComissao tipoComissao;

    /**
     * Stays null when the object is built through the two-argument or the no-argument constructor;
     * only the three-argument constructor or setNumComissao sets it.
     */
    private Integer numComissao;

    public PedidoItemComissao(
        final TipoComissao tipoComissao,
        final Double percentualComissao
    ) {
        this.percentualComissao = percentualComissao;
        this.tipoComissao = tipoComissao;
        this.numComissao = null;
    }

    public Integer getNumComissao() {
        return numComissao;
    }

    public Double getPercentualComissao() {
        return percentualComissao;
    }

    public TipoComissao getTipoComissao() {
        return tipoComissao;
    }

    public void setNumComissao(Integer numComissao) {
        this.numComissao = numComissao;
    }

    public void setPercentualComissao(Double percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public void setTipoComissao(TipoComissao tipoComissao) {
        this.tipoComissao = tipoComissao;
    }

    public PedidoItemComissao(
        final TipoComissao tipoComissao,
        final Double percentualComissao,
        final Integer numComissao
    ) {
        this.percentualComissao = percentualComissao;
        this.tipoComissao = tipoComissao;
        this.numComissao = numComissao;
    }

    /**
     * Leaves all three fields null, tipoComissao included, so callers must not assume a kind is
     * present.
     */
    public PedidoItemComissao() {
    }

    public enum TipoComissao implements Serializable {
        /**
         * The id -1 lies outside the 1..13 range of the other kinds, so getTipoParaId(-1) also
         * returns this constant, but it is found by the loop itself rather than by the fallback.
         */
        DESCONHECIDO(-1, "Desconhecido"),
        PRODUTO(1, "Produto"),
        CLIENTE(2, "Cliente"),
        VENDEDOR(3, "Vendedor"),
        LINHA_DE_PRODUTO(4, "Linha de Produto"),
        FAIXA_DESCONTO_LUCRATIVIDADE(5, "Fx. Desc. Lucratividade"),
        FAIXA_DESCONTO_VENDEDOR(6, "Fx. Desc. Vendedor"),
        FAIXA_DESCONTO_PLPAG(7, "Fx. Desc. Pl. Pag."),
        FAIXA_DESCONTO_REGIAO(8, "Fx. Desc. Região"),
        COMISSAO_TERCEIRO(9, "Fx. Comissão Terceiro"),
        POLITICA_DESCONTO(10, "Fx. Política de Desc."),
        BROKER(11, "Broker"),
        TABELA_DE_VENDA(12, "Tabela de Venda"),
        FAIXA_LINHA_DE_PRODUTO(13, "Fx. Desc. de Produto");

        /**
         * The ids are distinct across the constants, so the loop in getTipoParaId has at most one
         * match. If a later constant reused an id, the one declared first would win. For example,
         * getTipoParaId(5) returns FAIXA_DESCONTO_LUCRATIVIDADE and getTipoParaId(14) returns
         * DESCONHECIDO.
         */
        private int id;
        private String description;

        private TipoComissao(
            final int id,
            final String description
        ) {
            this.id = id;
            this.description = description;
        }

        // Returns DESCONHECIDO when no type has the given id.
        public static TipoComissao getTipoParaId(
            final int tipoId
        ) {
            for (final TipoComissao tipo : values()) {
                if (tipo.getId() == tipoId) {
                    return tipo;
                }
            }
            return DESCONHECIDO;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }
    }

}
