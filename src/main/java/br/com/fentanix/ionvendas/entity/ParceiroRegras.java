/*
 * Holds one rule attached to a partner: partner and rule ids, a type, a description, start and end
 * dates, a methodology and where the rule applies. RegraAplicacao pairs each kind of application
 * with a table name and a one-letter type code. getStatusPedido maps that code back to a constant.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.io.Serializable;
import java.util.Date;

public class ParceiroRegras extends EntityBase {

    public enum RegraAplicacao implements Serializable {
        CAMPANHA("IONV_PARTNERS_REGRAS_CAMPANHA", "C"),
        PRODUTO("IONV_PARTNERS_REGRAS_PROD", "P"),
        /**
         * PRODUTO_MASKS has the same table and type "P" as PRODUTO, so the code alone cannot tell
         * them apart.
         */
        PRODUTO_MASKS("IONV_PARTNERS_REGRAS_PROD", "P"),
        BRINDE("IONV_PARTNERS_REGRAS_BRINDE", "B"),
        /**
         * OFERTAS uses the campaign table but is distinguished from CAMPANHA by its type "O".
         */
        OFERTAS("IONV_PARTNERS_REGRAS_CAMPANHA", "O");

        private String tableName;
        private String tipo;

        RegraAplicacao(String tableName, String tipo) {
            this.tableName = tableName;
            this.tipo = tipo;
        }

        /**
         * Maps a type letter to a constant. Any letter other than C, B or O, including "P", gives
         * PRODUTO, so PRODUTO_MASKS is never returned. A null argument throws
         * NullPointerException.
         */
        public static RegraAplicacao getStatusPedido(String statusPedido) {
            switch (statusPedido) {
                case "C":
                    return CAMPANHA;
                case "B":
                    return BRINDE;
                case "O":
                    return OFERTAS;
                default:
                    return PRODUTO;
            }
        }

        public String getTableName() {
            return tableName;
        }

        public String getTipo() {
            return tipo;
        }

        /**
         * Enum constants are single shared instances, so a change made here is seen everywhere the
         * constant is used.
         */
        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
    }

    private int partnerId;

    private int ruleId;

    private String tipo;
    private String descricao;
    private Date dtInicio;
    private Date dtFim;
    private String metodologia;
    private RegraAplicacao aplicacao;

    public RegraAplicacao getAplicacao() {
        return aplicacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public Date getDtFim() {
        return dtFim;
    }

    public Date getDtInicio() {
        return dtInicio;
    }

    public String getMetodologia() {
        return metodologia;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public int getRuleId() {
        return ruleId;
    }

    public String getTipo() {
        return tipo;
    }

    public void setAplicacao(RegraAplicacao aplicacao) {
        this.aplicacao = aplicacao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDtFim(Date dtFim) {
        this.dtFim = dtFim;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public void setMetodologia(String metodologia) {
        this.metodologia = metodologia;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
