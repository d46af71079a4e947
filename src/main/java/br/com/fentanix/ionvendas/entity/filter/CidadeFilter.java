/*
 * Creates a new IntegerFilter for CODCIDADE or StringFilter for CODFILIAL on each call, using one
 * fixed string as both name and alias, with no overloads.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class CidadeFilter extends SqlBuilder {

    public static FilterItem CODCIDADE(Integer codcidade){
        IntegerFilter filter = new IntegerFilter("CODCIDADE");
        filter.withAliasAndValue("CODCIDADE", codcidade);
        return filter;
    }

    public static FilterItem CODFILIAL(String codfilial){
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", codfilial);
        return filter;
    }
}
