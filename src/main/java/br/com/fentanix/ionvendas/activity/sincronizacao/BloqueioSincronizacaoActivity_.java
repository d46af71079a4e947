/*
 * Completes the blocking screen. During onCreate the activity registers with its own view notifier
 * and restores its progress fields. Setting the layout then binds the views, attaches the click
 * handlers and calls showBlockedState. View-changing methods such as showSyncingState, showError,
 * goToLogin and the loading and hours methods are posted to the UI thread. startSync,
 * onSyncCompleted, processVacations and checkBusinessHours run on BackgroundExecutor, and any
 * Throwable from them goes to the default uncaught handler. The nested builder opens this class
 * and defines no setters for extras.
 */
package br.com.fentanix.ionvendas.activity.sincronizacao;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

/**
 * Subclass that binds the blocking screen's views and click handlers, and routes UI methods and
 * sync work through AndroidAnnotations helpers.
 */
public final class BloqueioSincronizacaoActivity_
    extends BloqueioSincronizacaoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Installed only during the base onCreate and notified on every setContentView so that onViewChanged
     * binds the views.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public BloqueioSincronizacaoActivity_() {
        super();
        new HashMap<String, Object>();
    }

    /**
     * No intent extras are read for this screen; only the saved progress state is restored.
     */
    private void inject(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier
            .registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    /**
     * Returns a builder whose intent targets this class.
     */
    public static BloqueioSincronizacaoActivityBuilder builder(Context context) {
        return new BloqueioSincronizacaoActivityBuilder(context);
    }

    /**
     * On a first launch this is null. The three keys read here match those written in
     * onSaveInstanceState.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    /**
     * Loading calls are posted to the UI thread, so calling them from a BackgroundExecutor task
     * still updates the views on the UI thread.
     */
    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean cancel) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.setLoadingState(loading, cancel);
            }
        }, 0);
    }

    /**
     * Runs the base method as a BackgroundExecutor task. The caller returns before it runs, and a
     * Throwable goes to the default uncaught handler.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BloqueioSincronizacaoActivity_
                        .super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Uses the same background wrapping as processVacations.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BloqueioSincronizacaoActivity_
                        .super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * checkWorkingDay and showHoursResult are posted to the UI thread, so they can be called from
     * a background task.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.showHoursResult(result);
            }
        }, 0);
    }

    @Override
    void showSyncingState() {
        // UI updates such as this one are posted through UiThreadExecutor.runTask with delay 0, so they may
        // reach the views after the caller returns.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.showSyncingState();
            }
        }, 0);
    }

    @Override
    void onSyncCompleted() {
        // onSyncCompleted runs through BackgroundExecutor.execute, and its showError and goToLogin calls are then
        // posted through UiThreadExecutor.runTask, so view changes go through that posting.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    BloqueioSincronizacaoActivity_
                        .super.onSyncCompleted();
                } catch (Throwable e) {
                    // The base method already catches Exception and calls showError, so only
                    // throwables that are not Exceptions reach this handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void startSync() {
        // startSync also goes through BackgroundExecutor.execute, so the pending-database install may start from it
        // as well as from the broadcast.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // retryCheckStorage calls this after posting showSyncingState. The storage
                    // check therefore runs on the clicking thread, while the database install or
                    // service start runs here.
                    BloqueioSincronizacaoActivity_
                        .super.startSync();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted because onSyncCompleted calls it from a background task and dismissBlockManually
     * calls it from a click. startActivity and finish then run on the UI thread.
     */
    @Override
    void goToLogin() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.goToLogin();
            }
        }, 0);
    }

    /**
     * Posted because showError is reached from onSyncCompleted's background task and from the
     * broadcast callback. The message is captured as final.
     */
    @Override
    void showError(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BloqueioSincronizacaoActivity_
                    .super.showError(message);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper becomes the current notifier so that inject's static registration goes to it.
        // The previous notifier is restored once the base onCreate returns.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        inject(savedInstanceState);
        // The saved progress fields are already set when the base onCreate runs.
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        // Setting the layout triggers onViewChanged, which binds views and then calls showBlockedState; views
        // are null before this line.
        setContentView(R.layout.activity_bloqueio_sincronizacao);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match restoreState, including "progrableShowing" as spelled.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies viewHelper after the base call. onViewChanged
        // therefore runs again, and showBlockedState subscribes a new receiver each time.
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Lookups return null for ids missing from the layout, hence the null checks before
        // attaching listeners.
        container = ((View) finder.internalFindViewById(R.id.container));
        messageText = ((TextViewIon) finder.internalFindViewById(R.id.mensagemBloqueio));
        footerText = ((TextViewIon) finder.internalFindViewById(R.id.mensagemRodape));
        progressBar = ((ProgressBar) finder.internalFindViewById(R.id.progressBar));
        syncButton = ((MaterialButton) finder.internalFindViewById(R.id.buttonSincronizar));
        exitButton = ((MaterialButton) finder.internalFindViewById(R.id.buttonSair));
        dismissText = ((TextViewIon) finder.internalFindViewById(R.id.textDispensarBloqueio));
        if (dismissText != null) {
            dismissText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dismiss link that showBlockedState, showSyncingState and showError hide.
                    BloqueioSincronizacaoActivity_.this.dismissBlockManually();
                }
            });
        }
        if (syncButton != null) {
            syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sync button goes through retrySync, which rechecks storage before
                    // syncing.
                    BloqueioSincronizacaoActivity_.this.retrySync();
                }
            });
        }
        if (exitButton!= null) {
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BloqueioSincronizacaoActivity_.this.exitApp();
                }
            });
        }
        // Runs last so the message, button text and status bar are applied to views that are
        // already bound.
        showBlockedState();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Delegates to Activity.findViewById for the notifier's lookups.
        return findViewById(id);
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

    /**
     * Intent builder for this screen. It has no setters for extras, matching an inject that reads
     * none.
     */
    public static class BloqueioSincronizacaoActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<BloqueioSincronizacaoActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public BloqueioSincronizacaoActivityBuilder(Context context) {
            super(context, BloqueioSincronizacaoActivity_.class);
        }

        /**
         * The launcher is chosen in this order: support fragment, platform fragment, Activity
         * context, then a plain Context. The plain Context starts without a result, so requestCode
         * is unused there.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        ((Context) context).startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a starter built on the same context.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
