/*
 * Offers paired factories for four columns. Each one-argument method forwards to its two-argument
 * overload with the column name as alias. The overload builds a typed filter from the column name
 * alone and binds the value under the alias it is given, so one column can appear under different
 * aliases.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * The PlpagClienteFilter class is responsible for generating SQL filter statements
 * for querying PlpagCliente objects from the database.
 *
 * It extends the SqlBuilder class and uses various filter items to build the SQL query.
 */
public class PlpagClienteFilter extends SqlBuilder {

    public static FilterItem CEPCLIENTE(String cep) {
        return CEPCLIENTE("CEPCLIENTE", cep);
    }

    /**
     * Takes a primitive boolean, so this flag is always true or false, never null.
     */
    public static FilterItem CLIENTE_PLPAGNEG(boolean value) {
        return CLIENTE_PLPAGNEG("CLIENTE_PLPAGNEG", value);
    }

    public static FilterItem CODCLI(Integer codcli) {
        return CODCLI("CODCLI", codcli);
    }

    public static FilterItem CODPLPAG(Integer codplpag) {
        return CODPLPAG("CODPLPAG", codplpag);
    }

    /**
     * The value is kept as a String and bound unchanged through a StringFilter.
     */
    public static FilterItem CEPCLIENTE(String alias, String cep) {
        StringFilter filter = new StringFilter("CEPCLIENTE");
        filter.withAliasAndValue(alias, cep);
        return filter;
    }

    public static FilterItem CLIENTE_PLPAGNEG(String alias, boolean value) {
        BooleanFilter filter = new BooleanFilter("CLIENTE_PLPAGNEG");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * CODCLI and CODPLPAG both use IntegerFilter and boxed Integer values, so null reaches
     * withAliasAndValue as given.
     */
    public static FilterItem CODCLI(String alias, Integer codcli) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue(alias, codcli);
        return filter;
    }

    public static FilterItem CODPLPAG(String alias, Integer codplpag) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue(alias, codplpag);
        return filter;
    }
}
