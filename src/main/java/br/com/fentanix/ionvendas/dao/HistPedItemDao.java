/*
 * Inserts one order-history item row, binding the item's order number, product, sequence, quantity
 * and prices into SQL text read from the assets.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.HistPedItem;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.ColumnValue;
import app.database.QueryBuilder;

public class HistPedItemDao extends SqlDao {

    public void insertHistPedItem(HistPedItem hpi){
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "HistpedItem"}, "InsertHistpedItem.sql"));
        // The order number is bound as a NUMBER column value, while the remaining fields go
        // through the legacy bind helpers.
        query.params.addColumn(":numpedido", ColumnValue.ColumnType.NUMBER, hpi.getNumpedido());
        query.bindIntLegacy(":codprod", hpi.getCodprod());
        query.bindIntLegacy(":sequencia", hpi.getSequencia());
        query.bindDoubleLegacy(":qt", hpi.getQt());
        query.bindDoubleLegacy(":pvenda", hpi.getPvenda());
        query.bindDoubleLegacy(":ptabela", hpi.getPtabela());
        query.execute();
    }
}
