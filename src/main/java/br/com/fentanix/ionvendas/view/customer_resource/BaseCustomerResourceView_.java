/*
 * Adds threading, state saving and view binding to the base customer resource view. loadResources
 * runs on a background executor and setupAdapter is posted back to the UI thread, so a load
 * started by setResourceType never blocks the caller. On save, the loaded list goes into a Bundle
 * next to the parent's own saved state, and on restore it is read back. No layout is inflated; on
 * the first onFinishInflate the view group is looked up among this view's existing children.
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

public final class BaseCustomerResourceView_
        extends BaseCustomerResourceView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes the child lookup in onFinishInflate happen once, whatever the number of calls.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public BaseCustomerResourceView_(Context context) {
        super(context);
        init_();
    }

    public BaseCustomerResourceView_(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BaseCustomerResourceView_(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Registers this view as listener on its own notifier by swapping it in briefly and restoring
     * the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the Bundle built by onSaveInstanceState below; any other Parcelable
        // fails the cast.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("instanceState");
        // Only the field is restored; no adapter is built here.
        mCustomerResources = (ArrayList<CustomerResource>) bundle.getSerializable("mCustomerResources");
        super.onRestoreInstanceState(superState);
    }

    private void saveResources(Bundle state) {
        // The list goes in as a Serializable, so every resource in it must serialize as well.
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
        // Posted to the UI thread because it is reached from the background load and sets the
        // adapter on a view.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseCustomerResourceView_.super.setupAdapter();
            }
        }, 0L);
    }

    @Override
    protected void loadResources() {
        // Runs the parent's load on the background executor; a load started from the attributes
        // during construction is queued, and its adapter setup is posted, so neither runs inside
        // the constructor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BaseCustomerResourceView_.super.loadResources();
                } catch (Throwable e) {
                    // Load failures that escape the parent's own catch reach the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated_) {
            alreadyInflated_ = true;
            // Notifies without inflating, so the view group must come from children this view
            // already has.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if no child has this id, and setupAdapter would then fail.
        resourcesView = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupDynamic);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
