/*
 * Filter on a column whose boolean is stored as text. withValue turns true into "Y" and false into
 * "N". The STRING type makes toString quote the result, so true is written as 'Y'.
 */
package app.query;

public class BooleanFilter extends FilterItem {

    public BooleanFilter(String column) {
        super(column);
    }

    @Override
    public FieldType2 getType() {
        return FieldType2.STRING;
    }

    public FilterItem withValue(Boolean value) {
        super.setValue((value)? "Y":"N");
        return this;
    }

    /**
     * The alias is set before the value, and getLabel then returns it, so a FilterSet adding this
     * item afterwards keys it by the alias.
     */
    public FilterItem withAliasAndValue(String alias, Boolean value) {
        super.setAlias(alias);
        withValue(value);
        return this;
    }

    public BooleanFilter(String table, String column) {
        super(table, column);
    }

    public BooleanFilter(String table, String column, String alias) {
        super(table, column, alias);
    }
}
