/*
 * Three static factories each build one filter item with both column and alias argument fixed to
 * the column name: CODCOB (String), CODPLPAG (Integer) and TIPOVENDABNF (Boolean). There are no
 * two-argument overloads.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class CobrancaPlpagFilter extends SqlBuilder {

    public static FilterItem CODCOB(String codcob){
        StringFilter item = new StringFilter("CODCOB");
        item.withAliasAndValue("CODCOB", codcob);
        return item;
    }

    public static FilterItem CODPLPAG(Integer codplpag){
        IntegerFilter item = new IntegerFilter("CODPLPAG");
        item.withAliasAndValue("CODPLPAG", codplpag);
        return item;
    }

    /**
     * The Boolean may be null and is passed unchanged to the BooleanFilter.
     */
    public static FilterItem TIPOVENDABNF(Boolean tipoVendaBnf) {
        BooleanFilter item = new BooleanFilter("TIPOVENDABNF");
        item.withAliasAndValue("TIPOVENDABNF", tipoVendaBnf);
        return item;
    }

}
