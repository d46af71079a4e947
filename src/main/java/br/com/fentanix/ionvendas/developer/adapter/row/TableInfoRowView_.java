/*
 * Wires TableInfoRowView to the row_table_info layout through the AndroidAnnotations
 * view-injection API. Each constructor registers this view on its own notifier. Then
 * onFinishInflate, called by build or by framework inflation, inflates the layout once and fires
 * the notifier, and onViewChanged fills the description, total and check box fields that bind and
 * the Checkable methods rely on.
 */
package br.com.fentanix.ionvendas.developer.adapter.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TableInfoRowView_ extends TableInfoRowView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only on the first onFinishInflate call. Later calls go
     * straight to the superclass, so no duplicate children are added.
     */
    private boolean initialized_ = false;
    private final OnViewChangedNotifier injectionHelper_ = new OnViewChangedNotifier();

    public TableInfoRowView_(Context context) {
        super(context);
        initInjection();
    }

    /**
     * A view made with new never gets onFinishInflate from the framework, so build calls it.
     * Callers that skip build end up with a null checkBox.
     */
    public static TableInfoRowView build(Context context) {
        TableInfoRowView_ instance_ = new TableInfoRowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    private void initInjection() {
        // The static register call attaches to whichever notifier is current, so injectionHelper_
        // is made current just for that call and the previous one is restored right after.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectionHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized_) {
            initialized_ = true;
            inflate(getContext(), R.layout.row_table_info, this);
            // Runs only after inflate, because onViewChanged sets checkBox, which updatePadding and isChecked
            // use.
            injectionHelper_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews source) {
        textViewDescription = source.internalFindViewById(R.id.textViewDescription);
        textViewTotal = source.internalFindViewById(R.id.textViewTotal);
        checkBox = source.internalFindViewById(R.id.checkBox);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a mismatched T for an id surfaces only as a ClassCastException
        // at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    public TableInfoRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public TableInfoRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInjection();
    }
}
