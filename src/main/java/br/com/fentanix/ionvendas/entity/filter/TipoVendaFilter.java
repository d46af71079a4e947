package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;

/**
 * Here the alias-taking overload differs from the sibling classes in how the column name is
 * chosen.
 */
public class TipoVendaFilter extends SqlBuilder {
    public static FilterItem TIPOVENDA(Integer value) {
        return TIPOVENDA("TIPOVENDA", value);
    }
    /**
     * The alias is used as the column name as well as the alias. A custom alias therefore also
     * changes the column the filter targets.
     */
    public static FilterItem TIPOVENDA(String alias, Integer value) {
        var filter = new IntegerFilter(alias);
        filter.withAliasAndValue(alias, value);
        return filter;
    }
}
