/*
 * Creates LogCatalogModeRowView instances with the row_log_mark_text layout. Each constructor
 * registers the view with its own OnViewChangedNotifier through inject, whether it is made in code
 * or from XML. The first onFinishInflate inflates the layout and notifies the holder, and
 * onViewChanged then assigns the icon and three text fields that bind fills. build does both steps
 * for code-created rows.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LogCatalogModeRowView_ extends LogCatalogModeRowView implements HasViews, OnViewChangedListener
{
    /**
     * Stops a second onFinishInflate from inflating the layout again.
     */
    private boolean initialized = false;
    /**
     * Per-instance notifier whose only listener is this view.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public LogCatalogModeRowView_(Context context) {
        super(context);
        inject();
    }

    /**
     * Calls onFinishInflate itself because a view created in code is not finished by the
     * framework, and bind needs the fields set.
     */
    public static LogCatalogModeRowView build(Context context) {
        LogCatalogModeRowView_ i = new LogCatalogModeRowView_(context);
        i.onFinishInflate();
        return i;
    }

    /**
     * Swaps the holder in only around registration and restores the previous one, so nested builds
     * keep their own holders.
     */
    private void inject() {
        final OnViewChangedNotifier previousHolder = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Uses row_log_mark_text; onViewChanged expects imgPage, textTitle, textText and textTime in that
            // layout.
            inflate(getContext(), R.layout.row_log_mark_text, this);
            // Runs onViewChanged with this view as finder, after the children exist.
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews r) {
        // Any missing id leaves its field null, and a wrong view type throws ClassCastException.
        iconView = (ImageViewIon)r.internalFindViewById(R.id.imgPage);
        titleView = (TextViewIon)r.internalFindViewById(R.id.textTitle);
        textView = (TextViewIon)r.internalFindViewById(R.id.textText);
        timeView = (TextViewIon)r.internalFindViewById(R.id.textTime);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // findViewById is generic here, so no explicit cast is needed; a wrong field type fails at
        // the cast in onViewChanged.
        return findViewById(i);
    }

    /**
     * The AttributeSet constructors allow inflation from XML; the framework then calls
     * onFinishInflate, which inflates the row layout into this view.
     */
    public LogCatalogModeRowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    public LogCatalogModeRowView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inject();
    }

}
