/*
 * Adds view binding, intent extras, state saving and thread handoff to the item list screen.
 * onCreate installs its own view-change notifier and registers itself on it. It then reads
 * numDevolucao from the intent and the saved state, runs the parent onCreate and sets the layout.
 * Each setContentView variant notifies listeners, so onViewChanged finds listView and emptyView
 * and calls setupAdapter with devolucaoNumber and currentQuery already in place. Loading and hours
 * methods are routed to the UI thread or a background executor before they call the parent
 * versions, and IntentBuilder starts the screen with the return number as an extra.
 */
package br.com.fentanix.ionvendas.activity.consulta.devolucoes;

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
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidoDevolucaoItensActivity_
    extends PedidoDevolucaoItensActivity
    implements HasViews, OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoDevolucaoItensActivity_() {
        super();
        new HashMap();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate installed just before, so the later
        // setContentView reaches onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreSavedState(savedInstanceState);
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        // Without the key, devolucaoNumber keeps its current value, which is 0 on a fresh
        // instance.
        if (args.containsKey("numDevolucao")) {
            devolucaoNumber = ((long) args.getLong("numDevolucao"));
        }
    }

    public static PedidoDevolucaoItensActivity_.IntentBuilder intentBuilder(Context context) {
        return new PedidoDevolucaoItensActivity_.IntentBuilder(context);
    }

    private void restoreSavedState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // These keys must match the ones written in onSaveInstanceState. currentQuery is put back
        // here so that the adapter and the search view start with the earlier search.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        currentQuery = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    public void setLoading(final boolean loading) {
        // The loader callbacks call this, so the parent method is posted through UiThreadExecutor
        // with no delay and touches views on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.setLoading(loading);
            }
        }
            , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean autoHide) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.setLoadingState(loading, autoHide);
            }
        }
            , 0L);
    }

    @Override
    protected void processVacations() {
        // Runs the parent version on a background executor with no delay. Any Throwable is passed
        // to the default uncaught-exception handler so it is not lost on the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoDevolucaoItensActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoDevolucaoItensActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        // Handed to the UI thread, like showHoursResult, while the vacation and business hours
        // checks run in the background.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.checkWorkingDay();
            }
        }
            , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult code) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.showHoursResult(code);
            }
        }
            , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the length of setup so the registration in
        // initFromBundle attaches to it. The previous notifier is put back after the parent
        // onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout last triggers onViewChanged, which builds the adapter. It must come
        // after initFromBundle so the adapter gets the return number and the restored query.
        setContentView(R.layout.activity_pedido_devolucao_itens);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        // Saved so that a recreated screen applies the same search filter again.
        outState.putString("mCurrentQuery", currentQuery);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads numDevolucao again so devolucaoNumber follows the latest intent.
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Both ids must exist in the layout, and the casts assume a ListView and an EmptyView.
        listView = ((ListView) views.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) views.internalFindViewById(R.id.emptyView));
        setupAdapter();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PedidoDevolucaoItensActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PedidoDevolucaoItensActivity_.class);
        }

        // Starts from the support fragment, the framework fragment or the context, whichever is set.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public PedidoDevolucaoItensActivity_.IntentBuilder setNumDevolucao(long numDevolucao) {
            // Stored under the same numDevolucao key that readIntentExtras looks for.
            super.extra("numDevolucao", numDevolucao);
            return this;
        }

    }

}
