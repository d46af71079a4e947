package br.com.fentanix.ionvendas.activity.consulta;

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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

@SuppressLint("Registered")
public final class ConsultarCurvaABCDetalheActivity_
    extends ConsultarCurvaABCDetalheActivity
    implements a, b_2
{

    private final c_2 contextHolder = new c_2();
    private final Map<Class<?> , Object> initializedComponents_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this instance with c_2 before super.onCreate, then restores progress fields that
     * onSaveInstanceState wrote.
     */
    private void init_ (Bundle savedInstanceState) {
        c_2.b(this);
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle bundle) {
        // A null bundle means a first launch, so the base defaults stand.
        if (bundle == null) {
            return ;
        }
        ConsultarCurvaABCDetalheActivity tmp = ConsultarCurvaABCDetalheActivity_.this;
        tmp .progressDialogWithMessage = bundle.getBoolean("progressShowing");
        // The key "progrableShowing" is matched by onSaveInstanceState; both sides must change
        // together or the state is lost.
        tmp .progressDialogShown = bundle.getBoolean("progrableShowing");
        tmp .pendingMessage = bundle.getString("messageProgress");
    }

    /**
     * Posts to b_2.d with no delay, so callers on the background thread in loadPeriodos can toggle
     * loading safely.
     */
    @Override
    public void setLoading(final boolean loading) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.setLoadingState(loading, force);
            }

        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        // Hands the base work to p.a.a.a as a background task; throwables go to the default
        // handler instead of being lost on that thread.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    ConsultarCurvaABCDetalheActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    ConsultarCurvaABCDetalheActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void onTaskError(final br.com.fentanix.ionvendas.bll.intelligence.BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.onTaskError(result);
            }

        }
        , 0L);
    }

    @Override
    void onPeriodosLoaded(final List<PeriodoVenda> periodos) {
        // The result of loadPeriodos is passed back through b_2.d before touching the adapter or
        // calling finish().
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarCurvaABCDetalheActivity_.super.onPeriodosLoaded(periodos);
            }

        }
        , 0L);
    }

    @Override
    void loadPeriodos() {
        // Every call to loadPeriodos, including the one from onPostCreate, runs off the calling
        // thread.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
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
        // c_2 holds the active context holder; swapping it around super.onCreate and restoring it
        // afterwards keeps other screens' holders intact.
        c_2 previousContextHolder = c_2.c(contextHolder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousContextHolder);
        // Set after onCreate; the override below then runs contextHolder.a, which leads to u1
        // binding views and calling setupViews.
        setContentView(R.layout.activity_consultar_curva_abc_detalhe);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHolder.a(this);
    }

    @Override
    public void u1(a finder) {
        // Views must be assigned before setupViews, which dereferences all three.
        toolbar = ((Toolbar) finder.v(R.id.toolbar));
        emptyView = ((EmptyView) finder.v(R.id.emptyView));
        listView = ((ListView) finder.v(R.id.listView));
        setupViews();
    }

    @Override
    public <T extends View >T v(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contextHolder.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contextHolder.a(this);
    }

}
