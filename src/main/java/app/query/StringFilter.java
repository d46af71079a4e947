/*
 * Filter holding a String. It is typed STRING, so toString wraps it in single quotes and doubles
 * inner ones, giving 'O''Neil' for O'Neil. SqlBuilder's LIKE methods remove quotes before adding
 * wildcards.
 */
package app.query;

public class StringFilter extends FilterItem {

    public StringFilter(String column) {
        super(column);
    }

    @Override
    public FieldType2 getType() {
        return FieldType2.STRING;
    }

    public FilterItem withValue(String value) {
        super.setValue(value);
        return this;
    }

    public FilterItem withAliasAndValue(String alias, String value) {
        super.setAlias(alias);
        withValue(value);
        return this;
    }

    public StringFilter(String table, String column) {
        super(table, column);
    }

    public StringFilter(String table, String column, String alias) {
        super(table, column, alias);
    }
}
