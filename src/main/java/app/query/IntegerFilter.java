/*
 * Filter holding an Integer. Its NUMBER type makes toString format the value with the shared
 * decimal format and leave it unquoted. withAliasAndValue sets the alias first, and that alias
 * becomes the label a FilterSet keys the item by.
 */
package app.query;

public class IntegerFilter extends FilterItem {

    public IntegerFilter(String column) {
        super(column);
    }

    @Override
    public FieldType2 getType() {
        return FieldType2.NUMBER;
    }

    public FilterItem withValue(Integer value) {
        super.setValue(value);
        return this;
    }

    public FilterItem withAliasAndValue(String alias, Integer value) {
        super.setAlias(alias);
        withValue(value);
        return this;
    }

    public IntegerFilter(String table, String column) {
        super(table, column);
    }

    public IntegerFilter(String table, String column, String alias) {
        super(table, column, alias);
    }
}
