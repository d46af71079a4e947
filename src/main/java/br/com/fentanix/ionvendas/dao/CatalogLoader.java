/*
 * Loads catalog rows from the List.sql asset into Catalog objects, and findCatalog reuses
 * searchCatalogs with only an id and keeps the first row it gets.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Catalog;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class CatalogLoader extends SqlDao {

    /**
     * The id and search text are bound as strings, and so is the flag, which is sent as "Y" or
     * "N". How a null id or null search text narrows the rows is up to the SQL asset. The method
     * returns an empty list, never null, when nothing matches.
     */
    public List<Catalog> searchCatalogs(String id, String search, boolean onlyValids) {
        var catalogs = new ArrayList<Catalog>();
        var q = this.getDatabase().createQuery();
        q.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Catalog"}, "List.sql"));
        q.bindStringLegacy("id", id);
        q.bindStringLegacy("search", search);
        q.bindStringLegacy("onlyValids", onlyValids ? "Y" : "N");
        var cursor = this.getDatabase().getWrappedCursor(q);
        // The finally block closes the cursor even when reading a column throws partway through
        // the rows.
        try {
        while (cursor.moveToFirstOrNext()) {
            catalogs.add(new Catalog(cursor.getStringByName("catalog_Id"),
                                     cursor.getStringByName("name"),
                                     cursor.getStringByName("description"),
                                     cursor.getDateOrNullByName("validity_start"),
                                     cursor.getDateOrNullByName("validity_finish"),
                                     cursor.getStringByName("type"),
                                     cursor.getStringByName("resource_id"),
                                     cursor.getDateByName("creation_date"),
                                     cursor.getIntByName("count_itens")));
        }
        } finally {
            cursor.close();
        }
        return catalogs;
    }

    public Catalog findCatalog(String id) {
        // Searches by id alone, with the flag sent as "N". If several rows come back, only the
        // first in query order is returned; with none, the result is null.
        var catalogs = searchCatalogs(id, null, false);
        return catalogs.isEmpty() ? null : catalogs.get(0);
    }

}
