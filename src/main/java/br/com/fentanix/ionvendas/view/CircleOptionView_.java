/*
 * Inflates the option layout into CircleOptionView and binds its child views through
 * AndroidAnnotations notification. init registers this view as a listener on its own holder.
 * onFinishInflate inflates view_circle_option and then notifies holder, which calls onViewChanged
 * to look up the three children and apply the stored attributes. When the view is built in code
 * rather than from XML, onFinishInflate must be called for the children to exist.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleOptionView_ extends CircleOptionView
    implements HasViews, OnViewChangedListener
{


    private boolean initialized = false;

    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    public CircleOptionView_(Context context) {
        super(context);
        init();
    }

    public CircleOptionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircleOptionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Registration goes to whichever notifier is current, so holder is swapped in just for
        // this call and the previous one is restored after.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Inflation comes before the notify so the lookups in onViewChanged find the children;
            // the flag stops a second call from inflating the layout twice.
            inflate(getContext(), R.layout.view_circle_option, this);
            holder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.backgroundView = viewFinder.internalFindViewById(R.id.circleBackground);
        this.colorImageView = ((ImageView) viewFinder.internalFindViewById(R.id.colorImageView));
        this.textView = ((TextView) viewFinder.internalFindViewById(R.id.textDesc));
        // Called here rather than in the constructors because the stored color, text and icon can
        // only be applied once these views are assigned.
        updateViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
