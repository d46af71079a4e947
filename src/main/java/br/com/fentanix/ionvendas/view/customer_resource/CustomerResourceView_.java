/*
 * Extends the customer resource view with background loading, UI-thread adapter setup, state
 * saving and layout binding. A load started by setResourceType runs on a background executor, and
 * the adapter it leads to is built on the UI thread. The first onFinishInflate inflates the
 * resource layout into this view and binds its dynamic view group through onViewChanged. The
 * loaded list is saved in a Bundle together with the parent's state and read back on restore.
 */
package br.com.fentanix.ionvendas.view.customer_resource;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomerResourceView_
        extends CustomerResourceView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the resource layout is inflated only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public CustomerResourceView_(Context context) {
        super(context);
        init_();
    }

    public CustomerResourceView_(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomerResourceView_(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Swaps this view's notifier in just long enough to register this view, then puts the previous
     * notifier back.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The incoming state must be the Bundle built in onSaveInstanceState; anything else fails
        // the cast.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("instanceState");
        // Sets the list only; no adapter is rebuilt from it here.
        mCustomerResources = (ArrayList<CustomerResource>) bundle.getSerializable("mCustomerResources");
        super.onRestoreInstanceState(superState);
    }

    private void saveResources(Bundle state) {
        // Saved as a Serializable, so the resources themselves must serialize.
        state.putSerializable("mCustomerResources", mCustomerResources);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("instanceState", superState);
        saveResources(state);
        return state;
    }

    @Override
    protected void setupAdapter() {
        // Posted to the UI thread because the call comes from the background load and changes
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomerResourceView_.super.setupAdapter();
            }
        }, 0L);
    }

    @Override
    protected void loadResources() {
        // Moves the parent's load off the calling thread so the caller returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CustomerResourceView_.super.loadResources();
                } catch (Throwable e) {
                    // Failures escaping the load go to the default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the resource layout, then notifies so the view group is bound before the
            // parent's onFinishInflate runs.
            inflate(getContext(), R.layout.view_customer_resource, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if the layout has no view with this id, and the adapter step would then fail.
        resourcesView = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupDynamic);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
