/*
 * Supplies the icon and text views for NotificationView. Each constructor registers the instance
 * as a view-change listener. The first onFinishInflate then inflates view_notification into it,
 * binds the icon and textNotification children and calls refreshViews to apply the attribute
 * values.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationView_ extends NotificationView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public NotificationView_(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NotificationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Swaps in this instance's notifier so the registration reaches injector, then restores
        // the previous one.
        final OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(this.injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old);
    }

    private boolean inflated = false;

    @Override
    public void onFinishInflate() {
        // Ensures the layout is inflated and bound only once per instance.
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.view_notification, this);

            this.injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both lookups must succeed, since refreshViews uses icon and textView without null
        // checks.
        this.icon = finder.internalFindViewById(R.id.icon);
        this.textView = finder.internalFindViewById(R.id.textNotification);

        refreshViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
