/*
 * Classifies what a dynamic offer targets by mapping stored or incoming type text to one of five
 * constants, whose labels come from string resources when the enum loads. The lookup accepts both
 * the constants' own codes and English aliases, and toString returns the code, so values
 * round-trip.
 */
package br.com.fentanix.ionvendas.entity.ofertadinamica.enums;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;

public enum OfertaDinamicaTipo {
    PRODUTO("PRODUTO", IonApplication.getInstance().getString(R.string.produto)),
    PRODUTO_CLASSIFICACAO("PRODUTO_CLASSIFICACAO", IonApplication.getInstance().getString(R.string.classificacao_produto)),
    PRODUTO_LINHA("PRODUTO_LINHA", IonApplication.getInstance().getString(R.string.linha_produto)),
    FORNECEDOR("FORNECEDOR", IonApplication.getInstance().getString(R.string.fornecedor)),
    DESCONHECIDO("DESCONHECIDO", IonApplication.getInstance().getString(R.string.desconhecido));

    private String value;
    private String descricao;

    OfertaDinamicaTipo(String value, String descricao) {
        this.value = value;

        this.descricao = descricao;
    }

    /**
     * Matching ignores case: "productLine" upper-cases to PRODUCTLINE and yields PRODUTO_LINHA,
     * while "ANYPRODUCT" maps to FORNECEDOR. Null or unmatched text returns DESCONHECIDO.
     */
    public static OfertaDinamicaTipo getOfertaDinamicaTipo(String tipo){
        if(tipo!=null) {

            switch (tipo.toUpperCase()) {
                case "PRODUTO":
                case "PRODUCT":
                    return PRODUTO;
                case "PRODUTO_CLASSIFICACAO":
                case "PRODUCTCLASSIFICATION":
                    return PRODUTO_CLASSIFICACAO;
                case "PRODUTO_LINHA":
                case "PRODUCTLINE":
                    return PRODUTO_LINHA;
                case "FORNECEDOR":
                case "ANYPRODUCT":
                    return FORNECEDOR;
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
