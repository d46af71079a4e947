/*
 * Maps the kind of amount a dynamic offer measures to one of four constants, each with a code and
 * a label loaded from string resources when the enum first loads; toString returns the code.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica.enums;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;

public enum OfertaDinamicaTipoValor {
    VALOR("VALOR", IonApplication.getInstance().getString(R.string.produto)),
    QUANTIDADE("QUANTIDADE", IonApplication.getInstance().getString(R.string.quantidade)),
    MIX("MIX", IonApplication.getInstance().getString(R.string.mix)),
    DESCONHECIDO("DESCONHECIDO", IonApplication.getInstance().getString(R.string.desconhecido));

    private String value;
    private String descricao;

    OfertaDinamicaTipoValor(String value, String descricao) {
        this.value = value;

        this.descricao = descricao;
    }

    /**
     * Input is upper-cased, so "$", "valor", "items" or "Different Items" all match, the last only
     * with its single inner space. Null or other text gives DESCONHECIDO.
     */
    public static OfertaDinamicaTipoValor getOfertaDinamicaTipoValor(String tipoValor){
        if(tipoValor!=null) {

            switch (tipoValor.toUpperCase()) {
                case "$":
                case "VALOR":
                    return VALOR;
                case "QUANTIDADE":
                case "ITEMS":
                    return QUANTIDADE;
                case "MIX":
                case "DIFFERENT ITEMS":
                    return MIX;
            }
        }
        return DESCONHECIDO;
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
