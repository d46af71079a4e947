/*
 * Concrete client selection activity that adds view binding, saved state and thread hand-offs
 * around its parent. onCreate makes viewHelper the current notifier, registers itself, restores
 * saved state, runs the parent onCreate, puts the old notifier back, and then sets the layout.
 * Each setContentView overload notifies viewHelper, which calls onViewChanged to bind listView and
 * emptyView and run initList. Loading, working-day and hours-result calls are posted to the main
 * thread, while vacation and business-hours checks run on a background executor.
 * ClienteIntentBuilder starts the screen for a result.
 */
package br.com.fentanix.ionvendas.developer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class SelecaoClienteDeveloperActivity_
    extends SelecaoClienteDeveloperActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds the listeners registered while it is the current notifier and calls them each time a
     * content view is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelecaoClienteDeveloperActivity_() {
        new HashMap<>();
    }

    /**
     * Must run while viewHelper is the current notifier; otherwise the registration below lands on
     * another notifier and viewHelper has no listener to call.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    public static ClienteIntentBuilder intentBuilder(Context context) {
        return new ClienteIntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // There is no saved state on a first launch, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // Each key matches one written in onSaveInstanceState. A missing boolean reads as false
        // and a missing string reads as null.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    // Runs on the UI thread
    @Override
    public void setLoading(final boolean loading) {
        // The parent call is wrapped in a task posted to the main thread with no delay, so loader
        // callbacks on other threads can use it; the parent runs from the main thread's queue, not
        // inside this call.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoClienteDeveloperActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        // Same main-thread hand-off as setLoading; both flags are final so the task can capture
        // them.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoClienteDeveloperActivity_.super.setLoadingState(loading, state);
            }

        }
        , 0L);
    }

    // Runs in the background
    @Override
    protected void processVacations() {
        // Runs the parent method on a background thread and returns at once. A Throwable thrown
        // there would reach no caller, so it is handed to the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("" , 0L , "") {


            @Override
            public void execute() {
                try {
                    SelecaoClienteDeveloperActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        // Same background hand-off and error routing as processVacations.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("" , 0L , "") {


            @Override
            public void execute() {
                try {
                    SelecaoClienteDeveloperActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Posted to the main thread like setLoading.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoClienteDeveloperActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // The result is captured and given to the parent on the main thread, so callers on any
        // thread may pass one.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoClienteDeveloperActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current notifier and makes viewHelper current for the registrations below,
        // including any made during the parent onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previuosViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the saved notifier back so later registrations are not collected by this activity's
        // viewHelper.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previuosViewInjector);
        // Runs after the state restore, so the restored query and progress fields are already in
        // place when initList runs through onViewChanged.
        setContentView(R.layout.dev_activity_selecionar_cliente);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match restoreState; renaming one here drops that value when the activity is
        // recreated.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers onViewChanged through the listener registered in initFromBundle.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // findViewById returns null when the layout lacks the id; initList runs only after both
        // fields are assigned.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        initList();
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type shows up as a ClassCastException where the
        // result is cast or assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Builds an intent aimed at this concrete class; callers obtain one through intentBuilder.
     */
    public static class ClienteIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ClienteIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ClienteIntentBuilder(Context context) {
            super(context, SelecaoClienteDeveloperActivity_.class);
        }

        // Starts from the attached fragment if any, else from the context
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in this order: support fragment, then platform fragment, then an
            // Activity context through ActivityCompat, then plain startActivity for any other
            // context. That last path returns no result and ignores requestCode. The support
            // fragment call does not pass lastOptions.
            androidx.fragment.app.Fragment currentSupportFragment = supportFragment;
            if (currentSupportFragment != null) {
                currentSupportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment currentFragment = fragment;
                if (currentFragment != null) {
                    currentFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }
}
