/*
 * Supplies static factories that each create one typed filter item (integer, long, date, boolean
 * or string) for one named query parameter and return it as a FilterItem for the caller to hand on
 * to query building. Every factory here builds its filter from a name alone and binds the value
 * under an alias spelled the same as that name, so a query must refer to that exact text. The
 * class holds no state, so factories can be called in any order and each call returns a new
 * filter.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.BooleanFilter;
import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.LongFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

/**
* The PedidoFilter class is responsible for generating SQL filter statements
* for querying Pedido objects from the database.
*
* It  extends the SqlBuilder class and
* uses various filter items to build the SQL query.
*/
public class PedidoFilter extends SqlBuilder {

    /**
     * The Integer is boxed, so a caller may pass null; the value is bound as given, with no check
     * or default applied here.
     */
    public static FilterItem CODVENDEDOR(Integer value) {
        IntegerFilter filter = new IntegerFilter("CODVENDEDOR");
        filter.withAliasAndValue("CODVENDEDOR", value);
        return filter;
    }

    public static FilterItem CONDVENDA(Integer value) {
        IntegerFilter filter = new IntegerFilter("CONDVENDA");
        filter.withAliasAndValue("CONDVENDA", value);
        return filter;
    }

    /**
     * DATA, DTINICIO and DTFIM are three separate DateFilter names, so a start bound and an end
     * bound reach the query as two independent items rather than as one range.
     */
    public static FilterItem DATA(Date dt) {
        DateFilter filter = new DateFilter("DATA");
        filter.withAliasAndValue("DATA", dt);
        return filter;
    }
    
    /**
     * Takes a boxed Boolean, while FILTER_CLIENTE takes a primitive boolean. A caller can pass
     * null here, but FILTER_CLIENTE always receives true or false.
     */
    public static FilterItem CONSIDERAR_POLITICAS(Boolean CONSIDERAR_POLITICAS) {
        BooleanFilter filter = new BooleanFilter("CONSIDERAR_POLITICAS");
        filter.withAliasAndValue("CONSIDERAR_POLITICAS", CONSIDERAR_POLITICAS);

        return filter;
    }

    public static FilterItem DTFIM(Date dt) {
        DateFilter filter = new DateFilter("DTFIM");
        filter.withAliasAndValue("DTFIM", dt);
        return filter;
    }

    public static FilterItem DTINICIO(Date dt) {
        DateFilter filter = new DateFilter("DTINICIO");
        filter.withAliasAndValue("DTINICIO", dt);
        return filter;
    }

    /**
     * Despite the date-like name, the value is a String bound through a StringFilter, so the
     * caller must supply it already formatted; no Date conversion happens here.
     */
    public static FilterItem DTMIN_PARA_PEDIDO_BNF(String value) {
        StringFilter filter = new StringFilter("DTMIN_PARA_PEDIDO_BNF");
        filter.withAliasAndValue("DTMIN_PARA_PEDIDO_BNF", value);
        return filter;
    }

    public static FilterItem FILTER_CLIENTE(boolean value) {
        BooleanFilter filter = new BooleanFilter("FILTER_CLIENTE");
        filter.withAliasAndValue("FILTER_CLIENTE", value);
        return filter;
    }

    /**
     * A day count bound as an Integer, separate from DTMIN_PARA_PEDIDO_BNF, which carries a string
     * value instead.
     */
    public static FilterItem IONV_PED_NUM_DIAS_PEDIDO_BNF(Integer value) {
        IntegerFilter filter = new IntegerFilter("IONV_PED_NUM_DIAS_PEDIDO_BNF");
        filter.withAliasAndValue("IONV_PED_NUM_DIAS_PEDIDO_BNF", value);
        return filter;
    }

    public static FilterItem MODO_TOTALIZAR_PEDIDO(Integer value) {
        IntegerFilter filter = new IntegerFilter("MODO_TOTALIZAR_PEDIDO");
        filter.withAliasAndValue("MODO_TOTALIZAR_PEDIDO", value);
        return filter;
    }

    /**
     * The method name differs from the filter: both the column name and the alias are
     * NUM_CASAS_DECIMAIS. A query therefore sees that shorter name, not the method name.
     */
    public static FilterItem NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM(Integer value) {
        IntegerFilter filter = new IntegerFilter("NUM_CASAS_DECIMAIS");
        filter.withAliasAndValue("NUM_CASAS_DECIMAIS", value);
        return filter;
    }

    /**
     * Uses a LongFilter, unlike the Integer-based code filters above, so order numbers beyond the
     * int range can be passed.
     */
    public static FilterItem NUMPEDIDO(Long NUMPEDIDO) {
        LongFilter filter = new LongFilter("NUMPEDIDO");
        filter.withAliasAndValue("NUMPEDIDO", NUMPEDIDO);

        return filter;
    }

    public static FilterItem ORIGEMPED(String origem_ped) {
        StringFilter filter = new StringFilter("ORIGEMPED");
        filter.withAliasAndValue("ORIGEMPED", origem_ped);
        return filter;
    }

    public static FilterItem PEDIDO_ID(String PEDIDO_ID) {
        StringFilter filter = new StringFilter("PEDIDO_ID");
        filter.withAliasAndValue("PEDIDO_ID", PEDIDO_ID);

        return filter;
    }

     /**
      * A separate string parameter from PEDIDO_ID, bound under its own PEDIDO_ID_TV1 alias, so
      * both can be supplied in the same query.
      */
     public static FilterItem PEDIDO_ID_TV1(String value) {
        StringFilter filter = new StringFilter("PEDIDO_ID_TV1");
        filter.withAliasAndValue("PEDIDO_ID_TV1", value);
        return filter;
    }

    public static FilterItem POSICAO_DMS(Boolean POSICAO_DMS) {
        BooleanFilter filter = new BooleanFilter("POSICAO_DMS");
        filter.withAliasAndValue("POSICAO_DMS", POSICAO_DMS);

        return filter;
    }

    public static FilterItem SOMENTE_PEDIDOS_DO_DIA(Boolean SOMENTE_PEDIDOS_DO_DIA) {
        BooleanFilter filter = new BooleanFilter("SOMENTE_PEDIDOS_DO_DIA");
        filter.withAliasAndValue("SOMENTE_PEDIDOS_DO_DIA", SOMENTE_PEDIDOS_DO_DIA);

        return filter;
    }

    public static FilterItem SOMENTE_PEDIDOS_RCA(Boolean SOMENTE_PEDIDOS_RCA) {
        BooleanFilter filter = new BooleanFilter("SOMENTE_PEDIDOS_RCA");
        filter.withAliasAndValue("SOMENTE_PEDIDOS_RCA", SOMENTE_PEDIDOS_RCA);

        return filter;
    }

    /**
     * The parameter is named posicao, but it is bound under the STATUS alias.
     */
    public static FilterItem STATUS(String posicao) {
        StringFilter filter = new StringFilter("STATUS");
        filter.withAliasAndValue("STATUS", posicao);
        return filter;
    }

    public static FilterItem UTILIZA_PLPAG_MEDICAMENTO(Boolean UTILIZA_PLPAG_MEDICAMENTO) {
        BooleanFilter filter = new BooleanFilter("UTILIZA_PLPAG_MEDICAMENTO");
        filter.withAliasAndValue("UTILIZA_PLPAG_MEDICAMENTO", UTILIZA_PLPAG_MEDICAMENTO);

        return filter;
    }

    /**
     * A generic string bound under the alias VALUE, with no column meaning attached here.
     */
    public static FilterItem VALUE(String value) {
        StringFilter filter = new StringFilter("VALUE");
        filter.withAliasAndValue("VALUE", value);
        return filter;
    }

}
