package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.HashMap;
import java.util.Map;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

@SuppressLint("Registered")
public final class ConsultarHistoricoColetasEstoqueActivity_
    extends ConsultarHistoricoColetasEstoqueActivity
    implements a, b_2
{

    private final c_2 contextHolder = new c_2();
    private final Map<Class<?> , Object> initializedComponents_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this instance with c_2 before super.onCreate, then restores the progress fields
     * saved by onSaveInstanceState.
     */
    private void init_ (Bundle savedInstanceState) {
        c_2.b(this);
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return ;
        }
        ConsultarHistoricoColetasEstoqueActivity tmp = ConsultarHistoricoColetasEstoqueActivity_.this;
        tmp .progressDialogWithMessage = bundle.getBoolean("progressShowing");
        // Same "progrableShowing" key as onSaveInstanceState; the two must stay in step.
        tmp .progressDialogShown = bundle.getBoolean("progrableShowing");
        tmp .pendingMessage = bundle.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Every loading toggle is posted through b_2.d with no delay, whichever thread calls it.
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarHistoricoColetasEstoqueActivity_.super.setLoading(loading);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarHistoricoColetasEstoqueActivity_.super.setLoadingState(loading, force);
            }

        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        // Base check runs as a background task; throwables go to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    ConsultarHistoricoColetasEstoqueActivity_.super.processVacations();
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
                    ConsultarHistoricoColetasEstoqueActivity_.super.checkBusinessHours();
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
                ConsultarHistoricoColetasEstoqueActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void onTaskError(final br.com.fentanix.ionvendas.bll.intelligence.BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                ConsultarHistoricoColetasEstoqueActivity_.super.onTaskError(result);
            }

        }
        , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this screen's context holder only for super.onCreate, then puts the previous
        // one back.
        c_2 previousContextHolder = c_2.c(contextHolder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousContextHolder);
        // Setting the layout triggers contextHolder.a, which binds views via u1 and then runs
        // setupViews.
        setContentView(R.layout.activity_consulta_historico_coletas_estoque);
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

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void u1(a finder) {
        listView = ((ListView) finder.v(R.id.listView));
        emptyView = ((EmptyView) finder.v(R.id.emptyView));
        // All three views must be bound before setupViews, which uses each of them.
        dateRangeView = ((DateRangeView) finder.v(R.id.dateRangeView));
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

    /**
     * Builds the launch intent from a support Fragment, using the context from fragment.Q1().
     */
    public static class IntentBuilder
        extends p.a.a.c.a<ConsultarHistoricoColetasEstoqueActivity_.IntentBuilder>
    {

        private android.app.Fragment platformFragment;
        private Fragment supportFragment;

        public IntentBuilder(Fragment fragment) {
            super(fragment.Q1(), ConsultarHistoricoColetasEstoqueActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Starts from the most specific host: support fragment, then platform fragment, then an
         * Activity for a result; a plain context can only start without a result, so requestCode
         * is ignored there.
         */
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (platformFragment!= null) {
                    platformFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

    }

}
