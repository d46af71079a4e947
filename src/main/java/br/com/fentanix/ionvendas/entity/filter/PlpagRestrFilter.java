package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
 * The PlpagRestrFilter class is responsible for generating SQL filter statements
 * for querying PlpagRestr objects from the database.
 *
 * It extends the SqlBuilder class and uses various filter items to build the SQL query.
 */
public class PlpagRestrFilter extends SqlBuilder {

    /**
     * The one-argument overloads delegate with the column name as the alias. Call the two-argument
     * form to bind the same column under another alias.
     */
    public static FilterItem CODPLPAG(Integer codPlpag) {
        return CODPLPAG("CODPLPAG", codPlpag);
    }

    public static FilterItem CODRESTRICAO(Integer codRestricao) {
        return CODRESTRICAO("CODRESTRICAO", codRestricao);
    }

    public static FilterItem TIPORESTRICAO(String tipoRestricao) {
        return TIPORESTRICAO("TIPORESTRICAO", tipoRestricao);
    }

    public static FilterItem CODPLPAG(String alias, Integer codPlpag) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue(alias, codPlpag);
        return filter;
    }

    public static FilterItem CODRESTRICAO(String alias, Integer codRestricao) {
        IntegerFilter filter = new IntegerFilter("CODRESTRICAO");
        filter.withAliasAndValue(alias, codRestricao);
        return filter;
    }

    /**
     * The restriction type is matched as a String through StringFilter, while CODRESTRICAO is an
     * Integer.
     */
    public static FilterItem TIPORESTRICAO(String alias, String tipoRestricao) {
        StringFilter filter = new StringFilter("TIPORESTRICAO");
        filter.withAliasAndValue(alias, tipoRestricao);
        return filter;
    }
}
