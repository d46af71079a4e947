/*
 * Fills a caller-supplied LayoutContainer with layout and container ids, tag, grid row and column
 * counts and width. The values come from LoadLayoutContainer.sql under assets SQL/LayoutContainer,
 * run with the FilterSet's conditions.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.LayoutContainer;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

public class LayoutContainerDao extends SqlDao {
    public LayoutContainer loadLayoutContainer(FilterSet filterSet, LayoutContainer layoutContainer) {
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "LayoutContainer"}, "LoadLayoutContainer.sql"));

        qb.params.addFromFilterSet(filterSet);
        final CursorWrapper cursor = getDatabase().getWrappedCursor(qb);
        // Every row writes into the same object, so with several rows the last one wins; with
        // none, the object is returned unchanged.
        while (cursor.moveToFirstOrNext()) {
            layoutContainer.setLayoutId(cursor.getIntByName("LAYOUT_ID"));
            layoutContainer.setContainerId(cursor.getIntByName("CONTAINER_ID"));
            layoutContainer.setContainerTag(cursor.getStringByName("CONTAINER_TAG"));
            layoutContainer.setRowsQty(cursor.getIntByName("ROWS_QTY"));
            layoutContainer.setColumnsQty(cursor.getIntByName("COLUMNS_QTY"));
            layoutContainer.setContainerWidth(cursor.getIntByName("CONTAINER_WIDTH"));
        }
        cursor.close();

        return layoutContainer;
    }
}
