/*
 * Gives DeviceRowView its row_device layout. init attaches this view to its own notifier.
 * onFinishInflate inflates the layout once and notifies, and onViewChanged assigns deviceNameText
 * and deviceIcon. build chains construction and inflation for rows made in code.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceRowView_ extends DeviceRowView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Inflation is triggered by hand here, because a code-built view never receives the
     * framework's finish-inflate callback.
     */
    public static DeviceRowView build(Context context) {
        DeviceRowView_ instance = new DeviceRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public DeviceRowView_(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The previous static notifier is restored so that only this instance's notifier holds the
        // listener.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second copy of the layout if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.row_device, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        deviceNameText = (TextViewIon) finder.internalFindViewById(R.id.textViewDevice);
        // imageViewIcon must be an ImageViewIon in the layout, or the cast throws.
        deviceIcon = (ImageViewIon) finder.internalFindViewById(R.id.imageViewIcon);
    }

    @Override
    public  <T extends View > T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

}
