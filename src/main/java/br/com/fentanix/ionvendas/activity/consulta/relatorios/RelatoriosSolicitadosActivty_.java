/*
 * Adds view binding, intent extra reading, saved progress state and thread dispatch to the
 * requested-reports screen. onCreate reads the "customerResource" extra and any saved progress
 * fields before the parent's onCreate runs. It then sets the layout, which triggers onViewChanged
 * to bind the add button and route its clicks to openReportFilter. processVacations and
 * checkBusinessHours are moved onto a background executor, while the loading setters,
 * checkWorkingDay and showHoursResult are queued on the main thread.
 * RelatoriosSolicitadosIntentBuilder launches the screen with the customer extra.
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

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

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
public final class RelatoriosSolicitadosActivty_ extends RelatoriosSolicitadosActivty implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity's registration during onCreate; each setContentView variant notifies
     * it so the add button is bound again.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public RelatoriosSolicitadosActivty_() {
        new HashMap<>();
    }

    /**
     * Called from onCreate before the parent's onCreate, so customerResource and the progress
     * fields are already set when parent code runs.
     */
    private void initAll(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        restoreState(savedInstanceState);
    }

    public static RelatoriosSolicitadosIntentBuilder intentFor(Context context) {
        return new RelatoriosSolicitadosIntentBuilder(context);
    }

    /**
     * customerResource changes only when the key is present, and with no extras at all it keeps
     * its current value. setIntent calls this too, so a replacement intent updates the customer.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            {
                if (extras_.containsKey("customerResource")) {
                    customerResource = ((CustomerResource) extras_.getSerializable("customerResource"));
                }
            }
        }
    }

    /**
     * Restores only the three progress fields; unlike the filter screen, this screen has no
     * parameter lists to keep.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Queued on the main thread; the call returns before the loading view changes.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatoriosSolicitadosActivty_.super.setLoading(loading);
            }


        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatoriosSolicitadosActivty_.super.setLoadingState(loading, animate);
            }


        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        // Parent work runs on the background executor, and any Throwable goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RelatoriosSolicitadosActivty_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }


        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RelatoriosSolicitadosActivty_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }


        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Queued on the main thread, unlike checkBusinessHours, which runs in the background.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatoriosSolicitadosActivty_.super.checkWorkingDay();
            }


        }
        , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RelatoriosSolicitadosActivty_.super.showHoursResult(result);
            }


        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the registration in initAll land on viewInjector; the previous
        // notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initAll(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prev);
        // Setting the layout notifies viewInjector, which calls onViewChanged, so addButton stays
        // null until this line.
        setContentView(R.layout.activity_relatorios_solicitados);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys written here must match those restoreState reads.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no buttonAdd view, the field stays null and no click listener is
        // attached.
        addButton = ((FloatingActionButton) hasViews.internalFindViewById(R.id.buttonAdd));
        View _view = addButton;
        if (_view!= null) {
            _view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    openReportFilter();
                }


            }
            );
        }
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

    public static class RelatoriosSolicitadosIntentBuilder
        extends ActivityIntentBuilder<RelatoriosSolicitadosIntentBuilder> {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public RelatoriosSolicitadosIntentBuilder(Context context) {
            super(context, RelatoriosSolicitadosActivty_.class);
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
         * Puts the customer under the key that loadExtras reads back into customerResource.
         */
        public RelatoriosSolicitadosIntentBuilder withCustomer(CustomerResource customer) {
            return super.extra("customerResource", customer);
        }

    }

}
