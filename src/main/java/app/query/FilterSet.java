/*
 * Keeps filters in a map keyed by each item's label as it is when added. Adding a second item with
 * the same label replaces the first. Changing an alias after adding leaves the item under its old
 * key.
 */
package app.query;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class FilterSet implements Serializable {

    private HashMap<String,FilterItem> filterItemList=new HashMap<>();

    public void addFilter(FilterItem filter) {
        filterItemList.put(filter.getLabel(), filter);
    }

   @SuppressWarnings("unchecked")
    public <T> FilterItem<T> getFilter(String keyName) {
        FilterItem filter = filterItemList.get(keyName);
        return filter;
    }

    /**
     * Follows HashMap order, not the order of addFilter calls.
     */
    public Iterator<FilterItem> getIterator(){
        return filterItemList.values().iterator();
    }

    public void removeFilter(String keyName) {
        filterItemList.remove(keyName);
    }

    public interface FilterSetHolder {
        FilterSet getFilterSet();
    }
}
