/*
 * Holds one named, typed value. Every name set through setName is normalized so that it starts
 * with ':' and is lower case.
 */
package app.database;

public class ColumnValue {
    public enum ColumnType {
        STRING,
        NUMBER,
        DATETIME
    }

    public ColumnValue() {
    }

    public ColumnValue(ColumnType type, String name) {
        setType(type);
        setName(name);
    }

    public ColumnValue(ColumnType type, String name, Object value) {
        this(type, name);
        setValue(value);
    }

    private ColumnType type;
    private Object value;
    private String name;

    public ColumnType getType() {
        return type;
    }

    public void setType(ColumnType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // For example, both "Total" and ":Total" are stored as ":total". A null name throws
        // NullPointerException.
        if (!name.startsWith(":"))
            this.name = ":" + name.toLowerCase();
        else
            this.name = name.toLowerCase();
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
