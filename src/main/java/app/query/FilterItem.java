/*
 * Base for the typed filters. Each item pairs an optional table, a column and an optional alias
 * with one value. SqlBuilder uses getQualifiedName for the column side of a condition and toString
 * for the literal side, while FilterSet keys items by getLabel. Each subclass picks how its value
 * is written by returning a FieldType2, and sets the value through the package-private setValue.
 */
package app.query;

import app.util.DateFormats;
import app.util.NumberFormatter;
import app.util.StringUtils2;
import java.io.Serializable;

public abstract class FilterItem<T> implements Serializable {

    private String alias;
    private String column;
    private T value;
    private String table;


    public FilterItem(String table, String column, String alias) {
        this.table=table;
        this.column=column;
        this.alias=alias;
    }

    public String getColumn() {
        return column;
    }

    /**
     * With table "t" and column "id" this gives "t.id". An empty or null table, which the
     * one-argument constructor sets as "", gives just "id".
     */
    public String getQualifiedName() {
        return StringUtils2.isNullOrEmpty(getTable())   
                    ? getColumn() 
                    : String.format("%s.%s", getTable(), getColumn());
    }
    
    public String getLabel() {
        // A null or empty alias falls back to the column; the constructors that take no alias pass "",
        // so the label is then the column.
        return StringUtils2.isNullOrEmpty(alias)?column:alias;
    }

    public String getTable() {
        return table;
    }

    public T getValue() {
        return value;
    }

    public abstract FieldType2 getType();

    public void setAlias(String alias) {
        this.alias=alias;
    }
    
    void setValue(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        String value;
        // The case follows the type the subclass declares, not the runtime class of the value.
        // DATETIME and STRING values are quoted and NUMBER values are not.
        switch(getType()){
            case DATETIME:
                value=String.format("'%s'", DateFormats.dateTimeFormat.format(this.value));
                break;
            case NUMBER:
                value=NumberFormatter.getInstance().getDecimalFormat().format(this.value);
                break;
            default:
                // single quotes are doubled so the value stays a SQL string literal
                value=String.format("'%s'", String.valueOf(this.value).replace("'", "''"));
                break;
        }
        return value;
    }

    /**
     * Table and alias default to "", so getQualifiedName returns the bare column and getLabel
     * returns the column.
     */
    public FilterItem(String column) {
        this("", column, "");
    }

    public FilterItem(String table, String column) {
        this(table, column, "");
    }
}
