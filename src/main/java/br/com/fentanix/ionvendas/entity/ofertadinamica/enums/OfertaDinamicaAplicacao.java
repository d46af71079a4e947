/*
 * Turns a textual combination mode for dynamic offers into one of three constants. Each constant
 * has a code and a label read from string resources when the enum first loads, so the application
 * instance must exist by then.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica.enums;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;

public enum OfertaDinamicaAplicacao {
    AND("And", IonApplication.getInstance().getString(R.string.and)),
    OR("OR", IonApplication.getInstance().getString(R.string.or)),
    DESCONHECIDO("DESCONHECIDO", IonApplication.getInstance().getString(R.string.desconhecido));


    private String value;
    private String descricao;

    OfertaDinamicaAplicacao(String value, String descricao) {
        this.value = value;

        this.descricao = descricao;
    }

    /**
     * Upper-casing first makes "and", "AND" and AND's own code "And" all match. Null or any other
     * text yields DESCONHECIDO.
     */
    public static OfertaDinamicaAplicacao getOfertaDinamicaAplicacao(String aplicacao){
        if(aplicacao!=null) {

            switch (aplicacao.toUpperCase()) {
                case "AND":
                    return OfertaDinamicaAplicacao.AND;
                case "OR":
                    return OfertaDinamicaAplicacao.OR;
            }
        }
        return OfertaDinamicaAplicacao.DESCONHECIDO;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
