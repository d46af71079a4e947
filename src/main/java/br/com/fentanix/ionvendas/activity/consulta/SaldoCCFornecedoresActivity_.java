/*
 * Subclass that SaldoCCFornecedoresActivity is launched as: it binds listView and emptyView, saves
 * and restores the progress-dialog fields, and reroutes loading and business-hours methods to the
 * right thread. In onCreate it installs its own view notifier, registers itself as a listener and
 * restores saved state, runs the parent onCreate, puts the previous notifier back and then sets
 * the layout. Setting the layout makes the notifier call onViewChanged, which looks the views up
 * by id. setLoading, setLoadingState, checkWorkingDay and showHoursResult go through
 * UiThreadExecutor, while processVacations and checkBusinessHours go through BackgroundExecutor.
 * The nested builder starts the activity from a support Fragment.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

@SuppressLint("Registered")
public final class SaldoCCFornecedoresActivity_
        extends SaldoCCFornecedoresActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Per-activity notifier; initState_ registers this activity on it, and every setContentView
     * overload fires it so onViewChanged runs after each layout change.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SaldoCCFornecedoresActivity_() {
        new HashMap<String, Object>();
    }

    private void initState_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is only this activity's injector
        // because onCreate swapped it in just before calling initState_.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    /**
     * Entry point for starting this screen from a support Fragment; the fragment's activity
     * becomes the context and the fragment receives any result.
     */
    public static SaldoCCFornecedoresActivity_.SaldoCCFornecedoresIntentBuilder builder(Fragment fragment) {
        return new SaldoCCFornecedoresActivity_.SaldoCCFornecedoresIntentBuilder(fragment);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        // The keys must match those written in onSaveInstanceState; progressDialogShown is stored
        // under "progrableShowing" as it stands.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Hands the parent's setLoading to UiThreadExecutor with an empty id and zero delay, so
        // loader callbacks can call it from any thread without touching views off the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        SaldoCCFornecedoresActivity_.super.setLoading(loading);
                    }
                },
                0);
    }

    @Override
    public void setLoadingState(final boolean loadingState, final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        SaldoCCFornecedoresActivity_.super.setLoadingState(loadingState, loading);
                    }
                },
                0);
    }

    @Override
    protected void processVacations() {
        // Runs the parent method as a BackgroundExecutor task with empty id and serial and no
        // delay; any Throwable is handed to the default uncaught exception handler instead of
        // vanishing inside the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SaldoCCFornecedoresActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        // Same background pattern as processVacations, with failures passed to the default
        // uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    SaldoCCFornecedoresActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        // Routed to the UI thread like setLoading.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        SaldoCCFornecedoresActivity_.super.checkWorkingDay();
                    }
                },
                0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // The result is captured as a final variable so the posted Runnable can pass it to the
        // parent on the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        SaldoCCFornecedoresActivity_.super.showHoursResult(result);
                    }
                },
                0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's injector is active while the superclass is created
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        // Runs before super.onCreate so the listener is registered on this injector and the saved
        // progress fields are back before the parent's setup.
        initState_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made later, outside this activity's
        // creation, off this injector.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the content view triggers view binding through injector.notifyViewChanged, so listView and
        // emptyView are set before onPostCreate.
        setContentView(R.layout.activity_saldo_cc_fornecedores);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Written under the same keys that restoreState reads.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the parent has inflated the layout, so the lookups in onViewChanged
        // can find the views.
        injector.notifyViewChanged(this);
    }

    // binds the views once the content view is set
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // The finder is this activity; an id missing from the layout leaves the field null.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged, delegating to the activity's own findViewById.
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same notification as the layout-id overload, so binding also happens when a View is set
        // directly.
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same notification as the other overloads.
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    /**
     * Intent builder that starts this screen, routing startForResult through the stored support
     * fragment when there is one.
     */
    public static class SaldoCCFornecedoresIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SaldoCCFornecedoresActivity_.SaldoCCFornecedoresIntentBuilder> {

        private android.app.Fragment frameworkFragment;
        private androidx.fragment.app.Fragment fragment;

        public SaldoCCFornecedoresIntentBuilder(Fragment fragment) {
            // The fragment must be attached, since its activity is the context the intent is built
            // with.
            super(fragment.getActivity(), SaldoCCFornecedoresActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Preference order: support fragment, then framework fragment, then an Activity
            // context; any other context uses plain startActivity, so the request code is dropped
            // and no result comes back.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the same context for follow-up calls after the start.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
