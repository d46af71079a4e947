/*
 * Wraps ClienteGerenciarCarteiraActivity so its loading, hours and vacation hooks run on the
 * thread each one needs, and so its progress-dialog fields survive recreation. setLoading,
 * setLoadingState, checkWorkingDay and showHoursResult are reposted to the main thread through
 * UiThreadExecutor, while processVacations and checkBusinessHours are sent to BackgroundExecutor.
 * onCreate restores the three dialog fields from the saved Bundle before the base class runs, and
 * onSaveInstanceState writes them back under the same keys. All three setContentView overloads
 * notify viewBinder after the layout is set, and the nested builder creates the Intent that starts
 * this activity.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;

/**
 * Subclass of ClienteGerenciarCarteiraActivity that restores and saves dialog state, runs some
 * calls through the UiThreadExecutor or BackgroundExecutor dispatch helpers, and rebinds views after each setContentView.
 */
@SuppressLint("Registered")
public final class ClienteGerenciarCarteiraActivity_
    extends ClienteGerenciarCarteiraActivity
    implements HasViews
{


    /**
     * Per-activity notifier. onCreate installs it as the current notifier while the base class is
     * created, and the setContentView overloads fire it after each layout change.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();
    private final HashMap<Class<?>, Object> classAttributes = new HashMap<Class<?>, Object>();

    /**
     * Holds the setup that has to happen before super.onCreate; in this class that is only
     * restoreState.
     */
    private void initState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }


    /**
     * Returns a builder whose Intent targets this subclass rather than the base activity, so the
     * threading overrides and state saving apply to the started screen.
     */
    public static ClienteGerenciarCarteiraBuilder builderForContext(Context context) {
        return new ClienteGerenciarCarteiraBuilder(context);
    }

    public ClienteGerenciarCarteiraActivity_() {
        super();
    }

    /**
     * A null Bundle means a fresh start, so the fields keep their defaults. The keys must match
     * those written in onSaveInstanceState; a missing key yields false for the booleans and null
     * for the message.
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
        // The work runs inside a Runnable handed to UiThreadExecutor.runTask with delay 0 rather than being called
        // directly; callers must not assume the super method has run when this returns.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteGerenciarCarteiraActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    /**
     * Reposted the same way as setLoading. loading and success are final so the Runnable can
     * capture them, and both reach the super method unchanged.
     */
    @Override
    public void setLoadingState(final boolean loading, final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteGerenciarCarteiraActivity_.super.setLoadingState(loading, success);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        // Posted to BackgroundExecutor as a BackgroundExecutor task. A Throwable from the super call goes to the default
        // uncaught handler, so it is neither swallowed nor returned to the caller.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClienteGerenciarCarteiraActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the base check off the main thread, with the same error routing as processVacations.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClienteGerenciarCarteiraActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Queued on the UI thread with delay 0, so the base check runs after the current main-thread
     * task instead of inline.
     */
    @Override
    protected void checkWorkingDay() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteGerenciarCarteiraActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    /**
     * Delivers the HoursResult to the base method on the UI thread, so a caller on any thread,
     * such as a BackgroundExecutor task, can pass a result in.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteGerenciarCarteiraActivity_.super.showHoursResult(result);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // OnViewChangedNotifier.replaceNotifier installs this activity's binder and returns the previous one, which is put back
        // once onCreate finishes. initState must run before super.onCreate so the restored fields
        // are set when the base class reads them.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    /**
     * super runs first so the base class's own saved state is also in the Bundle. The three fields
     * are then written under the exact keys restoreState reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    /**
     * Each overload lets the base class install the layout first and only then notifies
     * viewBinder, so listeners find the new views through internalFindViewById.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Lookup used by view-change listeners. It delegates to the activity's findViewById, so it
     * returns null when the id is not in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Intent builder bound to ClienteGerenciarCarteiraActivity_.class; the intent, context and
     * options come from ActivityIntentBuilder.
     */
    public static class ClienteGerenciarCarteiraBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ClienteGerenciarCarteiraBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment frameworkFragment;

        public ClienteGerenciarCarteiraBuilder(Context context) {
            super(context, ClienteGerenciarCarteiraActivity_.class);
        }

        /**
         * Picks a launcher in this order: support fragment, framework fragment, Activity context,
         * and otherwise a plain startActivity, in which case no result is delivered for
         * requestCode.
         */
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
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
