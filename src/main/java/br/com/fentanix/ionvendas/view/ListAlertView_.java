/*
 * Inflates view_list_alert into ListAlertView once and binds alertContainer before the parent's
 * onFinishInflate attaches the adapter. Each constructor registers this view with its own
 * notifier. onFinishInflate inflates the layout, fires that notifier so that onViewChanged looks
 * up viewGroupAlert, and only then calls the parent.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListAlertView_ extends ListAlertView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean viewInflated = false;

    public ListAlertView_(Context context) {
        super(context);
        init_();
    }

    public ListAlertView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ListAlertView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }


    private void init_() {
        // Installs this view's notifier only for the registration, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }


    // inflates the layout only on the first call
    @Override
    public void onFinishInflate() {
        if (!viewInflated) {
            viewInflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.view_list_alert, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called after binding, so ListAlertView.initAdapter finds a non-null container.
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }



    @Override
    public void onViewChanged(final HasViews view)
    {
        // A missing id leaves the field null, and initAdapter then attaches no adapter.
        this.alertContainer = ((ViewGroupDynamic) view.internalFindViewById(R.id.viewGroupAlert));
    }

}
