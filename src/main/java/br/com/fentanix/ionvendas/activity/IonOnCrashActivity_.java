/*
 * Adds view binding, thread routing and saved-state handling to IonOnCrashActivity. onCreate
 * registers this activity on its own view-change notifier, runs the base onCreate, then applies
 * the crash layout. Each setContentView overload fires onViewChanged, which attaches the restart
 * and details click handlers and sets up the toolbar. Loading, working-day and hours-result calls
 * are queued on the main thread, while the vacation and business-hours checks run on a background
 * executor. Three progress fields go into the saved-state bundle and are read back before the base
 * onCreate runs.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class IonOnCrashActivity_
    extends IonOnCrashActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. While it is the current notifier, the listener registered
     * in init_ attaches to it, and each setContentView overload fires it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public IonOnCrashActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so that the registration in init_ lands on it. The
        // previous notifier is put back right after super.onCreate, so the swap lasts only for
        // this setup.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers the view-changed notification, which runs onViewChanged and wires
        // the buttons.
        setContentView(R.layout.activity_ion_on_crash);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the progress fields already hold their saved values when
        // the base setup and the layout run.
        restoreState(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posts the base call to the main-thread queue with no delay. The call returns at once,
        // even on the main thread, and the base method runs later on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superSetLoading(loading);
            }

        }, 0L);
    }

    private void superSetLoading(boolean loading) {
        super.setLoading(loading);
    }

    @Override
    public void setLoadingState(final boolean progress, final boolean prograble) {
        // Same posting as setLoading; both flags reach the base method unchanged.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superSetProgressState(progress, prograble);
            }

        }, 0L);
    }

    private void superSetProgressState(boolean progress, boolean prograble) {
        super.setLoadingState(progress, prograble);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    protected void processVacations() {
        // Runs the base vacation processing on a background executor thread instead of the
        // caller's thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    superProcessVacations();
                } catch (Throwable e) {
                    // A failure inside the task goes to the process's default uncaught-exception
                    // handler rather than staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    private void superProcessVacations() {
        super.processVacations();
    }

    @Override
    protected void checkBusinessHours() {
        // Same background dispatch and failure path as processVacations.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    superCheckBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    private void superCheckBusinessHours() {
        super.checkBusinessHours();
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike the two checks above, this and showHoursResult are queued to the main thread, not
        // run in the background.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superCheckWorkingDay();
            }

        }, 0L);
    }

    private void superCheckWorkingDay() {
        super.checkWorkingDay();
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // The result object is captured and passed to the base method when the queued task runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                superHandleHoursResult(result);
            }

        }, 0L);
    }

    private void superHandleHoursResult(BusinessHours.HoursResult result) {
        super.showHoursResult(result);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These three keys must match the ones read in restoreState. A key that is missing comes
        // back as false for the booleans and null for the message.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup returns null when the current layout lacks that view, and each click
        // listener is attached only when its view exists.
        View view_buttonRetomar = hasViews.internalFindViewById(R.id.buttonRetomar);
        View view_buttonDetails = hasViews.internalFindViewById(R.id.buttonDetails);
        if (view_buttonRetomar!= null) {
            view_buttonRetomar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IonOnCrashActivity_.this.restartApp();
                }

            });
        }
        if (view_buttonDetails!= null) {
            view_buttonDetails.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IonOnCrashActivity_.this.showErrorDetails();
                }

            });
        }
        // Runs on every content change, even when neither button was found.
        setupToolbar();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Plain findViewById on this activity; onViewChanged uses it through HasViews for its
        // lookups.
        return findViewById(id);
    }

}
