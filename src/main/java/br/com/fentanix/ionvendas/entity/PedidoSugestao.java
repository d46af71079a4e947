/*
 * Describes one suggested order line: product code, packaging code, description, alert level,
 * origin, unit price, quantity and a priority flag. Identity rests on the product and packaging
 * codes alone. Two suggestions for the same product and packaging are equal and hash alike,
 * whatever their quantity, price or origin. The alert level is checked through isError and
 * isWarning, and the nested Origem enum maps two-letter codes to the two origins.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class PedidoSugestao extends EntityBase {
    private String codEmbalagem;
    private int codProd;
    private String descricao;
    private String nivelAlerta;
    private Origem origem;
    /**
     * Price and quantity are boxed, so either may be null when unset, unlike codProd, which
     * defaults to 0.
     */
    private Double pUnit;
    private boolean prioritaria;
    private Double quantidade;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof allows subclass instances to compare equal to this class on the two key
        // fields.
        if (!(obj instanceof PedidoSugestao)) return false;

        if (obj instanceof PedidoSugestao) {
            PedidoSugestao sugestao = (PedidoSugestao) obj;
            // A null codEmbalagem is compared without throwing. Like hashCode, equals tolerates
            // null.
            return (sugestao.getCodProd() == getCodProd()) && Objects.equals(sugestao.getCodEmbalagem(), getCodEmbalagem());
        } else {
            return false;
        }
    }

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public int getCodProd() {
        return codProd;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getNivelAlerta() {
        return nivelAlerta;
    }

    public Origem getOrigem() {
        return origem;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public Double getpUnit() {
        return pUnit;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal suggestions share a hash,
        // and a null packaging code is allowed.
        return Objects.hash(getCodProd(), getCodEmbalagem());
    }

    public boolean isError() {
        // Only the exact code "ER" counts. Null, lowercase or any other level gives false.
        return (getNivelAlerta() != null) && (getNivelAlerta().equals("ER"));
    }

    public boolean isPrioritaria() {
        return prioritaria;
    }

    public boolean isWarning() {
        // Same test for "WN", so a level can never be both a warning and an error, and null is
        // neither.
        return (getNivelAlerta() != null) && (getNivelAlerta().equals("WN"));
    }

    public void setCodEmbalagem(String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setNivelAlerta(String nivelAlerta) {
        this.nivelAlerta = nivelAlerta;
    }

    public void setOrigem(Origem origem) {
        this.origem = origem;
    }

    public void setPrioritaria(boolean prioritaria) {
        this.prioritaria = prioritaria;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public void setpUnit(Double pUnit) {
        this.pUnit = pUnit;
    }

    @Override
    public String toString() {
        // A null description prints as the text "null", as in "10 null".
        return codProd + " " + descricao;
    }

    public enum Origem {
        SUGESTAO_PEDIDO("SP")
        , COLETA_ESTOQUE("CE");

        public static Origem getOrigem(String id) {
            // Only "SP" maps to SUGESTAO_PEDIDO; every other input, null and unknown codes
            // included, falls back to COLETA_ESTOQUE. Putting the literal first keeps a null
            // argument from throwing.
            return "SP".equals(id) ? SUGESTAO_PEDIDO : COLETA_ESTOQUE;
        }

        /**
         * The two-letter code each constant was built with, returned by getId, so
         * getOrigem(getId()) gives back the same constant for both values.
         */
        private String id;

        Origem(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
