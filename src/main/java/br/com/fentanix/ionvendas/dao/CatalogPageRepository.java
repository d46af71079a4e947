/*
 * Reads catalog pages from the local database, using SQL text loaded from the
 * SQL/Catalog/Sections/Pages asset folder and binding the catalog and section ids by name. Both
 * query methods build their objects through one shared row mapper and close the cursor before
 * returning.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.CatalogPage;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CatalogPageRepository extends SqlDao {

    /**
     * Maps the current cursor row to a page. The catalog and section ids come from the caller's
     * arguments, not from columns, so they always match the filter used in the query.
     */
    private CatalogPage toCatalogPage(CursorWrapper cursor, String catalogId, String secaoId) {
        return new CatalogPage(
                cursor.getStringByName("page_id"),
                cursor.getStringByName("resource_id"),
                cursor.getDateByName("creation_date"),
                cursor.getIntByName("sequence"),
                catalogId,
                secaoId
        );
    }

    public List<CatalogPage> listCatalogPages(String catalogId, String sectionId,  Integer limit) {
        ArrayList<CatalogPage> pages = new ArrayList<CatalogPage>();

        QueryBuilder qb = getDatabase().createQuery();

        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Catalog", "Sections", "Pages"}, "List.sql"));
        // A null, zero or negative limit leaves the query unbounded. For example, limit 5 appends
        // " LIMIT 5" to the asset SQL.
        if (limit!=null && limit > 0) {
            qb.setSql(qb.getSql() + " LIMIT " + limit);
        }
        qb.bindString("catalogId", catalogId);
        qb.bindString("sectionId", sectionId);

        CursorWrapper cursor = getDatabase().getWrappedCursor( qb );

        // Position is the 0-based index in result order, so the third row returned gets position
        // 2.
        int idx = 0;
        while (cursor.moveToFirstOrNext()) {
            CatalogPage page = toCatalogPage(cursor, catalogId, sectionId);
            page.setPosition(idx);
            pages.add(page);
            idx++;
        }
        cursor.close();

        return pages;
    }

    public CatalogPage loadCatalogPage(String catalogId, String sectionId, String pageId) {
        CatalogPage ret = null;

        QueryBuilder qb = getDatabase().createQuery();

        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "Catalog", "Sections", "Pages"}, "Load.sql"));
        qb.bindString("catalogId", catalogId);
        qb.bindString("sectionId", sectionId);
        qb.bindString("pageId", pageId);

        CursorWrapper cursor = getDatabase().getWrappedCursor( qb );

        // If several rows match, each one overwrites the previous, so the last row wins. With no
        // match the method returns null.
        while (cursor.moveToFirstOrNext()) {
            ret = toCatalogPage(cursor, catalogId, sectionId);
        }

        cursor.close();

        return ret;
    }
}
