/*
 * Adds the HasViews hook to CircleButtonMark so it can take part in AndroidAnnotations view
 * notification. Each constructor runs the parent setup and then init. onFinishInflate notifies
 * holder once, before the normal inflate callback.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleButtonMark_ extends CircleButtonMark
    implements HasViews
{


    private boolean initialized = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CircleButtonMark_(Context context) {
        super(context);
        init();
    }

    public CircleButtonMark_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleButtonMark_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The inner call makes holder the current notifier and returns the previous one, which the
        // outer call puts back at once.
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(holder));
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate call from notifying again.
        if (!initialized) {
            initialized = true;
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
