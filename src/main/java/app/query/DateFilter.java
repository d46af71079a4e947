/*
 * Holds a Date for a column. Its DATETIME type makes FilterItem.toString format the value with
 * DateFormats.dateTimeFormat and wrap it in single quotes before SqlBuilder compares it.
 */
package app.query;

import java.util.Date;

public class DateFilter extends FilterItem {

    public DateFilter(String column) {
        super(column);
    }

    @Override
    public FieldType2 getType() {
        return FieldType2.DATETIME;
    }

    public FilterItem withAliasAndValue(String alias, Date value) {
        super.setAlias(alias);
        withValue(value);
        return this;
    }

    public FilterItem withValue(Date value) {
        super.setValue(value);
        return this;
    }
    
    public DateFilter(String table, String column) {
        super(table, column);
    }
    
}
