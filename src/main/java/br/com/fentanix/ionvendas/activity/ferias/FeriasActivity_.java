/*
 * Subclass, built on the AndroidAnnotations API, that binds FeriasActivity's views and click
 * handlers and moves chosen methods onto background or main threads. onCreate registers this
 * object as the view-change listener, and setContentView then fires onViewChanged, which finds the
 * views, wires the buttons and calls setupScreen. Work methods such as checkVacationStatus and
 * performReturn run through BackgroundExecutor, and UI methods such as showReturnDialog, goToLogin
 * and showError are posted through UiThreadExecutor. Progress, dialog state and the
 * return-requested flag survive recreation through the saved-instance Bundle.
 */
package br.com.fentanix.ionvendas.activity.ferias;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import androidx.core.app.ActivityCompat;

import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class FeriasActivity_
        extends FeriasActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Notifier that holds the view-change listeners for this activity. Each setContentView
     * overload calls it to start binding.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * Runs while annotationHelper is the current notifier, so the static register call attaches
     * this activity to it. Restored fields are set here, before setupScreen can read them.
     */
    private void initInjection(Bundle savedInstanceState)
    {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedState(savedInstanceState);

    }

    public FeriasActivity_()
    {
        new HashMap<String, Object>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is saved and put back after super.onCreate, so registrations made
        // during this call go only to this activity's helper.
        org.androidannotations.api.view.OnViewChangedNotifier previousApplyingInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousApplyingInjector);
        // Setting the layout leads to annotationHelper.notifyViewChanged(this), which calls onViewChanged, binds the views
        // and runs setupScreen.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_ferias);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Every setContentView call re-runs onViewChanged and therefore setupScreen, which creates
        // a new broadcast receiver each time.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // An unchecked cast: the caller's expected view type is trusted, and a mismatch surfaces
        // as a ClassCastException where the result is used.
        return ((T)(findViewById(id)));
    }

    @Override
    public void setLoading(final boolean loading)
    {
        // Posted to the main thread with zero delay, so callers on any thread can toggle loading.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean enabled, final boolean loading)
    {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.setLoadingState(enabled, loading);
            }
        }, 0);
    }

    @Override
    protected void processVacations()
    {
        // Runs the base implementation on a background thread. A Throwable is handed to the
        // default uncaught-exception handler instead of being swallowed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    FeriasActivity_.super.processVacations();
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void checkBusinessHours()
    {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    FeriasActivity_.super.checkBusinessHours();
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    protected void checkWorkingDay()
    {
        // Posted to the main thread, unlike the two background business-hours methods above.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result)
    {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.showHoursResult(result);
            }
        }, 0);
    }

    @Override
    void checkVacationStatus()
    {
        // Moves the status query off the main thread. The base method's runOnUiThread calls then
        // carry its dialogs and loading indicator back to the UI.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    FeriasActivity_.super.checkVacationStatus();
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    void showReturnDialog()
    {
        // Posted to the main thread, which lets the base checkVacationStatus call it straight from
        // its background thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.showReturnDialog();
            }
        }, 0);
    }

    @Override
    void goToLogin()
    {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.goToLogin();
            }
        }, 0);
    }

    @Override
    void showError(final Exception ex)
    {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FeriasActivity_.super.showError(ex);
            }
        }, 0);
    }

    @Override
    void performReturn()
    {
        // Reached from the POST_EXECUTE callback. It moves the database switch and maintenance to
        // a background thread, while goToLogin and showError, which it calls, post themselves back
        // to the UI.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "")
        {
            @Override
            public void execute()
            {
                try
                {
                    FeriasActivity_.super.performReturn();
                }
                catch (Throwable e)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the base class's progress-dialog state along with currentProgress and
        // returnRequested. Both are Serializable so that a null value is kept.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putSerializable("currentProgress", currentProgress);
        outState.putSerializable("retornoFeriasSolicitado", returnRequested);
    }

    private void restoreSavedState(Bundle savedInstanceState)
    {
        // On a fresh start there is no Bundle, and the fields keep their defaults. getBoolean
        // yields false for missing keys, and getSerializable yields null.
        if (savedInstanceState == null)
        {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        currentProgress = (Integer) savedInstanceState.getSerializable("currentProgress");
        returnRequested = (Boolean) savedInstanceState.getSerializable("retornoFeriasSolicitado");
    }

    /**
     * Entry point for building an Intent that targets this subclass and not FeriasActivity.
     */
    public static FeriasActivityIntentBuilder builder(Context context)
    {
        return new FeriasActivityIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Binds each view by id, and a view missing from the layout leaves its field null.
        container = ((View) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.container));
        periodoText = ((TextViewIon) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.textPeriodo));
        feriasMessage = ((TextViewIon) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.mensagemFerias));
        footerMessage = ((TextViewIon) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.mensagemRodape));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.progressBar));
        this.updateButton = ((MaterialButton) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonAtualizar));
        this.closeButton = ((ImageButtonIon) hasViews.internalFindViewById(br.com.fentanix.ionvendas.R.id.buttonClose));
        // Listeners are attached only to buttons that were found, so a layout without them does
        // not throw here.
        if (updateButton != null)
        {
            updateButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    FeriasActivity_.this.onUpdateClicked();
                }
            });
        }
        if (closeButton != null)
        {
            closeButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    FeriasActivity_.this.onCloseClicked();
                }
            });
        }
        // Called last, after all views and listeners are in place, because setupScreen and its
        // broadcast callback write to these fields.
        setupScreen();
    }

    /**
     * Intent builder targeting FeriasActivity_. It can start the screen from a support fragment, a
     * platform fragment or a context.
     */
    public static class FeriasActivityIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<FeriasActivityIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public FeriasActivityIntentBuilder(Context context)
        {
            super(context, FeriasActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode)
        {
            // Start order: support fragment, then platform fragment, then an Activity context.
            // Only these paths deliver a result for requestCode.
            if (supportFragment != null)
            {
                supportFragment.startActivityForResult(intent, requestCode);
            }
            else
            {
                if (fragment != null)
                {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }
                else
                {
                    if (context instanceof Activity)
                    {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                    else
                    {
                        // A context that is not an Activity cannot receive a result, so the intent
                        // is started normally and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
