/*
 * Shows a separate empty view while the adapter has no items and hides it otherwise. Setting the
 * adapter or the empty view, and the observer's onChanged, all refresh that visibility.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    View emptyView;

    /**
     * Only callback onChanged() refreshes the empty view; other adapter change callbacks leave it as it is
     * until the next setAdapter or setEmptyView.
     */
    final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void updateEmptyView() {
        // Nothing changes without both an empty view and an adapter; a count of 0 makes the empty
        // view VISIBLE, and a count of 3 makes it GONE.
        if (emptyView != null && getAdapter() != null)
            emptyView.setVisibility(getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // The observer is removed from the old adapter first, so that adapter's changes stop
        // touching this view.
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(dataObserver);

        super.setAdapter(adapter);

        if (adapter != null)
            adapter.registerAdapterDataObserver(dataObserver);
        // Refreshes right away, since registering an observer does not call onChanged.
        updateEmptyView();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }
}
