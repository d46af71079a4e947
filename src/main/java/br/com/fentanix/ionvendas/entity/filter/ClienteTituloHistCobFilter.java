/*
 * Static factories build filter items for three columns: NUMDUPLIC (Integer), NUMPARCELA (String)
 * and NUMTRANSACAO (Long). Each one-argument form forwards to its two-argument overload, passing
 * the column name as the table argument.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.StringFilter;

public class ClienteTituloHistCobFilter extends SqlBuilder {

    /**
     * NUMDUPLIC(10) becomes an IntegerFilter "NUMDUPLIC" with alias argument "NUMDUPLIC" and value
     * 10.
     */
    public static FilterItem NUMDUPLIC(Integer data){
        return NUMDUPLIC("NUMDUPLIC", data);
    }

    public static FilterItem NUMPARCELA(String data){
        return NUMPARCELA("NUMPARCELA", data);
    }

    public static FilterItem NUMTRANSACAO(Long data){
        return NUMTRANSACAO("NUMTRANSACAO", data);
    }

    /**
     * The two-argument form keeps the column name fixed and lets the caller supply the table
     * argument.
     */
    public static FilterItem NUMDUPLIC(String table, Integer data){
        IntegerFilter item = new IntegerFilter("NUMDUPLIC");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem NUMPARCELA(String table, String data){
        StringFilter item = new StringFilter("NUMPARCELA");
        item.withAliasAndValue(table, data);
        return item;
    }

    public static FilterItem NUMTRANSACAO(String table, Long data){
        LongFilter item = new LongFilter("NUMTRANSACAO");
        item.withAliasAndValue(table, data);
        return item;
    }

}
