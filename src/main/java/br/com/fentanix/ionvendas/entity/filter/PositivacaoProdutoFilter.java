/*
 * Builds product-coverage query criteria as typed FilterItem objects. The one-argument factories
 * forward to alias overloads, passing the criterion name as the alias. Each overload creates a
 * String, Integer or Date filter and binds the value through withAliasAndValue. The calls share no
 * state and can be made in any order.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.SqlBuilder;
import app.query.FilterItem;
import app.query.DateFilter;
import app.query.IntegerFilter;
import app.query.StringFilter;

import java.util.Date;

public class PositivacaoProdutoFilter extends SqlBuilder {

    /**
     * Every one-argument factory follows this pattern. For example, CODPROD(10) calls
     * CODPROD("CODPROD", 10) and yields an IntegerFilter named CODPROD with alias CODPROD and
     * value 10.
     */
    public static FilterItem CODEMBALAGEM(String codEmbalagem) {
        return CODEMBALAGEM("CODEMBALAGEM", codEmbalagem);
    }

    public static FilterItem CODFILIAL(String codFilial) {
        return CODFILIAL("CODFILIAL", codFilial);
    }

    public static FilterItem CODPROD(Integer codProduto) {
        return CODPROD("CODPROD", codProduto);
    }

    public static FilterItem CODVENDEDOR(Integer codvendedor) {
        return CODVENDEDOR("CODVENDEDOR", codvendedor);
    }

    public static FilterItem DATA_POSITIVACAO(Date dataPositivacao) {
        return DATA_POSITIVACAO("DATA_POSITIVACAO", dataPositivacao);
    }

    public static FilterItem PERIODO_ID(String periodoId) {
        return PERIODO_ID("PERIODO_ID", periodoId);
    }

    public static FilterItem ULTIMA_POSITIVACAO(Date ultimaPositivacao) {
        return ULTIMA_POSITIVACAO("ULTIMA_POSITIVACAO", ultimaPositivacao);
    }

    /**
     * The packaging code is a String, so it goes through StringFilter, as do CODFILIAL and
     * PERIODO_ID.
     */
    public static FilterItem CODEMBALAGEM(String alias, String codEmbalagem) {
        StringFilter filter = new StringFilter("CODEMBALAGEM");
        filter.withAliasAndValue(alias, codEmbalagem);

        return filter;
    }

    public static FilterItem CODFILIAL(String alias, String codFilial) {
        StringFilter filter = new StringFilter("CODFILIAL");
        filter.withAliasAndValue(alias, codFilial);

        return filter;
    }

    /**
     * The alias comes from the caller while the name stays CODPROD. For example, CODPROD("P", 10)
     * keeps the name but binds 10 under alias P.
     */
    public static FilterItem CODPROD(String alias, Integer codProduto) {
        IntegerFilter filter = new IntegerFilter("CODPROD");
        filter.withAliasAndValue(alias, codProduto);

        return filter;
    }

    public static FilterItem CODVENDEDOR(String alias, Integer codvendedor) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue(alias, codvendedor);

        return filter;
    }

    /**
     * Both date criteria take java.util.Date directly, and each builds its own DateFilter with no
     * check between the two values.
     */
    public static FilterItem DATA_POSITIVACAO(String alias, Date dataPositivacao) {
        DateFilter filter = new DateFilter("DATA_POSITIVACAO");
        filter.withAliasAndValue(alias, dataPositivacao);

        return filter;
    }

    public static FilterItem PERIODO_ID(String alias, String periodoId) {
        StringFilter filter = new StringFilter("PERIODO_ID");
        filter.withAliasAndValue(alias, periodoId);

        return filter;
    }

    /**
     * Same shape as DATA_POSITIVACAO but under the name ULTIMA_POSITIVACAO, so the two dates can
     * be filtered independently in one query.
     */
    public static FilterItem ULTIMA_POSITIVACAO(String alias, Date ultimaPositivacao) {
        DateFilter filter = new DateFilter("ULTIMA_POSITIVACAO");
        filter.withAliasAndValue(alias, ultimaPositivacao);

        return filter;
    }
}
