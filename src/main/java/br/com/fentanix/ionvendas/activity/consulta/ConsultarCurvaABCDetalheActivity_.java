/*
 * Wires ConsultarCurvaABCDetalheActivity to its layout and to the right threads. onCreate swaps in
 * this screen's OnViewChangedNotifier, registers itself, restores progress state and sets the
 * layout, and every setContentView overload fires notifyViewChanged so onViewChanged binds
 * toolbar, emptyView and listView and calls setupViews. loadPeriodos, processVacations and
 * checkBusinessHours run as BackgroundExecutor tasks, while setLoading, setLoadingState,
 * checkWorkingDay, showHoursResult and onPeriodosLoaded are posted with UiThreadExecutor. Because
 * the base loadPeriodos calls the overridden onPeriodosLoaded, the period result crosses back to
 * the UI thread before the adapter is touched.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PeriodoVenda;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ConsultarCurvaABCDetalheActivity_
    extends ConsultarCurvaABCDetalheActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the registration made in init_; each setContentView overload calls
     * notifyViewChanged on it, which drives onViewChanged.
     */
    private final OnViewChangedNotifier contextHolder = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> initializedComponents_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this instance with OnViewChangedNotifier before super.onCreate, then restores progress fields that
     * onSaveInstanceState wrote.
     */
    private void init_ (Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    /**
     * Gets null on a first launch, leaving the progress fields at their defaults; after recreation
     * it reads the same three keys onSaveInstanceState wrote, including the one spelled
     * progrableShowing.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return ;
        }
        ConsultarCurvaABCDetalheActivity tmp = ConsultarCurvaABCDetalheActivity_.this;
        tmp .progressDialogWithMessage = bundle.getBoolean("progressShowing");
        tmp .progressDialogShown = bundle.getBoolean("progrableShowing");
        tmp .pendingMessage = bundle.getString("messageProgress");
    }

    /**
     * Posts to UiThreadExecutor.runTask with no delay, so callers on the background thread in loadPeriodos can toggle
     * loading safely.
     */
    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    /**
     * Same posting as setLoading; both arguments are captured as finals so the Runnable uses the
     * values from this call.
     */
    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.setLoadingState(loading, force);
            }

        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        // Hands the base work to BackgroundExecutor as a background task; throwables go to the default
        // handler instead of being lost on that thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ConsultarCurvaABCDetalheActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background dispatch and error routing as processVacations; the method returns before
     * the base check has run, so callers cannot rely on its effects right afterwards.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ConsultarCurvaABCDetalheActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Posted to the UI thread, so it may be called from any thread.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    /**
     * result is captured as a final so the posted task delivers the value from this call.
     */
    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.showHoursResult(result);
            }

        }
        , 0L);
    }

    @Override
    void onPeriodosLoaded(final List<PeriodoVenda> periodos) {
        // The result of loadPeriodos is passed back through UiThreadExecutor.runTask before touching the adapter or
        // calling finish().
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.onPeriodosLoaded(periodos);
            }

        }
        , 0L);
    }

    /**
     * Returns at once; the setLoading(true) from onPostCreate stays in effect until the posted
     * onPeriodosLoaded turns it off. Errors that escape the base method's catch of Exception reach
     * the default uncaught handler.
     */
    @Override
    void loadPeriodos() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ConsultarCurvaABCDetalheActivity_.super.loadPeriodos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // OnViewChangedNotifier holds the active context holder; swapping it around super.onCreate and restoring it
        // afterwards keeps other screens' holders intact.
        OnViewChangedNotifier previousContextHolder = OnViewChangedNotifier.replaceNotifier(contextHolder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextHolder);
        // Set after onCreate; the override below then runs contextHolder.notifyViewChanged, which leads to onViewChanged
        // binding views and calling setupViews.
        setContentView(R.layout.activity_consultar_curva_abc_detalhe);
    }

    /**
     * Writes the three progress fields under the keys restoreState reads; a mismatch in any key
     * would quietly restore defaults instead.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    /**
     * Each setContentView overload notifies only after the base call, so the views exist when
     * onViewChanged looks them up.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHolder.notifyViewChanged(this);
    }

    /**
     * Fields are bound before setupViews because it dereferences toolbar, listView and emptyView
     * immediately; a layout missing one of these ids leaves that field null.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        emptyView = ((EmptyView) finder.internalFindViewById(R.id.emptyView));
        listView = ((ListView) finder.internalFindViewById(R.id.listView));
        setupViews();
    }

    /**
     * Unchecked cast: T is chosen by the caller's target type, so a view of another class fails
     * with ClassCastException at the assignment.
     */
    @Override
    public <T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHolder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHolder.notifyViewChanged(this);
    }

}
