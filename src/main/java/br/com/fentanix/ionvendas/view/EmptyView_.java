/*
 * Subclass of EmptyView that inflates view_empty_list_view into itself and binds its child views.
 * Each constructor registers the instance with its own OnViewChangedNotifier. onFinishInflate
 * inflates once and notifies that notifier, and onViewChanged then looks up the icon and message
 * views and calls refresh so the attribute values appear. build creates an instance from code and
 * runs onFinishInflate itself, because the framework calls that method only for XML inflation.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyView_ extends EmptyView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated at most once per instance.
     */
    private boolean inflated = false;

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public EmptyView_(Context context) {
        super(context);
        initBinding();
    }

    private void initBinding() {
        // Swaps in this view's notifier just long enough to register the listener, then restores
        // the previous one so registrations for other views are unaffected.
        OnViewChangedNotifier old_ = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(old_);
    }

    public static EmptyView build(Context context) {
        EmptyView_ instance = new EmptyView_(context);
        // A view built in code never receives onFinishInflate from the framework, so it is called
        // here to inflate and bind.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_empty_list_view, this);
            // Calls onViewChanged with this view as finder, binding the children before
            // super.onFinishInflate runs.
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        imageViewIcon = (ImageView) finder.internalFindViewById(R.id.imageViewIcon);
        textViewMessage = (TextViewIon) finder.internalFindViewById(R.id.textViewMessage);
        // Needed because readAttributes ran in the constructor, before these views existed.
        refresh();
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

    public EmptyView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public EmptyView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

}
