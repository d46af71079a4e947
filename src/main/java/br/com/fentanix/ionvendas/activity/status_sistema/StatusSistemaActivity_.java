/*
 * Extends StatusSistemaActivity and wires up its setup, view binding, saved state and threading.
 * onCreate first installs this activity's view notifier, registers the activity on it, reads the
 * "titleRes" intent extra and restores saved fields, all before the parent's onCreate runs. It
 * then sets the layout, which fires onViewChanged to bind the progress bar and call initSyncView.
 * Overridden parent methods are rerouted: view updates are posted to the main thread through
 * UiThreadExecutor, and loading work runs on BackgroundExecutor. IntentBuilder starts this
 * activity from an activity, a fragment or a plain context.
 */
package br.com.fentanix.ionvendas.activity.status_sistema;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;

import java.util.HashMap;
import java.util.List;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class StatusSistemaActivity_ extends StatusSistemaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while initialize runs; each setContentView variant fires it,
     * so views are bound only once a layout exists.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    public StatusSistemaActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so the registration inside initialize lands on it. The
        // previous notifier is put back right after the parent's onCreate, so later registrations
        // elsewhere are not collected here.
        OnViewChangedNotifier previousViewContainer = OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Extras and saved state are applied before super.onCreate, so the parent's onCreate
        // already sees pendingDrawerId and the restored progress fields.
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewContainer);
        // Setting the layout notifies viewHelper, which calls onViewChanged, so progressBar stays
        // null until this line runs.
        setContentView(R.layout.activity_sincronizar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key written here must match the one read in restoreState. Renaming a key on only
        // one side silently loses that value after the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentMessage", syncMessage);
        // syncProgress is stored as a Serializable and cast back to Integer on restore, so a null
        // progress comes back as null.
        outState.putSerializable("currentProgress", syncProgress);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds views through onViewChanged, whichever setContentView
        // overload is used.
        viewHelper.notifyViewChanged(this);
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras here means a replacement intent updates pendingDrawerId; an intent
        // without the key leaves the previous value in place.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Binds progressBar, which is null if the current layout has no view with this id.
        // initSyncView runs immediately afterwards, once the binding exists.
        progressBar = finder.internalFindViewById(R.id.progressBar);
        initSyncView();
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's expected type is trusted. A mismatched view type
        // fails with ClassCastException where the result is assigned, not here.
        return ((T) findViewById(id));
    }

    /**
     * Copies the optional int extra "titleRes" into pendingDrawerId. With no extras, or no such
     * key, the field keeps its current value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("titleRes")) {
                this.pendingDrawerId = ((int) extras_.getInt("titleRes"));
            }
        }
    }

    private void initialize(Bundle savedInstanceState) {
        // The listener goes to whichever notifier onCreate installed, which is viewHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        restoreState(savedInstanceState);
    }

    /**
     * A null bundle means a fresh start, and every field keeps its default. Otherwise each field
     * is overwritten from the keys written in onSaveInstanceState; a missing boolean reads as
     * false and a missing string as null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        syncMessage = savedInstanceState.getString("mCurrentMessage");
        syncProgress = ((Integer) savedInstanceState.getSerializable("currentProgress"));
    }

    /**
     * Returns a builder bound to this class; extras such as setTitleRes are added to it before the
     * activity is started.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void populateCompanyList(final List<IonCompanyEntry> company) {
        // Posts the parent's implementation to the main thread with no delay, so the background
        // loaders may call this directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.populateCompanyList(company);
            }

        }
            , 0L);
    }

    @Override
    protected void askCreatePedidoFromSpreadsheet() {
        // Runs the parent's prompt on the main thread, because dialogs must be shown from the
        // thread that owns the views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.askCreatePedidoFromSpreadsheet();
            }

        }
            , 0L);
    }

    @Override
    protected void askRecoverPedido(final List<RecoverablePedido> pedidos) {
        // The list is handed to the posted task as given; the parent runs later on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.askRecoverPedido(pedidos);
            }

        }
            , 0L);
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // Both loading setters are posted to the main thread, so background tasks can toggle the
        // loading views through them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.setLoading(isLoading);
            }

        }
            , 0L);
    }

    @Override
    public void setLoadingState(final boolean isLoading, final boolean enableScrollList) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.setLoadingState(isLoading, enableScrollList);
            }

        }
            , 0L);
    }

    @Override
    protected void processVacations() {
        // Runs the parent's work on BackgroundExecutor with no delay. Any Throwable is forwarded
        // to the default uncaught-exception handler instead of ending inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatusSistemaActivity_.super.processVacations();
                } catch (Throwable _ioException) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _ioException);
                    }
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        // Business-hours checking runs off the main thread; its outcome is displayed through
        // showHoursResult, which is itself posted back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatusSistemaActivity_.super.checkBusinessHours();
                } catch (Throwable _ioException) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _ioException);
                    }
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike checkBusinessHours, this check runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.checkWorkingDay();
            }

        }
            , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hResult) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.showHoursResult(hResult);
            }

        }
            , 0L);
    }

    @Override
    protected void cancelRecoverablePedido() {
        // Posted to the main thread, whereas cancelPedidoRecovery below runs in the background.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                StatusSistemaActivity_.super.cancelRecoverablePedido();
            }

        }
            , 0L);
    }

    @Override
    protected void checkRecoverablePedido() {
        // Waits 250 ms before running the parent's check in the background. checkSpreadsheetImport
        // uses the same delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "") {


            @Override
            public void execute() {
                try {
                    StatusSistemaActivity_.super.checkRecoverablePedido();
                } catch (Throwable _ioException) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _ioException);
                    }
                }
            }

        }
        );
    }

    @Override
    protected void loadCompanies() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatusSistemaActivity_.super.loadCompanies();
                } catch (Throwable _ioException) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _ioException);
                    }
                }
            }

        }
        );
    }

    @Override
    protected void cancelPedidoRecovery() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatusSistemaActivity_.super.cancelPedidoRecovery();
                } catch (Throwable _ioException) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _ioException);
                    }
                }
            }

        }
        );
    }

    @Override
    protected void loadRecoveredPedido(final String idPedido) {
        // idPedido is captured by the task and passed unchanged to the parent once the executor
        // runs it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    StatusSistemaActivity_.super.loadRecoveredPedido(idPedido);
                } catch (Throwable _ioException) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _ioException);
                    }
                }
            }

        }
        );
    }

    @Override
    protected void checkSpreadsheetImport() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 250L, "") {


            @Override
            public void execute() {
                try {
                    StatusSistemaActivity_.super.checkSpreadsheetImport();
                } catch (Throwable _ioException) {
                    {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _ioException);
                    }
                }
            }

        }
        );
    }

    /**
     * Fluent builder for intents aimed at this activity. The only extra it sets is "titleRes",
     * through setTitleRes.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, StatusSistemaActivity_.class);
        }

        /**
         * Picks the launcher in a fixed order: support fragment first, then framework fragment,
         * then the context if it is an Activity. A fragment launcher delivers the result to that
         * fragment.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the value under "titleRes", the same key injectExtras_ reads into
         * pendingDrawerId.
         */
        public StatusSistemaActivity_.IntentBuilder setTitleRes(int titleRes) {
            super.extra("titleRes", titleRes);
            return this;
        }

    }

}
