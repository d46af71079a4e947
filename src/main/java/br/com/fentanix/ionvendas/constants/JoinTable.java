/*
 * Each constant bundles the details for joining one product-related table: a description, a table
 * name, a join column, an integer module value, and a boolean flag. The constructor stores these
 * and plain getters return them. Only CATEGORIA and SUBCATEGORIA have the flag set to true.
 */
package br.com.fentanix.ionvendas.constants;

import java.io.Serializable;

/**
 * Enum de opções de join das entidades Produto
 */

public enum JoinTable implements Serializable {
    
    FORNECEDORES("FORNECEDOR", "IONV_FORNECEDORES",
            "CODFORNEC", 2,  false),
    SECAO("SECAO", "IONV_PRODUTOS_SECAO",
            "CODSEC",   4, false),
    DEPTO("DEPTO", "IONV_PRODUTOS_DEPARTAMENTO",
            "CODEPTO",  3, false),
    CATEGORIA("CATEGORIA", "IONV_PRODUTOS_CATEGORIA",
              "CODCATEGORIA",  5, true),
    SUBCATEGORIA("SUBCATEGORIA", "IONV_PRODUTOS_SUBCATEGORIA",
              "CODSUBCATEGORIA", 6, true);
    
    private String descricao;
    private String tabJoin;
    private String columnJoin;
    private int modulo;
    private boolean isNull;
    
    private JoinTable(String descricao, String tabJoin, String columnJoin, int modulo, boolean isNull) {
        this.descricao = descricao;
        this.tabJoin = tabJoin;
        this.columnJoin = columnJoin;
        this.modulo = modulo;
        this.isNull = isNull;
    }

    public String getColumnJoin() {
        return columnJoin;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getModulo() {
        return modulo;
    }

    public String getTabJoin() {
        return tabJoin;
    }
    
    /**
     * The name is derived from the description. For example, SECAO gives
     * "TEMP_RESTRICTIONS_SECAO", and FORNECEDORES gives "TEMP_RESTRICTIONS_FORNECEDOR", because it
     * uses descricao and not the constant name.
     */
    public String getTabJoinTemp() {
        return  "TEMP_RESTRICTIONS_" + getDescricao();
    }

    public boolean isNull() {
        return isNull;
    }
    
}
