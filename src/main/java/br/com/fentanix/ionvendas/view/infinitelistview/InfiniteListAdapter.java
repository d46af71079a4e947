package br.com.fentanix.ionvendas.view.infinitelistview;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of an InfiniteListView: the list asks it for the next page when its end is reached
 * (loadMore) and for a reload when it is pulled down (refresh).
 */
public abstract class InfiniteListAdapter<T> extends ArrayAdapter<T> {

    public InfiniteListAdapter(Activity activity, int resource, ArrayList<T> objects) {
        super(activity, resource, objects);
    }

    public abstract void loadMore();

    public abstract void refresh();

    public void addItems(List<T> items) {
        addAll(items);
    }

    public void clearItems(boolean notify) {
        setNotifyOnChange(notify);
        clear();
        setNotifyOnChange(true);
    }
}
