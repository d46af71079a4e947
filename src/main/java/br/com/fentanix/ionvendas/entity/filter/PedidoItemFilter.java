/*
 * Builds filter items for item-level query parameters. Each filter is constructed with the table
 * name in TABLE_NAME as well as a column name, unlike factories that pass a name only. COMPANY_ID,
 * CUSTOMER_ID, NUMERO and USER_ID each have two overloads: the one-argument form forwards to the
 * two-argument form with the column name as alias, and the two-argument form lets a caller bind
 * that column under another alias. The remaining factories fix the alias to the column name.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

/**
* The PedidoItemFilter class is responsible for generating SQL filter statements
* for querying PedidoItem objects from the database.
*
* It  extends the SqlBuilder class and
* uses various filter items to build the SQL query.
*/

public class PedidoItemFilter extends SqlBuilder  {

    /**
     * Read on every factory call. Because it is static and not final, reassigning it changes the
     * table used by all later calls, in this class and in any subclass.
     */
    protected static String TABLE_NAME = "ION$PEDIDOS_ITEMS_TEMP";

    /**
     * Delegates with the column name as alias. For example, COMPANY_ID(5) becomes
     * COMPANY_ID("COMPANY_ID", 5).
     */
    public static FilterItem COMPANY_ID(Integer value) {
        return COMPANY_ID("COMPANY_ID", value);
    }

    public static FilterItem CUSTOMER_ID(Integer value) {
        return CUSTOMER_ID("CUSTOMER_ID", value);
    }

    /**
     * The column stays COMPANY_ID on TABLE_NAME while the alias varies, so the same column can be
     * bound twice under different aliases.
     */
    public static FilterItem COMPANY_ID(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "COMPANY_ID");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem CUSTOMER_ID(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CUSTOMER_ID");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    /**
     * FILTER_CAMPANHA and FILTER_OFERTA_DINAMICA take a boxed Boolean and so accept null. The
     * other FILTER_ flags take a primitive boolean, which is always true or false.
     */
    public static FilterItem FILTER_CAMPANHA(Boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CAMPANHA");
        filter.withAliasAndValue("FILTER_CAMPANHA", value);
        return filter;
    }

    public static FilterItem FILTER_CODIGO_PRODUTO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_CODIGO_PRODUTO");
        filter.withAliasAndValue("FILTER_CODIGO_PRODUTO", value);
        return filter;
    }

    public static FilterItem FILTER_DESCRICAO(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_DESCRICAO");
        filter.withAliasAndValue("FILTER_DESCRICAO", value);
        return filter;
    }

    public static FilterItem FILTER_EMBALAGEM(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_EMBALAGEM");
        filter.withAliasAndValue("FILTER_EMBALAGEM", value);
        return filter;
    }

    public static FilterItem FILTER_OFERTA_DINAMICA(Boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_OFERTA_DINAMICA");
        filter.withAliasAndValue("FILTER_OFERTA_DINAMICA", value);
        return filter;
    }

    public static FilterItem FILTER_PRECO_TABELA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_PRECO_TABELA");
        filter.withAliasAndValue("FILTER_PRECO_TABELA", value);
        return filter;
    }

    public static FilterItem FILTER_PRECO_VENDA(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_PRECO_VENDA");
        filter.withAliasAndValue("FILTER_PRECO_VENDA", value);
        return filter;
    }

    public static FilterItem FILTER_UNIDADE(boolean value) {
        BooleanFilter filter = new BooleanFilter(TABLE_NAME, "FILTER_UNIDADE");
        filter.withAliasAndValue("FILTER_UNIDADE", value);
        return filter;
    }

    /**
     * The only string filter in this class, bound under FILTER_VALUE. It stands beside the boolean
     * FILTER_ flags.
     */
    public static FilterItem FILTER_VALUE(String value) {
        StringFilter filter = new StringFilter(TABLE_NAME, "FILTER_VALUE");
        filter.withAliasAndValue("FILTER_VALUE", value);
        return filter;
    }

    public static FilterItem NUMERO(Long value) {
        return NUMERO("NUMERO", value);
    }

    /**
     * Takes a primitive int, so an ordering value is always supplied; what each number selects is
     * decided wherever the query reads ORDER_BY.
     */
    public static FilterItem ORDER_BY(int value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "ORDER_BY");
        filter.withAliasAndValue("ORDER_BY", value);
        return filter;
    }

    public static FilterItem USER_ID(Integer value) {
        return USER_ID("USER_ID", value);
    }

    /**
     * Binds a Long through a LongFilter on the NUMERO column; the one-argument NUMERO above
     * forwards here with alias NUMERO.
     */
    public static FilterItem NUMERO(String alias, Long value) {
        LongFilter filter = new LongFilter(TABLE_NAME, "NUMERO");
        filter.withAliasAndValue(alias, value);
        return filter;
    }

    public static FilterItem USER_ID(String alias, Integer value) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "USER_ID");
        filter.withAliasAndValue(alias, value);
        return filter;
    }


}
