/*
 * Subclass of IconBeautyView that inflates the view_icon_beauty layout into itself and binds its
 * two children. Each constructor registers this object as a listener on its own notifier.
 * onFinishInflate inflates the layout and notifies once, and onViewChanged then finds icon and
 * circleFrame and calls applyAttributes, so the values read from XML reach the children.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconBeautyView_ extends IconBeautyView
    implements HasViews, OnViewChangedListener {

    private boolean injected = false;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public IconBeautyView_(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        // replaceNotifier makes injector the current notifier so the listener is registered on it,
        // and putting the previous notifier back right away keeps other views from being affected.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void onFinishInflate() {
        // Without the injected guard a second call would inflate the layout again and add a
        // duplicate set of children.
        if (!injected) {
            injected = true;
            FrameLayout.inflate(getContext(), R.layout.view_icon_beauty, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        iconView = viewFinder.internalFindViewById(R.id.icon);
        circleFrame = viewFinder.internalFindViewById(R.id.circleFrame);

        // Runs only after both children are assigned, so every stored attribute can now be
        // applied.
        applyAttributes();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public IconBeautyView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public IconBeautyView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

}
