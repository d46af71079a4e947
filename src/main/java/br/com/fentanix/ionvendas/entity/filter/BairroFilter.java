/*
 * Builds typed query filter items for neighborhood columns. Each column has a shortcut that uses
 * the column name as the alias and an overload that takes a custom alias. The shortcut delegates
 * to the overload, which creates a Long, Integer or String filter and sets the alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class BairroFilter extends SqlBuilder {

    /**
     * CODBAIRRO is keyed by a Long, unlike CODCIDADE, which takes an Integer.
     */
    public static FilterItem CODBAIRRO(Long value) {

        return CODBAIRRO("CODBAIRRO", value);
    }

    public static FilterItem CODCIDADE(Integer value) {

        return CODCIDADE("CODCIDADE", value);
    }

    public static FilterItem NOME(String value) {

        return NOME("NOME", value);
    }

    public static FilterItem POPULACAO(Integer value) {

        return POPULACAO("POPULACAO", value);
    }

    public static FilterItem CODBAIRRO(String alias, Long value) {

        LongFilter filter = new LongFilter("CODBAIRRO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CODCIDADE(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("CODCIDADE");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * For example, NOME("B", "Centro") filters column NOME under alias B.
     */
    public static FilterItem NOME(String alias, String value) {

        StringFilter filter = new StringFilter("NOME");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * POPULACAO is a numeric Integer filter built like CODCIDADE.
     */
    public static FilterItem POPULACAO(String alias, Integer value) {

        IntegerFilter filter = new IntegerFilter("POPULACAO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
}
