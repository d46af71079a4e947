/*
 * Wires ProgressoPoliticaFlexActivity through AndroidAnnotations. During onCreate it reads the
 * progressoFaixaFlex extra into progressoFaixa, restores the progress-dialog state, and after the
 * base onCreate sets the layout. Setting the layout fires onViewChanged, which binds the list and
 * empty view that onPostCreate later fills. Loading and business-hours overrides send the parent's
 * logic to the UI thread or a background executor. IntentBuilder carries the band as an extra, and
 * startForResult picks a fragment, an Activity, or a plain Context to start from.
 */
package br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ProgressoFaixaFlex;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint({"Registered", "NonConstantResourceId"})
public final class ProgressoPoliticaFlexActivity_ extends ProgressoPoliticaFlexActivity
        implements HasViews, OnViewChangedListener
{


    // Holds this activity as its listener and is fired by every setContentView variant, so the
    // view fields are bound as soon as a layout is set.
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ProgressoPoliticaFlexActivity_() {
        new HashMap<>();
    }

    // readExtras runs before super.onCreate, so progressoFaixa is already set when onPostCreate
    // checks it.
    private void inject(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
        restoreState(savedInstanceState);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a replaced intent updates progressoFaixa. An intent without the
        // key leaves the previous value in place.
        super.setIntent(newIntent);
        readExtras();
    }

    private void readExtras() {
        // With no extras or no progressoFaixaFlex key, progressoFaixa stays null, and onPostCreate
        // then rejects the start.
        Bundle args_ = this.getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("progressoFaixaFlex")) {
                progressoFaixa = ((ProgressoFaixaFlex) args_.getSerializable("progressoFaixaFlex"));
            }
        }
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start; otherwise the three values saved in
        // onSaveInstanceState come back under the same keys.
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean showWaiting) {
        // Posts the parent's setLoading to the UI thread with no delay, so the loader callbacks
        // can toggle the indicator from whatever thread reports them.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.setLoading(showWaiting);
            }
        }
        , 0);
    }

    @Override
    public void setLoadingState(final boolean showWaiting, final boolean disableUserInteraction) {
        // Same UI-thread posting, also carrying the flag that disables user interaction.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.setLoadingState(showWaiting, disableUserInteraction);
            }
        }
        , 0);
    }

    @Override
    protected void processVacations() {
        // Runs the parent's processVacations on a background thread. A Throwable goes to the
        // default uncaught-exception handler, since no caller would otherwise see it.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProgressoPoliticaFlexActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        // Background execution with the same failure routing as processVacations.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProgressoPoliticaFlexActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Posted to the UI thread, unlike the two background checks above.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.checkWorkingDay();
            }
        }
        , 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult vacation) {
        // Shown on the UI thread, so background checks may call this directly.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable(){


            @Override
            public void run() {
                ProgressoPoliticaFlexActivity_.super.showHoursResult(vacation);
            }
        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs viewInjector while inject and super.onCreate run, so the listener registration
        // attaches to it. The prior notifier is restored before the layout is set.
        org.androidannotations.api.view.OnViewChangedNotifier origin = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(origin);
        // Set after super.onCreate; setting it fires onViewChanged, so listView and emptyView
        // exist before onPostCreate runs.
        setContentView(R.layout.activity_progresso_politica_flex);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes the keys that restoreState reads; both sides must keep the same names.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews useToFindView) {
        // Binds only the list and its empty view; the adapter is attached later in onPostCreate,
        // not here.
        listView = (((ListView) useToFindView.internalFindViewById(R.id.listViewPoliticas)));
        emptyView = (((EmptyView) useToFindView.internalFindViewById(R.id.emptyView)));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast takes T from the caller; the explicit casts in onViewChanged are
        // where a wrong view type would fail.
        return ((T)(findViewById(id)));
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

    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder>
    {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ProgressoPoliticaFlexActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the band under the key readExtras looks for. readExtras reads it back with
         * getSerializable and a cast, so the value must survive that round trip.
         */
        public IntentBuilder withProgressoFaixaFlex(ProgressoFaixaFlex progressoFaixa) {
            super.extra("progressoFaixaFlex", progressoFaixa);
            return this;
        }

    }

}
