/*
 * Supplies filter items for five columns: CODFISCAL and CODFISCALINVERSO as integers, and
 * CODOPERACAO, DESCRICAO and OBSERVACAO as strings. Value-only methods delegate to the alias
 * overloads using the column name as alias. Only the alias overloads construct filters and call
 * withAliasAndValue.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class TributCfoFilter extends SqlBuilder {

    /**
     * Trace: CODFISCAL(10) calls CODFISCAL("CODFISCAL", 10), which returns a new IntegerFilter on
     * column CODFISCAL carrying alias "CODFISCAL" and value 10.
     */
    public static FilterItem CODFISCAL(Integer valor) {
        return CODFISCAL("CODFISCAL", valor);
    }
    public static FilterItem CODFISCALINVERSO(Integer valor) {
        return CODFISCALINVERSO("CODFISCALINVERSO", valor);
    }
    public static FilterItem CODOPERACAO(String valor) {
        return CODOPERACAO("CODOPERACAO", valor);
    }
    public static FilterItem DESCRICAO(String valor) {
        return DESCRICAO("DESCRICAO", valor);
    }
    public static FilterItem OBSERVACAO(String valor) {
        return OBSERVACAO("OBSERVACAO", valor);
    }
    /**
     * The column name is a literal, so a custom alias such as "CF" changes only the first argument
     * given to withAliasAndValue, never which column is filtered.
     */
    public static FilterItem CODFISCAL(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODFISCAL");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODFISCALINVERSO(String alias, Integer valor) {
        var coluna = new IntegerFilter("CODFISCALINVERSO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem CODOPERACAO(String alias, String valor) {
        var coluna = new StringFilter("CODOPERACAO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    /**
     * Shares its name with TipoBonificacaoFilter.DESCRICAO, but the two classes are independent,
     * so editing one leaves the other unchanged.
     */
    public static FilterItem DESCRICAO(String alias, String valor) {
        var coluna = new StringFilter("DESCRICAO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
    public static FilterItem OBSERVACAO(String alias, String valor) {
        var coluna = new StringFilter("OBSERVACAO");
        coluna.withAliasAndValue(alias, valor);
        return coluna;
    }
}
