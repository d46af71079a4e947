/*
 * Static factories build one filter item per column (CODCLI, CODREFCOM, CONTATO, EMPRESA,
 * TELEFONE). Each one-argument form forwards to its two-argument overload and passes the column
 * name as the table argument. The two-argument form creates an IntegerFilter or StringFilter,
 * according to the value type, and sets alias and value.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class ClienteRefcomFilter extends SqlBuilder {

    /**
     * Forwards with the column name as the alias argument. CODCLI(7) becomes an IntegerFilter
     * "CODCLI" with alias argument "CODCLI" and value 7.
     */
    public static FilterItem CODCLI(Integer data){
        return CODCLI("CODCLI", data);
    }

    public static FilterItem CODREFCOM(Integer data){
        return CODREFCOM("CODREFCOM", data);
    }

    public static FilterItem CONTATO(String data){
        return CONTATO("CONTATO", data);
    }

    public static FilterItem EMPRESA(String data){
        return EMPRESA("EMPRESA", data);
    }

    public static FilterItem TELEFONE(String data){
        return TELEFONE("TELEFONE", data);
    }

    /**
     * Lets the caller choose the table argument while the column name stays "CODCLI". A new
     * IntegerFilter is returned on every call.
     */
    public static FilterItem CODCLI(String table, Integer data){
        IntegerFilter item = new IntegerFilter("CODCLI");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem CODREFCOM(String table, Integer data){
        IntegerFilter item = new IntegerFilter("CODREFCOM");
        item.withAliasAndValue(table, data);
        return item;
    }

    /**
     * The String value, null included, is passed unchanged to the StringFilter.
     */
    public static FilterItem CONTATO(String table, String data){
        StringFilter item = new StringFilter("CONTATO");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem EMPRESA(String table, String data){
        StringFilter item = new StringFilter("EMPRESA");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem TELEFONE(String table, String data){
        StringFilter item = new StringFilter("TELEFONE");
        item.withAliasAndValue(table, data);
        return item;
    }

}
