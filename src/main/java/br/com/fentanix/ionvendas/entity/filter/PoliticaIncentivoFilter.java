/*
 * Creates incentive-policy query criteria as typed FilterItem objects, one factory per criterion.
 * Each factory builds an Integer, String or Boolean filter, binds its value through
 * withAliasAndValue and returns it for the caller to combine. Except for the two-argument
 * FILTER_VALUE, every factory uses its criterion name as the alias. The calls share no state and
 * can be made in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.BooleanFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

public class PoliticaIncentivoFilter extends SqlBuilder {

    public static FilterItem CODCLI(Integer codcli) {
        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue("CODCLI", codcli);

        return filter;
    }

    /**
     * CODDISTRIB and CODFILIAL are string codes and go through StringFilter, while the numeric
     * codes in this class use IntegerFilter with boxed Integers, so a null value is passed on
     * unchanged.
     */
    public static FilterItem CODDISTRIB(String codDistrib) {
        StringFilter filter = new StringFilter("CODDISTRIB");
        filter.withAliasAndValue("CODDISTRIB", codDistrib);

        return filter;
    }

    public static FilterItem CODFILIAL(String codFilial) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", codFilial);

        return filter;
    }

    public static FilterItem CODINCENTIVO(Integer codIncentivo) {
        IntegerFilter filter = new IntegerFilter("CODINCENTIVO");
        filter.withAliasAndValue("CODINCENTIVO", codIncentivo);

        return filter;
    }

    public static FilterItem CODPLPAG(Integer codplpag) {
        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue("CODPLPAG", codplpag);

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

    public static FilterItem CODSEGMENTO(Integer codsegmento) {
        IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
        filter.withAliasAndValue("CODSEGMENTO", codsegmento);

        return filter;
    }

    public static FilterItem CODSUPERVISOR(Integer codsupervisor) {
        IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue("CODSUPERVISOR", codsupervisor);

        return filter;
    }

    public static FilterItem CODTABVENDA(Integer codtabvenda) {
        IntegerFilter filter = new IntegerFilter("CODTABVENDA");
        filter.withAliasAndValue("CODTABVENDA", codtabvenda);

        return filter;
    }

    public static FilterItem CODVENDEDOR(Integer codvendedor) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", codvendedor);

        return filter;
    }

    public static FilterItem DESCRICAO(String descricao) {
        StringFilter filter = new StringFilter("DESCRICAO");
        filter.withAliasAndValue("DESCRICAO", descricao);

        return filter;
    }

    /**
     * Takes a boxed Boolean, so null can be handed to the filter besides true and false, unlike
     * the primitive flags in the plain policy criteria.
     */
    public static FilterItem FILTER_ATENDIDA(Boolean atendida) {
        BooleanFilter filter = new BooleanFilter("FILTER_ATENDIDA");
        filter.withAliasAndValue("FILTER_ATENDIDA", atendida);

        return filter;
    }

    /**
     * A generic numeric criterion whose name does not tie it to a column; the caller's query
     * decides what FILTER_NUMBER matches.
     */
    public static FilterItem FILTER_NUMBER(Integer number) {
        IntegerFilter filter = new IntegerFilter("FILTER_NUMBER");
        filter.withAliasAndValue("FILTER_NUMBER", number);

        return filter;
    }

    public static FilterItem FILTER_POLITICA(Boolean politica) {
        BooleanFilter filter = new BooleanFilter("FILTER_POLITICA");
        filter.withAliasAndValue("FILTER_POLITICA", politica);

        return filter;
    }

    /**
     * Forwards with the alias FILTER_VALUE, so FILTER_VALUE("abc") and
     * FILTER_VALUE("FILTER_VALUE", "abc") build equivalent filters.
     */
    public static FilterItem FILTER_VALUE(String value) {
        return FILTER_VALUE("FILTER_VALUE", value);
    }

    public static FilterItem NUMREGIAO(Integer numregiao) {
        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue("NUMREGIAO", numregiao);

        return filter;
    }

    public static FilterItem PEDIDO_ID(String pedidoId) {
        StringFilter filter = new StringFilter("PEDIDO_ID");
        filter.withAliasAndValue("PEDIDO_ID", pedidoId);

        return filter;
    }

    /**
     * The filter name stays FILTER_VALUE whatever alias is given, and only the alias varies. For
     * example, FILTER_VALUE("DESCRICAO", "abc") yields a StringFilter named FILTER_VALUE with
     * alias DESCRICAO and value abc. It is the only factory in this class that lets the caller
     * choose the alias.
     */
    public static FilterItem FILTER_VALUE(String alias, String value) {
        StringFilter filter = new StringFilter("FILTER_VALUE");
        filter.withAliasAndValue(alias, value);

        return filter;
    }
}
