/*
 * Holds a Double for a column. The NUMBER type makes toString format it with NumberFormatter's
 * shared decimal format and leave it unquoted, so SqlBuilder writes it as a numeric literal.
 */
package app.query;

public class DoubleFilter extends FilterItem {

    public DoubleFilter(String column) {
        super(column);
    }

    @Override
    public FieldType2 getType() {
        return FieldType2.NUMBER;
    }

    public FilterItem withValue(Double value) {
        super.setValue(value);
        return this;
    }

    public FilterItem withAliasAndValue(String alias, Double value) {
        super.setAlias(alias);
        withValue(value);
        return this;
    }

    public DoubleFilter(String table, String column) {
        super(table, column);
    }
    
    
}
