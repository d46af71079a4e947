/*
 * Builds typed filter items for the CODKIT, CODPROD and PRECOFIXO columns. Each value-only method
 * forwards to its alias twin, passing the column name as alias. The twin creates a new
 * IntegerFilter or DoubleFilter on a hard-coded column and hands it the alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;

public class TabPrecoKitFixoFilter extends SqlBuilder {

    public static FilterItem CODKIT(Integer valor) {
        return CODKIT("CODKIT", valor);
    }
    public static FilterItem CODPROD(Integer valor) {
        return CODPROD("CODPROD", valor);
    }
    public static FilterItem PRECOFIXO(Double valor) {
        return PRECOFIXO("PRECOFIXO", valor);
    }
    /**
     * The alias never changes the target column: CODKIT("K", 3) still builds a filter on CODKIT,
     * only passing "K" as the alias.
     */
    public static FilterItem CODKIT(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODKIT");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODPROD(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODPROD");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem PRECOFIXO(String alias, Double valor) {
        var coluna = new DoubleFilter("PRECOFIXO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
}
