/*
 * Reads layout field placement from the ListLayoutField.sql asset under SQL/LayoutField, filtered
 * by the caller's FilterSet. Each row becomes a LayoutField giving its grid position (line,
 * column, row and column spans) and how it is shown (view type, format, alignment, single line,
 * label caption).
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.LayoutField;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class LayoutFieldRepository extends SqlDao {

    /**
     * Fills the given field from the current row and returns it, reading every column with a
     * non-null getter.
     */
    private LayoutField fillLayoutField(LayoutField field, CursorWrapper cur) {
        field.setLayoutId(cur.getIntByName("LAYOUT_ID"));
        field.setContainerId(cur.getIntByName("CONTAINER_ID"));
        field.setFieldName(cur.getStringByName("FIELD_NAME"));
        field.setIsLabel(cur.getBooleanByName("IS_LABEL"));
        field.setFieldLine(cur.getIntByName("FIELD_LINE"));
        field.setFieldColumn(cur.getIntByName("FIELD_COLUMN"));
        field.setRowSpan(cur.getIntByName("ROW_SPAN"));
        field.setColumnSpan(cur.getIntByName("COLUMN_SPAN"));
        field.setViewType(cur.getIntByName("VIEW_TYPE"));
        field.setViewFormat(cur.getIntByName("VIEW_FORMAT"));
        field.setViewAlign(cur.getIntByName("VIEW_ALIGN"));
        field.setSingleLine(cur.getBooleanByName("SINGLE_LINE"));
        field.setLabelCaption(cur.getStringByName("LABEL_CAPTION"));

        return field;
    }

    public List<LayoutField> listLayoutFields(FilterSet params) throws Exception {

        List<LayoutField> list = new ArrayList<>();

        QueryBuilder statement = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "LayoutField"}, "ListLayoutField.sql");
        // Parameters are attached before the SQL text is set, and an empty result gives an empty
        // list.
        statement.params.addFromFilterSet(params);
        statement.setSql(sql);
        CursorWrapper cur = getDatabase().getWrappedCursor(statement);
        while (cur.moveToFirstOrNext()) {
            LayoutField layoutField = new LayoutField();
            fillLayoutField(layoutField, cur);
            list.add(layoutField);
        }

        cur.close();
        return list;
    }
}
