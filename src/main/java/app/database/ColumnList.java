/*
 * Holds an ordered list of ColumnValue entries; each List method defined here passes straight to a
 * private ArrayList. On top of that it adds helpers that build an entry from a name, type and
 * value, that turn each FilterItem of a FilterSet into a column, and that find a column by name.
 * Lookups compare against the ':'-prefixed, lower-cased names that ColumnValue stores, so callers
 * may pass a name with or without the prefix and in any case.
 */
package app.database;

import app.database.ColumnValue.ColumnType;
import app.query.FilterItem;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ColumnList implements List<ColumnValue> {
    /**
     * Backing store. Insertion order is the column order, and duplicate names are allowed because
     * add never checks them.
     */
    private List<ColumnValue> columns = new ArrayList<ColumnValue>();

    public boolean addAll(Collection<? extends ColumnValue> collection) {
        return columns.addAll(collection);
    }

    public void clear() {
        columns.clear();
    }

    public boolean contains(Object object) {
        return columns.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return columns.containsAll(collection);
    }

    /**
     * The ColumnValue setter normalizes the name before the entry is appended through add. The new
     * entry is returned so the caller can adjust it further.
     */
    public ColumnValue addColumn(String name, ColumnType type, Object value) {
        ColumnValue column = new ColumnValue(type, name, value);
        add(column);

        return column;
    }

    /**
     * Same as the three-argument form, but the value stays null.
     */
    public ColumnValue addColumn(String name, ColumnType type) {
        ColumnValue column = new ColumnValue(type, name);
        add(column);

        return column;
    }

    public void add(int index, ColumnValue object) {
        columns.add(index, object);
    }

    public int indexOf(Object object) {
        return columns.indexOf(object);
    }

    public boolean isEmpty() {
        return columns.isEmpty();
    }

    public Iterator<ColumnValue> iterator() {
        return columns.iterator();
    }

    /**
     * Appends one column per filter item, in iterator order. An item of type DATETIME or NUMBER
     * gets the matching ColumnType, and every other type becomes STRING. For example, an item
     * labelled Total of type NUMBER becomes a NUMBER column named :total that holds the item's
     * value. Nothing is deduplicated, so calling this twice adds each filter twice.
     */
    public void addFromFilterSet(FilterSet filters) {
        Iterator<FilterItem> it = filters.getIterator();

        while (it.hasNext()) {
            FilterItem item = it.next();
            ColumnType type;

            switch (item.getType()) {
                case DATETIME:
                    type = ColumnType.DATETIME;
                    break;

                case NUMBER:
                    type = ColumnType.NUMBER;
                    break;

                default:
                    type = ColumnType.STRING;
                    break;
            }

            addColumn(item.getLabel(), type, item.getValue());
        }
    }

    public boolean add(ColumnValue object) {
        return columns.add(object);
    }

    public ColumnValue get(int index) {
        return columns.get(index);
    }

    public int lastIndexOf(Object object) {
        return columns.lastIndexOf(object);
    }

    public ListIterator<ColumnValue> listIterator() {
        return columns.listIterator();
    }

    public ColumnValue remove(int index) {
        return columns.remove(index);
    }

    public ColumnValue set(int index, ColumnValue object) {
        return columns.set(index, object);
    }

    public boolean removeAll(Collection<?> collection) {
        return columns.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return columns.retainAll(collection);
    }

    public int size() {
        return columns.size();
    }

    /**
     * Returns a view backed by the internal list, so changes made through it change this
     * ColumnList.
     */
    public List<ColumnValue> subList(int start, int end) {
        return columns.subList(start, end);
    }

    public Object[] toArray() {
        return columns.toArray();
    }

    /**
     * Adds the ':' prefix when it is missing, then compares case-insensitively against each stored
     * name and returns the first match, or null. For example, findColumn("Total") searches for
     * ":total" and finds a column created as "TOTAL". A null columnName throws
     * NullPointerException.
     */
    public ColumnValue findColumn(String columnName) {
        if (columnName.startsWith(":") == false)
            columnName = ":" + columnName;

        for (ColumnValue col : columns) {
            if (col.getName().toLowerCase().equals(columnName.toLowerCase()))
                return col;
        }

        return null;
    }

    @Override
    public boolean addAll(int index, Collection<? extends ColumnValue> collection) {
        return columns.addAll(index, collection);
    }

    @Override
    public ListIterator<ColumnValue> listIterator(int location) {
        return columns.listIterator(location);
    }

    @Override
    public boolean remove(Object object) {
        return columns.remove(object);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return columns.toArray(array);
    }
}
