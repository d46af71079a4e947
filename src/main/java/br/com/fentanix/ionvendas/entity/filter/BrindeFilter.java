/*
 * Builds typed query filter items for gift rule lookups. Each static factory creates a Boolean,
 * Integer, String or Double filter for one name, sets an alias equal to that name along with the
 * value, and returns it. No overload accepts a custom alias. Besides plain columns, the class
 * includes FILTER_-prefixed names and flag items, all built the same way, so how each is used
 * depends only on the query that consumes them.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DoubleFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class BrindeFilter extends SqlBuilder {

    /**
     * A Boolean flag item. A null Boolean is passed through unchanged.
     */
    public static FilterItem APLICA_IMPOSTOPF(Boolean value) {

        BooleanFilter filter = new BooleanFilter("APLICA_IMPOSTOPF");
        filter.withAliasAndValue("APLICA_IMPOSTOPF", value);
        return filter;
    }

    public static FilterItem CODBRINDE(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODBRINDE");
        filter.withAliasAndValue("CODBRINDE", value);
        return filter;
    }

    public static FilterItem CODCLI(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODCLI");
        filter.withAliasAndValue("CODCLI", value);
        return filter;
    }

    public static FilterItem CODEMBALAGEM(String value) {

        StringFilter filter = new StringFilter("CODEMBALAGEM");
        filter.withAliasAndValue("CODEMBALAGEM", value);
        return filter;
    }

    public static FilterItem CODFILIAL(String value) {

        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue("CODFILIAL", value);
        return filter;
    }

    public static FilterItem CODPLPAG(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODPLPAG");
        filter.withAliasAndValue("CODPLPAG", value);
        return filter;
    }

    /**
     * This is the only factory here with a primitive int, so a null product code cannot be passed.
     * The value is boxed before use.
     */
    public static FilterItem CODPROD(int value) {

        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue("CODPROD", value);
        return filter;
    }

    public static FilterItem CODRAMOATIV(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODRAMOATIV");
        filter.withAliasAndValue("CODRAMOATIV", value);
        return filter;
    }

    public static FilterItem CODREDE(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODREDE");
        filter.withAliasAndValue("CODREDE", value);
        return filter;
    }

    /**
     * CODREGRA is an Integer filter built the same way as the other code columns.
     */
    public static FilterItem CODREGRA(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODREGRA");
        filter.withAliasAndValue("CODREGRA", value);
        return filter;
    }

    public static FilterItem CODSEGMENTO(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODSEGMENTO");
        filter.withAliasAndValue("CODSEGMENTO", value);
        return filter;
    }

    public static FilterItem CODSUPERVISOR(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODSUPERVISOR");
        filter.withAliasAndValue("CODSUPERVISOR", value);
        return filter;
    }

    public static FilterItem CODTABVENDA(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODTABVENDA");
        filter.withAliasAndValue("CODTABVENDA", value);
        return filter;
    }

    public static FilterItem CODVENDEDOR(Integer value) {

        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", value);
        return filter;
    }

    /**
     * FAIXA is built as an IntegerFilter, so the value is whole numbers only.
     */
    public static FilterItem FAIXA(Integer value) {

        IntegerFilter filter = new IntegerFilter("FAIXA");
        filter.withAliasAndValue("FAIXA", value);
        return filter;
    }

    /**
     * FILTER_AGRUPAMENTO is an Integer item whose alias repeats its own name.
     */
    public static FilterItem FILTER_AGRUPAMENTO(Integer value) {

        IntegerFilter filter = new IntegerFilter("FILTER_AGRUPAMENTO");
        filter.withAliasAndValue("FILTER_AGRUPAMENTO", value);
        return filter;
    }

    /**
     * FILTER_CODBRINDE takes a String, while CODBRINDE above takes an Integer, so the two are not
     * interchangeable.
     */
    public static FilterItem FILTER_CODBRINDE(String value) {

        StringFilter filter = new StringFilter("FILTER_CODBRINDE");
        filter.withAliasAndValue("FILTER_CODBRINDE", value);
        return filter;
    }

    /**
     * FILTER_VALUE carries free text through a StringFilter.
     */
    public static FilterItem FILTER_VALUE(String value) {

        StringFilter filter = new StringFilter("FILTER_VALUE");
        filter.withAliasAndValue("FILTER_VALUE", value);
        return filter;
    }

    /**
     * LISTAR_POR_EMBALAGEM is a Boolean item. Its alias and name are the same string.
     */
    public static FilterItem LISTAR_POR_EMBALAGEM(Boolean value) {

        BooleanFilter filter = new BooleanFilter("LISTAR_POR_EMBALAGEM");
        filter.withAliasAndValue("LISTAR_POR_EMBALAGEM", value);
        return filter;
    }

    public static FilterItem NUMREGIAO(Integer value) {

        IntegerFilter filter = new IntegerFilter("NUMREGIAO");
        filter.withAliasAndValue("NUMREGIAO", value);
        return filter;
    }

    /**
     * QTDE is the only Double-valued item in this class, allowing fractional quantities.
     */
    public static FilterItem QTDE(Double value) {

        DoubleFilter filter = new DoubleFilter("QTDE");
        filter.withAliasAndValue("QTDE", value);
        return filter;
    }

    /**
     * UTILIZA_EMBALAGEM is a Boolean flag with the same alias-equals-name rule as the others.
     */
    public static FilterItem UTILIZA_EMBALAGEM(Boolean value) {

        BooleanFilter filter = new BooleanFilter("UTILIZA_EMBALAGEM");
        filter.withAliasAndValue("UTILIZA_EMBALAGEM", value);
        return filter;
    }
}
