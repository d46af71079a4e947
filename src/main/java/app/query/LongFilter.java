/*
 * Filter holding a Long. It is typed NUMBER, so toString writes it through the shared decimal
 * format without quotes. Unlike IntegerFilter, it has no constructor taking an alias.
 */
package app.query;

public class LongFilter extends FilterItem {

    public LongFilter(String column) {
        super(column);
    }

    @Override
    public FieldType2 getType() {
        return FieldType2.NUMBER;
    }

    public FilterItem withValue(Long value) {
        super.setValue(value);
        return this;
    }

    public FilterItem withAliasAndValue(String alias, Long value) {
        super.setAlias(alias);
        withValue(value);
        return this;
    }

    public LongFilter(String table, String column) {
        super(table, column);
    }
}
