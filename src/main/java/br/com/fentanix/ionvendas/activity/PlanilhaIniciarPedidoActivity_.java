/*
 * A concrete subclass that sets up the spreadsheet-order screen. onCreate restores three saved
 * progress fields, runs the base onCreate with this instance's notifier installed, and then shows
 * the splash layout. Unlike a listener-based screen, it registers nothing and binds no views
 * itself; the setContentView overrides only fire the notifier. Instance state saves and restores
 * the same three base-class fields under fixed keys. processVacations and checkBusinessHours are
 * moved onto a background executor, while checkWorkingDay, setLoading, showHoursResult and
 * setLoadingState are posted to the UI thread.
 */
package br.com.fentanix.ionvendas.activity;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class PlanilhaIniciarPedidoActivity_
    extends PlanilhaIniciarPedidoActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PlanilhaIniciarPedidoActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While the base onCreate runs, this instance's notifier is the static current one; the
        // old notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The splash layout is set last, after the base onCreate and after the previous notifier
        // has been restored.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match restoreState exactly, including "progrableShowing", or the values come
        // back as false or null.
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A first launch has no bundle, so the fields keep their defaults.
        if (savedInstanceState == null) {
            return;
        }
        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    protected void processVacations() {
        // The base method runs as a task with no delay, so the caller returns at once and the work
        // continues off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PlanilhaIniciarPedidoActivity_.super.processVacations();
                } catch (Throwable e) {
                    // The caller has already returned when this runs, so any Throwable is handed
                    // to the thread's default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PlanilhaIniciarPedidoActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        // Queued to the main thread with zero delay; the caller does not wait for the base method
        // to finish.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlanilhaIniciarPedidoActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    public void setLoading(final boolean show) {
        // show is final and captured, so the queued call uses the value passed at request time.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlanilhaIniciarPedidoActivity_.super.setLoading(show);
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult error) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlanilhaIniciarPedidoActivity_.super.showHoursResult(error);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean show, final boolean determinative) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlanilhaIniciarPedidoActivity_.super.setLoadingState(show, determinative);
            }

        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups search this activity's own hierarchy and return null until a layout has been
        // set.
        return findViewById(id);
    }

}
