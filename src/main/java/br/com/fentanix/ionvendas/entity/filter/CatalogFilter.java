/*
 * Creates StringFilter items for CATALOG_ID, MARKING_ID, PAGE_ID and SECTION_ID. Each factory
 * builds a new filter whose name and alias are the same fixed string and whose value is the
 * identifier passed in. There are no overloads and no shared state.
 */
package br.com.fentanix.ionvendas.entity.filter;

import app.query.FilterItem;
import app.query.SqlBuilder;
import app.query.StringFilter;

public class CatalogFilter extends SqlBuilder {

    public static FilterItem CATALOG_ID(String catalogId) {
        StringFilter filter = new StringFilter("CATALOG_ID");
        filter.withAliasAndValue("CATALOG_ID", catalogId);
        return filter;
    }

    public static FilterItem MARKING_ID(String markingId) {
        StringFilter filter = new StringFilter("MARKING_ID");
        filter.withAliasAndValue("MARKING_ID", markingId);
        return filter;
    }

    public static FilterItem PAGE_ID(String pageId) {
        StringFilter filter = new StringFilter("PAGE_ID");
        filter.withAliasAndValue("PAGE_ID", pageId);
        return filter;
    }

    public static FilterItem SECTION_ID(String sectionId) {
        StringFilter filter = new StringFilter("SECTION_ID");
        filter.withAliasAndValue("SECTION_ID", sectionId);
        return filter;
    }
}
