/*
 * Subclass that AndroidAnnotations uses to build ItemLegendView from the view_item_legend layout
 * and assign circleColor and txtLegend. Rows created in code go through create, which calls
 * onFinishInflate by hand. That inflates the layout and triggers the notifier, so the fields are
 * assigned before the row is returned.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.CircleColorView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemLegendView_
        extends ItemLegendView
        implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public ItemLegendView_(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ItemLegendView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ItemLegendView_(Context context) {
        super(context);
        init_();
    }

    /**
     * The view is built in code, not from XML, so the framework never calls onFinishInflate.
     * Calling it here is what inflates the row and assigns its fields.
     */
    public static ItemLegendView create(Context context) {
        ItemLegendView_ itemLegendView_ = new ItemLegendView_(context);
        itemLegendView_.onFinishInflate();
        return itemLegendView_;
    }

    /**
     * Swaps in this instance's notifier only long enough to register this view as its listener,
     * then restores the previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a later framework call from inflating the layout a second time into the
        // same row.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_item_legend, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        circleColor = (CircleColorView) hasViews.internalFindViewById(R.id.circleColor);
        txtLegend = (TextView) hasViews.internalFindViewById(R.id.txtLegend);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
