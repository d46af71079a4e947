/*
 * Extends the web-view activity so that resource is read from the intent extras and three progress
 * fields are restored from saved state before the base onCreate runs, and those three fields are
 * written back on save. Loading-state, working-day and hours-result calls run the base code on the
 * UI thread through UiThreadExecutor. processVacations and checkBusinessHours run it as
 * BackgroundExecutor tasks, with any Throwable sent to the default uncaught handler. This activity
 * registers no view-changed listener, so the setContentView overrides only notify an empty
 * notifier. IntentBuilder starts the activity from a Context or from a support Fragment, which
 * then receives the result.
 */
package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;

@SuppressLint("Registered")
public final class CustomerResourceWebViewActivity_ extends CustomerResourceWebViewActivity implements HasViews {

    /**
     * Nothing registers a listener on this notifier, so notifying it binds no views.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CustomerResourceWebViewActivity_() {
        new HashMap();
    }

    /**
     * Extras are loaded before saved state is restored; unlike the other activity, no view-changed
     * listener is registered here.
     */
    private void init_(Bundle savedInstanceState) {
        loadIntentExtras();
        restoreSavedInstanceState_(savedInstanceState);
    }

    /**
     * Sets resource only when the key is present; the cast needs the extra that setResource
     * writes.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("customerResource")) {
                this.resource = ((CustomerResource) extras_.getSerializable("customerResource"));
            }
        }
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Routes the launch through the fragment so that startForResult delivers the result to it.
     */
    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    /**
     * Restores only the three progress fields, using the keys that onSaveInstanceState writes;
     * getBoolean gives false and getString gives null for any key that is absent.
     */
    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    /**
     * Hands the base setLoading to UiThreadExecutor, so the base runs on the UI thread whichever
     * thread calls this.
     */
    @Override
    public void setLoading(final boolean show) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.setLoading(show);
            }
        }, 0);
    }

    /**
     * Both flags reach the base setLoadingState on the UI thread by the same route as setLoading.
     */
    @Override
    public void setLoadingState(final boolean show, final boolean page) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.setLoadingState(show, page);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // The base loadData is run inside a org.androidannotations.api.BackgroundExecutor.Task task handed to BackgroundExecutor.execute, not called
        // directly; any Throwable goes to the default uncaught handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CustomerResourceWebViewActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * The base checkBusinessHours runs as a background task, and any Throwable goes to the default
     * uncaught handler.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CustomerResourceWebViewActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    /**
     * The base checkWorkingDay is handed to UiThreadExecutor so it runs on the UI thread.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    /**
     * hoursResult is final so that the Runnable can capture it for the base call on the UI thread.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CustomerResourceWebViewActivity_.super.showHoursResult(hoursResult);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ and the base onCreate, then restored; no layout
        // is set here because the base adds a fragment to the content area instead.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The base state is saved first, then the three fields under the keys that
        // restoreSavedInstanceState_ reads.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reloads resource, but only when the new extras contain its key; the
        // fragment already added does not change.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment platformFragment;

        public IntentBuilder(Context context) {
            super(context, CustomerResourceWebViewActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The context comes from the fragment's getActivity(), and the launch goes through the fragment,
            // so the result returns to that fragment.
            super(fragment.getActivity(), CustomerResourceWebViewActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Stores the resource under the "customerResource" key that loadIntentExtras reads.
         */
        public IntentBuilder setResource(CustomerResource resource) {
            super.extra("customerResource", resource);
            return this;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (platformFragment != null) {
                    platformFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }
}
