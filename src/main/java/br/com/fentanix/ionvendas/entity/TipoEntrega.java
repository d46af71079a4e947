/*
 * Enumerates four delivery modes, each paired with a two-letter code and a display description.
 * toString yields the code, and getTipoEntrega maps a code back to its constant.
 */
package br.com.fentanix.ionvendas.entity;

import java.io.Serializable;

public enum TipoEntrega implements Serializable {
    RETIRA_IMEDIATA("RI","Retira Imediata"),RETIRA_POSTERIOR("RP", "Retira Posterior"),ENTREGA("EN", "Entrega"), ENCOMENDA("EF", "Encomenda");

    private String value;
    private String descricao;

    TipoEntrega(String value, String descricao){
        this.value = value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matches exact, case-sensitive codes; "RI" and any unknown code fall through to
     * RETIRA_IMEDIATA, and a null argument throws NullPointerException from the String switch.
     */
    public static TipoEntrega getTipoEntrega(String value){
        switch (value){
            case "RP":
                return RETIRA_POSTERIOR;
            case "EN":
                return ENTREGA;
            case "EF":
                return ENCOMENDA;
            default:
                return RETIRA_IMEDIATA;
        }
    }
}
