/*
 * Concrete screen for picking a pickup branch. It binds the list and empty views from the layout,
 * saves and restores search and progress state, and routes loading and business-hours calls onto
 * the right thread with the AndroidAnnotations executors. onCreate installs this instance's view
 * notifier around the parent's onCreate, then sets the layout, which triggers onViewChanged to
 * bind views and call setupList. FilialRetiraIntentBuilder starts the screen from a support
 * fragment so that the result comes back to that fragment.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PedidoItemFilialRetiraSelecionarActivity_
    extends PedidoItemFilialRetiraSelecionarActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper_ = new OnViewChangedNotifier();

    public PedidoItemFilialRetiraSelecionarActivity_() {
        new HashMap<>();
    }

    public static FilialRetiraIntentBuilder intentFor(androidx.fragment.app.Fragment fragment) {
        return new FilialRetiraIntentBuilder(fragment);
    }

    /**
     * Must run while annotationHelper_ is the current notifier, so that registering here attaches
     * this activity as its listener.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreInstanceState(savedInstanceState);
    }

    /**
     * Keys must match those written in onSaveInstanceState; a null bundle leaves every field at
     * its default.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        if ((savedInstanceState == null)) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posts the parent's work to the UI thread with no delay, so callers may change loading
        // state from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoItemFilialRetiraSelecionarActivity_.super.setLoading(loading);
            }
        }
        , 0L);
    }


    @Override
    public void setLoadingState(final boolean loading, final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoItemFilialRetiraSelecionarActivity_.super.setLoadingState(loading, animate);
            }
        }
        , 0L);
    }


    @Override
    protected void processVacations() {
        // Runs the parent's work on a background thread; any Throwable is passed to the thread's
        // default uncaught handler instead of being swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoItemFilialRetiraSelecionarActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }


    @Override
    protected void checkBusinessHours() {
        // Same background path and error handling as processVacations.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PedidoItemFilialRetiraSelecionarActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }


    @Override
    protected void checkWorkingDay() {
        // Forced onto the UI thread, so calling it from a background thread is allowed;
        // showHoursResult below works the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoItemFilialRetiraSelecionarActivity_.super.checkWorkingDay();
            }
        }
        , 0L);
    }


    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PedidoItemFilialRetiraSelecionarActivity_.super.showHoursResult(result);
            }
        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier for the duration of injection and the parent's
        // onCreate, then puts the previous one back.
        OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(annotationHelper_);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout after the swap still reaches onViewChanged, because the listener was
        // registered on annotationHelper_ itself. Views are therefore bound, and the list set up,
        // only after the parent's onCreate has run.
        setContentView(R.layout.activity_filial_retira_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later call rebinds the views and runs
        // setupList again.
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both ids must exist in the layout; a missing one leaves its field null when setupList
        // runs.
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper_.notifyViewChanged(this);
    }

    public static class FilialRetiraIntentBuilder
        extends ActivityIntentBuilder<FilialRetiraIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment legacyFragment;

        public FilialRetiraIntentBuilder(androidx.fragment.app.Fragment fragment) {
            // Gets the context from the fragment through getActivity(); the fragment is kept so that
            // startForResult delivers the result to it.
            super(fragment.getActivity(), PedidoItemFilialRetiraSelecionarActivity_.class);
            supportFragment = fragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then a platform fragment, then an Activity
            // context; a plain context starts the screen without any result being delivered.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (legacyFragment!= null) {
                    legacyFragment.startActivityForResult(intent, requestCode, lastOptions);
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

    }

}
