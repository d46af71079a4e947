/*
 * Concrete product selection activity that adds view binding, saved state and thread hand-offs
 * around its parent. onCreate makes viewHelper the current notifier, registers itself, restores
 * saved state, runs the parent onCreate, puts the old notifier back and then sets the layout. Each
 * setContentView overload notifies viewHelper, which calls onViewChanged to bind listView and
 * emptyView and run initList. Loading, working-day and hours-result calls are posted to the main
 * thread, while vacation and business-hours checks run on a background executor.
 * ProdutoIntentBuilder starts the screen for a result.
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
public final class SelecaoProdutoDeveloperActivity_
    extends SelecaoProdutoDeveloperActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds the listeners registered while it is the current notifier and calls them whenever a
     * content view is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelecaoProdutoDeveloperActivity_() {
        new HashMap<>();
    }

    /**
     * Has to run while viewHelper is the current notifier, or this registration lands elsewhere
     * and onViewChanged is not reached through viewHelper.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    public static ProdutoIntentBuilder intentBuilder(Context context) {
        return new ProdutoIntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // On a first launch there is no saved state and the fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        // Keys match those written in onSaveInstanceState. A missing boolean reads as false and a
        // missing string as null.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    // Runs on the UI thread
    @Override
    public void setLoading(final boolean loading) {
        // Posts the parent call to the main thread with no delay so it can be made from any
        // thread; the parent runs from the main thread's queue, not inside this call.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoProdutoDeveloperActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean state) {
        // Same main-thread hand-off as setLoading, with both flags captured as finals.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoProdutoDeveloperActivity_.super.setLoadingState(loading, state);
            }

        }
        , 0L);
    }

    // Runs in the background
    @Override
    protected void processVacations() {
        // Runs the parent method on a background thread and returns immediately. A Throwable there
        // would reach no caller, so it is passed to the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("" , 0L , "") {


            @Override
            public void execute() {
                try {
                    SelecaoProdutoDeveloperActivity_.super.processVacations();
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
                    SelecaoProdutoDeveloperActivity_.super.checkBusinessHours();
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
                SelecaoProdutoDeveloperActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // Captures the result and gives it to the parent on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("" , new Runnable() {


            @Override
            public void run() {
                SelecaoProdutoDeveloperActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saves the current notifier and makes viewHelper current, so this activity's registration
        // and any made by the parent onCreate are collected there.
        org.androidannotations.api.view.OnViewChangedNotifier previuosViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so later registrations do not reach this viewHelper.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previuosViewInjector);
        // Set after the state restore, so onViewChanged and initList see the restored query and
        // progress fields.
        setContentView(R.layout.dev_activity_selecionar_produto);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must stay identical to restoreState, or the value is lost when the activity is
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
        // findViewById returns null when the layout lacks the id; initList runs after both fields
        // are assigned.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        initList();
    }

    @Override
    public < T extends View > T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type fails with a ClassCastException where the result is
        // cast or assigned.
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
     * Builds an intent aimed at this concrete class; callers get one through intentBuilder.
     */
    public static class ProdutoIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ProdutoIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public ProdutoIntentBuilder(Context context) {
            super(context, SelecaoProdutoDeveloperActivity_.class);
        }

        // Starts from the attached fragment if any, else from the context
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Tries a support fragment, then a platform fragment, then an Activity context through
            // ActivityCompat, and otherwise plain startActivity, which ignores requestCode and
            // returns no result. The support fragment path drops lastOptions.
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
