/*
 * Static factories build filter items for CODCLI (Integer) and CODCOB (String). Each one-argument
 * form forwards to its two-argument overload, passing the column name as the table argument.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class CobrancaClienteFilter extends SqlBuilder {

    public static FilterItem CODCLI(Integer data){
        return CODCLI("CODCLI", data);
    }

    public static FilterItem CODCOB(String data){
        return CODCOB("CODCOB", data);
    }

    /**
     * Creates a new IntegerFilter on each call; the value may be null, because no check is made
     * here.
     */
    public static FilterItem CODCLI(String table, Integer data){
        IntegerFilter item = new IntegerFilter("CODCLI");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CODCOB(String table, String data){
        StringFilter item = new StringFilter("CODCOB");
        item.withAliasAndValue(table, data);
        return item;
    }

}
