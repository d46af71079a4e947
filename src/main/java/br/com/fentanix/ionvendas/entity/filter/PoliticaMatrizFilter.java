/*
 * Builds matrix-policy query criteria as typed FilterItem objects: each factory creates one
 * Integer or String filter whose name and alias are the same fixed string, binds the caller's
 * value and returns it. The calls are independent and can be made in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class PoliticaMatrizFilter extends SqlBuilder {

    /**
     * The numeric criteria here all take boxed Integers, so a null value reaches IntegerFilter
     * unchanged instead of failing on unboxing.
     */
    public static FilterItem CODCATEGORIA(Integer codcategoria) {
        IntegerFilter filter = new IntegerFilter("CODCATEGORIA");
        filter.withAliasAndValue("CODCATEGORIA", codcategoria);

        return filter;
    }

    public static FilterItem CODCIDADE(Integer codcidade) {
        IntegerFilter filter = new IntegerFilter("CODCIDADE");
        filter.withAliasAndValue("CODCIDADE", codcidade);

        return filter;
    }

    public static FilterItem CODCLI(Integer codcli) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue("CODCLI", codcli);

        return filter;
    }

    /**
     * CODFILIAL and ESTADO are the only string criteria in this class and use StringFilter; every
     * other factory builds an IntegerFilter.
     */
    public static FilterItem CODFILIAL(String codfilial) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", codfilial);

        return filter;
    }

    public static FilterItem CODFORNEC(Integer codfornec) {
        IntegerFilter filter = new IntegerFilter("CODFORNEC");
        filter.withAliasAndValue("CODFORNEC", codfornec);

        return filter;
    }

    public static FilterItem CODPROD(Integer codprod) {
        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue("CODPROD", codprod);

        return filter;
    }

    public static FilterItem CODRAMOATIV(Integer codramoativ) {
        IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
        filter.withAliasAndValue("CODRAMOATIV", codramoativ);

        return filter;
    }

    public static FilterItem CODREDE(Integer codrede) {
        IntegerFilter filter = new IntegerFilter("CODREDE");
        filter.withAliasAndValue("CODREDE", codrede);

        return filter;
    }

    public static FilterItem CODSUPERVISOR(Integer codsupervisor) {
        IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue("CODSUPERVISOR", codsupervisor);

        return filter;
    }

    public static FilterItem CODVENDEDOR(Integer codvendedor) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", codvendedor);

        return filter;
    }

    public static FilterItem ESTADO(String estado) {
        StringFilter filter = new StringFilter("ESTADO");
        filter.withAliasAndValue("ESTADO", estado);

        return filter;
    }
}
