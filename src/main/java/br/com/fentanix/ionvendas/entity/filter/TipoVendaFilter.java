package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;

/**
 * Here the alias-taking overload chooses the column name the same way as the sibling classes.
 */
public class TipoVendaFilter extends SqlBuilder {
    public static FilterItem TIPOVENDA(Integer value) {
        return TIPOVENDA("TIPOVENDA", value);
    }
    /**
     * The filter always targets the TIPOVENDA column. A custom alias only relabels the value.
     */
    public static FilterItem TIPOVENDA(String alias, Integer value) {
        var filter = new IntegerFilter("TIPOVENDA");
        filter.withAliasAndValue(alias, value);
        return filter;
    }
}
