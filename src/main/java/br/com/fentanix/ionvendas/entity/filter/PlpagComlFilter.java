/*
 * Offers paired factories for two integer code columns and two decimal percentage columns. Each
 * one-argument method forwards to its two-argument overload with the column name as alias. For
 * example, PERCCOMISSAO(2.5) becomes PERCCOMISSAO("PERCCOMISSAO", 2.5), which builds a
 * DoubleFilter on PERCCOMISSAO and binds 2.5 under that alias.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;

/**
 * The PlpagComlFilter class is responsible for generating SQL filter statements
 * for querying PlpagComl objects from the database.
 *
 * It extends the SqlBuilder class and uses various filter items to build the SQL query.
 */
public class PlpagComlFilter extends SqlBuilder {

    public static FilterItem CODLINHAPROD(Integer codlinhaprod) {
        return CODLINHAPROD("CODLINHAPROD", codlinhaprod);
    }

    public static FilterItem CODPLPAG(Integer codplpag) {
        return CODPLPAG("CODPLPAG", codplpag);
    }

    public static FilterItem PERCBONIFICACAO(Double percbonificacao) {
        return PERCBONIFICACAO("PERCBONIFICACAO", percbonificacao);
    }

    public static FilterItem PERCCOMISSAO(Double perccomissao) {
        return PERCCOMISSAO("PERCCOMISSAO", perccomissao);
    }

    /**
     * The alias overloads let the same column be bound under a name other than the column, for
     * example twice in one query with different values.
     */
    public static FilterItem CODLINHAPROD(String alias, Integer codlinhaprod) {
        IntegerFilter filter = new IntegerFilter("CODLINHAPROD");
        filter.withAliasAndValue(alias, codlinhaprod);
        return filter;
    }

    public static FilterItem CODPLPAG(String alias, Integer codplpag) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue(alias, codplpag);
        return filter;
    }

    /**
     * Percentages go through DoubleFilter with boxed Double values, so fractional values such as
     * 2.5 pass unchanged.
     */
    public static FilterItem PERCBONIFICACAO(String alias, Double percbonificacao) {
        DoubleFilter filter = new DoubleFilter("PERCBONIFICACAO");
        filter.withAliasAndValue(alias, percbonificacao);
        return filter;
    }

    public static FilterItem PERCCOMISSAO(String alias, Double perccomissao) {
        DoubleFilter filter = new DoubleFilter("PERCCOMISSAO");
        filter.withAliasAndValue(alias, perccomissao);
        return filter;
    }
}
