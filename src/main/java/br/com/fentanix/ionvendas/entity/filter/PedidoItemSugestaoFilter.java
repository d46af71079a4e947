package br.com.fentanix.ionvendas.entity.filter;

import app.query.DateFilter;
import app.query.FilterItem;
import app.query.IntegerFilter;
import app.query.SqlBuilder;
import app.query.StringFilter;

import java.util.Date;

/**
 * The PedidoItemSugestaoFilter class is responsible for generating SQL filter statements
 * for querying suggested order items from the database.
 *
 * It  extends the SqlBuilder class and
 * uses various filter items to build the SQL query.
 */
public class PedidoItemSugestaoFilter extends SqlBuilder {

    /**
     * Same table name as in PedidoItemFilter, but a separate field, so changing one does not
     * change the other.
     */
    protected static String TABLE_NAME = "ION$PEDIDOS_ITEMS_TEMP";

    public static FilterItem CODCLI(Integer codcli) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODCLI");
        filter.withAliasAndValue("CODCLI", codcli);

        return filter;
    }

    /**
     * The parameter is named sku but is bound to the CODEMBALAGEM column.
     */
    public static FilterItem CODEMBALAGEM(String sku) {
        StringFilter filter = new StringFilter(TABLE_NAME, "CODEMBALAGEM");
        filter.withAliasAndValue("CODEMBALAGEM", sku);
        return filter;
    }

    public static FilterItem CODPROD(Integer codigo) {
        IntegerFilter filter = new IntegerFilter(TABLE_NAME, "CODPROD");
        filter.withAliasAndValue("CODPROD", codigo);
        return filter;
    }

    /**
     * Qualified with TABLE_NAME like the other factories here, so the date applies to that table's
     * DATA_PEDIDO column.
     */
    public static FilterItem DATA_PEDIDO(Date data) {
        DateFilter filter = new DateFilter(TABLE_NAME, "DATA_PEDIDO");
        filter.withAliasAndValue("DATA_PEDIDO", data);
        return filter;
    }
}
