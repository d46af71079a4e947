/*
 * Supplies filter factories for the CODFILIAL and CODFILIALRETIRA text columns. Each has a
 * one-argument form that uses the column name as alias and a two-argument form that builds a
 * StringFilter for that column from the given alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.StringFilter;

public class FilialRetiraFilter extends SqlBuilder {

    public static FilterItem CODFILIAL(String value) {
        return CODFILIAL("CODFILIAL", value);
    }

    public static FilterItem CODFILIALRETIRA(String value) {
        return CODFILIALRETIRA("CODFILIALRETIRA", value);
    }

    public static FilterItem CODFILIAL(String alias, String value) {
        StringFilter result = new StringFilter("CODFILIAL");
        result.withAliasAndValue(alias, value);
        return result;
    }

    public static FilterItem CODFILIALRETIRA(String alias, String value) {
        StringFilter result = new StringFilter("CODFILIALRETIRA");
        result.withAliasAndValue(alias, value);
        return result;
    }

}
