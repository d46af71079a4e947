/*
 * Creates ListAlertViewRowView instances with the row_list_alert_view layout. build constructs the
 * view, which registers with its own notifier in inject, then calls onFinishInflate. The first
 * onFinishInflate inflates the layout, notifies the holder, and onViewChanged stores the single
 * TextView that bind styles.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListAlertViewRowView_
                extends ListAlertViewRowView
                implements HasViews, OnViewChangedListener {

    /**
     * Ensures row_list_alert_view is inflated into this view at most once.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public ListAlertViewRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Construction alone leaves titleView null; calling onFinishInflate here makes the returned
     * row ready for bind.
     */
    public static ListAlertViewRowView build(Context context) {
        ListAlertViewRowView_ instance = new ListAlertViewRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void inject() {
        // The previous holder is restored after OnViewChangedNotifier.registerOnViewChangedListener so an enclosing build keeps its own holder.
        final OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        // The flag is set first, so any repeated call goes straight to the superclass.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.row_list_alert_view, this);
            // Must come after inflate, because the lookup in onViewChanged searches the newly
            // added children.
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Throws ClassCastException if the child with this id is not a TextView, and leaves the
        // field null if the id is absent.
        titleView = (TextView) finder.internalFindViewById(R.id.textView);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
