/*
 * Subclass that PedidoAutorizacaoDescActivity is launched as: it reads the "pedidoId" extra, saves
 * and restores the progress-dialog fields, and routes loading and business-hours methods to the UI
 * or background thread. onCreate reads the extras and saved state first, then runs the parent
 * onCreate, which needs pedidoId to build the fragment, and only afterwards sets the
 * activity_pedido_autorizacao layout. setIntent reads the extras again, and the nested builder
 * carries pedidoId as an intent extra from any Context.
 */
package br.com.fentanix.ionvendas.activity.consulta.autorizacaodesc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

public final class PedidoAutorizacaoDescActivity_
        extends PedidoAutorizacaoDescActivity
        implements org.androidannotations.api.view.HasViews {

    /**
     * Notifier fired by each setContentView overload; no listener is registered on it in this
     * activity.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoAutorizacaoDescActivity_() {
        new HashMap<String, Object>();
    }

    private void initState_(Bundle savedInstanceState) {
        // Extras are read before saved state, and both happen before the parent's onCreate so
        // pedidoId is already set when the fragment is built.
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key leave pedidoId untouched, so it stays null on a launch
        // without the id.
        if (extras != null) {
            if (extras.containsKey("pedidoId")) {
                this.pedidoId = extras.getString("pedidoId");
            }
        }
    }

    /**
     * Entry point for starting this screen from any Context; the id is added with withPedidoId.
     */
    public static PedidoAutorizacaoDescActivity_.PedidoAutorizacaoDescIntentBuilder builder(Context context) {
        return new PedidoAutorizacaoDescActivity_.PedidoAutorizacaoDescIntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the fields keep their initial values.
        if (savedInstanceState == null) {
            return;
        }
        // The keys must match those written in onSaveInstanceState.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Passes the parent's setLoading to UiThreadExecutor with zero delay, so the loading state
        // is changed on the UI thread whatever thread calls it.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoAutorizacaoDescActivity_.super.setLoading(loading);
                    }
                },
                0);
    }

    @Override
    public void setLoadingState(final boolean loadingState, final boolean loading) {
        // Routed to the UI thread like setLoading.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoAutorizacaoDescActivity_.super.setLoadingState(loadingState, loading);
                    }
                },
                0);
    }

    @Override
    protected void processVacations() {
        // Runs the parent method as a BackgroundExecutor task; any Throwable is passed to the
        // default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoAutorizacaoDescActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        // Same background pattern as processVacations.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoAutorizacaoDescActivity_.super.checkBusinessHours();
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
                        PedidoAutorizacaoDescActivity_.super.checkWorkingDay();
                    }
                },
                0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // The result is captured as a final variable for the posted Runnable.
        org.androidannotations.api.UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoAutorizacaoDescActivity_.super.showHoursResult(result);
                    }
                },
                0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's injector is active while the superclass is created
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
        // Must run before super.onCreate: the parent passes pedidoId to the fragment builder
        // there.
        initState_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back once the parent has been created.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // The layout is set after the parent's onCreate has already looked up and committed the
        // fragment for viewContent.
        setContentView(R.layout.activity_pedido_autorizacao);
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
        // Notifies after the parent has inflated the layout.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Updates pedidoId from the new intent, but the fragment already in place keeps the id it
        // was built with, because only onCreate builds it.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates view lookup to the activity's findViewById.
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same notification as the layout-id overload.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same notification as the other overloads.
        injector.notifyViewChanged(this);
    }

    public static class PedidoAutorizacaoDescIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<PedidoAutorizacaoDescActivity_.PedidoAutorizacaoDescIntentBuilder> {

        private Fragment frameworkFragment;
        private androidx.fragment.app.Fragment fragment;

        public PedidoAutorizacaoDescIntentBuilder(Context context) {
            // Built from a Context only, so both fragment fields stay null and startForResult
            // falls through to the context branches.
            super(context, PedidoAutorizacaoDescActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // With no fragment set, an Activity context gets the result through ActivityCompat;
            // any other context uses startActivity and the request code is dropped.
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public PedidoAutorizacaoDescActivity_.PedidoAutorizacaoDescIntentBuilder withPedidoId(String pedidoId) {
            // The key must match the one readIntentExtras looks for, otherwise the id is silently
            // left null.
            super.extra("pedidoId", pedidoId);
            return this;
        }

    }

}
