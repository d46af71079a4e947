/*
 * Adds state saving, thread handoff and intent builders to the return orders screen. onCreate
 * swaps in its own view-change notifier, restores the progress dialog fields and runs the parent
 * onCreate, which adds the list fragment. It then puts the previous notifier back and sets no
 * layout of its own. Loading and working-day methods go to the UI thread and the vacation and
 * business hours checks to a background executor, each calling the parent version. IntentBuilder
 * can start the screen from a context or from a support fragment.
 */
package br.com.fentanix.ionvendas.activity.consulta.devolucoes;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;


import java.util.HashMap;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;

@SuppressLint("Registered")
public final class PedidoDevolucoesActivity_
    extends PedidoDevolucoesActivity
    implements HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public PedidoDevolucoesActivity_() {
        super();
        new HashMap();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        restoreSavedState(savedInstanceState);
    }

    public static PedidoDevolucoesActivity_.IntentBuilder intentBuilder(Context context) {
        return new PedidoDevolucoesActivity_.IntentBuilder(context);
    }

    /**
     * Building from a support fragment makes startForResult deliver the result to that fragment.
     */
    public static PedidoDevolucoesActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new PedidoDevolucoesActivity_.IntentBuilder(fragment);
    }

    private void restoreSavedState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // These keys must match onSaveInstanceState; unlike the item screen, no search query is
        // kept.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posts the parent call through UiThreadExecutor with no delay so that view changes happen
        // on the main thread, whatever thread the caller is on.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.setLoading(loading);
            }
        }
            , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean autoHide) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.setLoadingState(loading, autoHide);
            }
        }
            , 0L);
    }

    @Override
    protected void processVacations() {
        // Runs on a background executor, and a Throwable goes to the default uncaught-exception
        // handler so it is not lost on the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoDevolucoesActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        // Uses the same background handoff as processVacations, here for the business hours check.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoDevolucoesActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.checkWorkingDay();
            }
        }
            , 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult code) {
        // Handed to the UI thread, so callers running on a worker thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.showHoursResult(code);
            }
        }
            , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent onCreate runs while this notifier is current, and the earlier notifier is
        // restored right after.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved with the same keys that restoreSavedState reads.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies any view-change listeners registered with injectionHelper after each content
        // change.
        injectionHelper.notifyViewChanged(this);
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
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PedidoDevolucoesActivity_.IntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PedidoDevolucoesActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment must be attached, since its host activity becomes the context for the
            // intent.
            super(fragment.getActivity(), PedidoDevolucoesActivity_.class);
            this.supportFragment = fragment;
        }

        // Starts from the support fragment, the framework fragment or the context, whichever is set.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                // A support fragment gets the two-argument call, so lastOptions are not passed on
                // this path.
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

    }

}
