/*
 * Produces filter items for five columns, choosing a StringFilter or an IntegerFilter for each.
 * Every value-only method delegates to its alias form with the column name as alias, so both paths
 * end in the same construction and withAliasAndValue call. Each call returns a freshly constructed
 * filter, so changing one result leaves any other untouched.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class TabTributacaoFilter extends SqlBuilder {

    /**
     * CODFILIALNF takes a String, not an Integer, so its value goes through a StringFilter, unlike
     * the numeric CODPROD and CODTRIBUT.
     */
    public static FilterItem CODFILIALNF(String valor) {
        return CODFILIALNF("CODFILIALNF", valor);
    }
    public static FilterItem CODPROD(Integer valor) {
        return CODPROD("CODPROD", valor);
    }
    public static FilterItem CODTRIBUT(Integer valor) {
        return CODTRIBUT("CODTRIBUT", valor);
    }
    public static FilterItem UFCLIENTE(String valor) {
        return UFCLIENTE("UFCLIENTE", valor);
    }
    public static FilterItem UFDESTINO(String valor) {
        return UFDESTINO("UFDESTINO", valor);
    }
    /**
     * Example: CODFILIALNF("F", "1") gives a StringFilter on column CODFILIALNF with alias "F" and
     * value "1"; the column literal ignores the alias.
     */
    public static FilterItem CODFILIALNF(String alias, String valor) {
        var coluna = new StringFilter("CODFILIALNF");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODPROD(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODPROD");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODTRIBUT(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODTRIBUT");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem UFCLIENTE(String alias, String valor) {
        var coluna = new StringFilter("UFCLIENTE");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem UFDESTINO(String alias, String valor) {
        var coluna = new StringFilter("UFDESTINO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
}
