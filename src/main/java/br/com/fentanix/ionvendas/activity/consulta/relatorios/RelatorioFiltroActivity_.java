/*
 * Extends the report filter screen with its view binding, intent extras, saved state and thread
 * dispatch. onCreate reads the "customerResource" and "customerReportRequest" extras and any saved
 * progress and parameter lists before the parent's onCreate runs. It then sets the layout, which
 * fires onViewChanged to bind the parameter container and the filter name field. Each overridden
 * work method is re-dispatched: loadParams, submitRequest, processVacations and checkBusinessHours
 * run on a background executor, while setupAdapter, handleSubmitResult, the loading setters,
 * checkWorkingDay and showHoursResult are queued on the main thread. RelatorioFiltroIntentBuilder
 * starts the screen with those two extras.
 */
package br.com.fentanix.ionvendas.activity.consulta.relatorios;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.webapi.models.reports.ReportRequestResult;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
@SuppressLint("Registered")
public final class RelatorioFiltroActivity_ extends RelatorioFiltroActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as a view listener from onCreate on; every setContentView variant
     * notifies it, so onViewChanged rebinds the views after each layout change.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public RelatorioFiltroActivity_() {
        new HashMap<>();
    }

    /**
     * Must run before the parent's onCreate. The registration goes to whichever notifier is
     * current, which onCreate has just swapped to viewInjector. The extras and restored fields
     * must also be in place before parent code reads them.
     */
    private void initAll(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        restoreState(savedInstanceState);
    }

    public static RelatorioFiltroIntentBuilder intentFor(Context context) {
        return new RelatorioFiltroIntentBuilder(context);
    }

    /**
     * The fragment's activity becomes the builder's context, and startForResult launches through
     * the fragment so the result is delivered to it.
     */
    public static RelatorioFiltroIntentBuilder intentForFragment(androidx.fragment.app.Fragment fragment) {
        return new RelatorioFiltroIntentBuilder(fragment);
    }

    /**
     * Only keys present in the extras overwrite the fields; an absent key or a null Bundle leaves
     * resource and existingRequest as they were. Also called from setIntent, so a replacement
     * intent refreshes them.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            {
                if (extras_.containsKey("customerResource")) {
                    resource = ((CustomerResource) extras_.getSerializable("customerResource"));
                }
                if (extras_.containsKey("customerReportRequest")) {
                    existingRequest = ((CustomerReportRequest) extras_.getSerializable("customerReportRequest"));
                }
            }
        }
    }

    /**
     * A null Bundle means a fresh start, so the fields keep their defaults. The keys must match
     * those written in onSaveInstanceState, and the two parameter lists come back as raw
     * ArrayLists.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        this.params = ((ArrayList) savedInstanceState.getSerializable("reportParams"));
        this.builtinParams = ((ArrayList) savedInstanceState.getSerializable("reportParamsBUILTIN"));
    }

    @Override
    public void setLoading(final boolean loading) {
        // Queues the parent's work on the main thread, so this can be called from any thread and
        // returns before the loading view actually changes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatorioFiltroActivity_.super.setLoading(loading);
            }


        }
        , 0L);
    }

    /**
     * Same main-thread dispatch as setLoading, with the animate flag passed through unchanged.
     */
    @Override
    public void setLoadingState(final boolean loading, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatorioFiltroActivity_.super.setLoadingState(loading, animate);
            }


        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        // Runs the parent method on the background executor with an empty id and serial and no
        // delay; the call returns before the work is done.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // A Throwable from the parent work is handed to the default uncaught exception
                // handler instead of being lost inside the executor thread.
                try {
                    RelatorioFiltroActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }


        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        // Same background dispatch and error forwarding as processVacations.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RelatorioFiltroActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }


        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike checkBusinessHours, this one is queued on the main thread rather than run in the
        // background.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatorioFiltroActivity_.super.checkWorkingDay();
            }


        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // The result is captured as a final parameter and passed to the parent unchanged on the
        // main thread, so a background check can deliver its outcome here.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatorioFiltroActivity_.super.showHoursResult(result);
            }


        }
        , 0L);
    }

    @Override
    void setupAdapter() {
        // Queued on the main thread, like the other steps that update the screen.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatorioFiltroActivity_.super.setupAdapter();
            }


        }
        , 0L);
    }

    @Override
    void loadParams() {
        // loadParams and submitRequest both run off the main thread with the same error
        // forwarding. handleSubmitResult below is the main-thread method that takes a request
        // together with its result or exception.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RelatorioFiltroActivity_.super.loadParams();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }


        }
        );
    }

    @Override
    void submitRequest(final CustomerReportRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RelatorioFiltroActivity_.super.submitRequest(request);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }


        }
        );
    }

    @Override
    void handleSubmitResult(final CustomerReportRequest request, final ReportRequestResult result, final Exception e) {
        // Takes the request plus a result and an exception and replays them on the main thread;
        // all three are passed through as they are, nulls included.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatorioFiltroActivity_.super.handleSubmitResult(request, result, e);
            }


        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps viewInjector in as the current notifier so initAll registers this activity with
        // it, then puts the previous notifier back once the parent's onCreate has run.
        OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initAll(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prev);
        // The layout is set last, and that triggers onViewChanged, so paramsContainer and
        // descriptionField are still null while the parent's onCreate runs.
        setContentView(R.layout.activity_relatorios_filtro);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the progress flags, the pending message and both parameter lists under the same
        // keys that restoreState reads back.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putSerializable("reportParams", params);
        savedInstanceState.putSerializable("reportParamsBUILTIN", builtinParams);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds by id from the current layout; an id missing from the layout leaves the field null
        // rather than failing here.
        paramsContainer = ((ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupDynamic));
        descriptionField = ((MaterialEditText) hasViews.internalFindViewById(R.id.txtNomeFiltro));
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return findViewById(resId);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static class RelatorioFiltroIntentBuilder
        extends ActivityIntentBuilder<RelatorioFiltroIntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public RelatorioFiltroIntentBuilder(Context context) {
            super(context, RelatorioFiltroActivity_.class);
        }

        public RelatorioFiltroIntentBuilder(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RelatorioFiltroActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the request under the key that loadExtras reads into existingRequest.
         */
        public RelatorioFiltroIntentBuilder withReportRequest(CustomerReportRequest reportRequest) {
            return super.extra("customerReportRequest", reportRequest);
        }

        public RelatorioFiltroIntentBuilder withCustomer(CustomerResource customer) {
            return super.extra("customerResource", customer);
        }

    }

}
