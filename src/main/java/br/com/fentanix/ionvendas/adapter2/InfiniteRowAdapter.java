/*
 * Base for infinite-list adapters that turns the list's load-more and refresh hooks into
 * ScrollListener calls and can make rows clickable. getView is final: it takes the row from the
 * subclass's getRowView and, when isRowClickable is overridden to return true, attaches a listener
 * that calls onRowClicked with that row's position.
 */
package br.com.fentanix.ionvendas.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.view.infinitelistview.InfiniteListAdapter;

import java.util.ArrayList;

public abstract class InfiniteRowAdapter<T> extends InfiniteListAdapter<T> {

    private ScrollListener listener;

    public InfiniteRowAdapter(Activity activity, ArrayList<T> objects) {
        super(activity, 0, objects);
    }

    protected boolean isRowClickable() {
        return false;
    }

    @Override
    public void loadMore() {
        if (listener != null) {
            listener.onRefreshStarted();
        }
    }

    @Override
    public void refresh() {
        if (listener != null) {
            listener.onRefreshFinished();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = getRowView(position, convertView, parent, getItem(position));

        if (isRowClickable()) {
            // A new listener is set on each bind, so a recycled row reports the position it was
            // last bound to.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRowClicked(position);
                }
            });
        }

        return rowView;
    }

    public abstract View getRowView(int position, View convertView, ViewGroup parent, T data);

    public void onRowClicked(int position) {

    }

    public void setRowListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        void onRefreshStarted();

        void onRefreshFinished();
    }
}
