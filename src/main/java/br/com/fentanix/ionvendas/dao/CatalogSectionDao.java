/*
 * Reads catalog sections using SQL text loaded from the app's assets, binds the catalog id, and
 * maps each result row into a CatalogSection. listSections returns every matching row and can
 * narrow them by a case-insensitive name search spliced into the SQL. loadSection returns one
 * section, or null when nothing matches. Both methods use the same column mapping and parse
 * creation dates with the pattern "yyyy-MM-dd HH:mm:ss".
 */
package br.com.fentanix.ionvendas.dao;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.CatalogResource;
import br.com.fentanix.ionvendas.entity.CatalogSection;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CatalogSectionDao extends SqlDao {

    /**
     * Returns a new list, which is empty when no row matches. The catalog id is copied onto each
     * section from the argument, not read from the row.
     */
    public List<CatalogSection> listSections(String catalogID,String textSearch) {
        List<CatalogSection> sections = new ArrayList<>();
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Catalog", "Sections"}, "List.sql");
        query.setSql(sql);
        query.bindString("catalogId", catalogID);

        // Optional name filter replaces the {params} placeholder of the query
        String filter = "";
        if(!TextUtils.isEmpty(textSearch))
            filter += " AND lower(ics.name) LIKE '%" + textSearch.toLowerCase().replace("'", "''") + "%'";
        // The placeholder is replaced in the SQL read back from the query, and the result is set
        // again. An empty search removes {params} entirely.
        sql = query.getSql().replace("{params}", filter);
        query.setSql(sql);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        while (cursor.moveToFirstOrNext()) {
            CatalogSection section = new CatalogSection();
            section.setSectionId(cursor.getStringByName("section_id"));
            section.setResource(new CatalogResource(cursor.getStringByName("resource_id")));
            section.setName(cursor.getStringByName("name"));
            section.setDescription(cursor.getStringByName("description"));
            section.setStatus(cursor.getStringByName("status"));
            // The stored text is read as a local date-time and converted by toDate() using the
            // default time zone. Text in any other layout makes Joda throw.
            section.setCreationDate(fmt.parseLocalDateTime(cursor.getStringByName("creation_date")).toDate());
            section.setSequence(cursor.getIntByName("sequence"));
            // The count_itens column fills the section's page count.
            section.setCountPages(cursor.getIntByName("count_itens"));
            section.setCatalogID(catalogID);

            sections.add(section);
        }
        cursor.close();
        return sections;
    }

    /**
     * Each row overwrites the previous section, so if several rows match, the last one is
     * returned. If none match, the result is null.
     */
    public CatalogSection loadSection(String catalogId, String sectionId) {
        CatalogSection section = null;
        QueryBuilder query = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "Catalog", "Sections"}, "Load.sql");
        query.setSql(sql);
        query.bindString("catalogId", catalogId);
        query.bindString("sectionId", sectionId);

        CursorWrapper cursor = getDatabase().getWrappedCursor(query);

        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        while (cursor.moveToFirstOrNext()) {
            section = new CatalogSection();
            section.setSectionId(cursor.getStringByName("section_id"));
            section.setResource(new CatalogResource(cursor.getStringByName("resource_id")));
            section.setName(cursor.getStringByName("name"));
            section.setDescription(cursor.getStringByName("description"));
            section.setStatus(cursor.getStringByName("status"));
            section.setCreationDate(fmt.parseLocalDateTime(cursor.getStringByName("creation_date")).toDate());
            section.setSequence(cursor.getIntByName("sequence"));
            section.setCountPages(cursor.getIntByName("count_itens"));
            section.setCatalogID(catalogId);
        }
        cursor.close();
        return section;
    }
}
