package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Puts a view from a layout next to a scrolling view (a ScrollView or a list) of a screen, on top
 * of it: the scrolling view and the new view are wrapped in a vertical box that takes the
 * scrolling view's place, so the new view stays in sight while the content scrolls.
 */
public class ViewAttacher {

    public enum Position {
        TOP
    }

    private final Context context;
    private final Position position;

    public ViewAttacher(Context context, Position position) {
        this.context = context;
        this.position = position;
    }

    /**
     * Attaches the layout to the scrolling view with the id inside root; returns the new view.
     */
    public View attach(View root, int scrollingViewId, int layoutResId) {
        return attachTo(root.findViewById(scrollingViewId), layoutResId);
    }

    /**
     * Attaches the layout to the list; the scroll listener, if given, is set on the list.
     */
    public View attach(AbsListView listView, View container, int layoutResId, AbsListView.OnScrollListener onScrollListener) {
        if (onScrollListener != null)
            listView.setOnScrollListener(onScrollListener);
        return attachTo(listView, layoutResId);
    }

    private View attachTo(View scrollingView, int layoutResId) {
        ViewGroup parent = (ViewGroup) scrollingView.getParent();
        int index = parent.indexOfChild(scrollingView);
        ViewGroup.LayoutParams params = scrollingView.getLayoutParams();
        parent.removeViewAt(index);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        View attached = LayoutInflater.from(context).inflate(layoutResId, box, false);
        if (position == Position.TOP)
            box.addView(attached);
        box.addView(scrollingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        parent.addView(box, index, params);
        return attached;
    }
}
