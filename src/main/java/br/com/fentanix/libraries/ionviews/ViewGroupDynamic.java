/*
 * LinearLayout that shows one child per adapter item and rebuilds all children whenever the
 * adapter reports a change. setAdapter moves the observer to the new adapter and rebuilds at once.
 */
package br.com.fentanix.libraries.ionviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.fentanix.libraries.ionmodules.ItemListAdapter;

public class ViewGroupDynamic extends LinearLayout {

    private ItemListAdapter adapter;

    /**
     * Both a change and an invalidation trigger the same full rebuild.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            refreshViews();
        }
    };

    public ViewGroupDynamic(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ViewGroupDynamic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewGroupDynamic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every child is cleared first, so a null adapter leaves the group empty, and an adapter with
     * three items yields exactly three children in adapter order.
     */
    private void refreshViews() {
        this.removeAllViews();

        if(getAdapter() == null)
            return;

        for(int i = 0; i < getAdapter().getCount(); i++)
            addView(getAdapter().getView(i, this.getChildAt(i), this));
    }

	/*
	 * Getters $ Setters
	 * */

    public ItemListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The old adapter is unregistered first, so the observer is registered on the current
     * adapter alone, and once.
     */
    public void setAdapter(ItemListAdapter adapter) {
        if(this.adapter != null) {
            try {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            }
            catch (Exception ignored) {}
        }
        this.adapter = adapter;
        if(adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }

        // Rebuilt right away, because the observer only reacts to later changes.
        refreshViews();
    }
}
