package br.com.fentanix.ionvendas.activity.pedido.grupos_ativacao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.vacation.VacationService;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that binds views, saves and restores progress state and routes several base calls
 * through helper runners. Start this screen through builder so this class, not the parent, is
 * launched.
 */
public final class AcompanharGruposAtivacaoActivity_ extends AcompanharGruposAtivacaoActivity
        implements a, b_2
{


    private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();

    public AcompanharGruposAtivacaoActivity_() {
        new HashMap<>();
    }

    private void inject(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        restoreState(savedInstanceState);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder builder(Fragment frg) {
        return new IntentBuilder(frg);
    }

    /**
     * A fresh start passes null and keeps the defaults; the keys must match those written in
     * onSaveInstanceState.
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
    public void setLoading(final boolean showWaiting) {
        // Runs the parent's method through a helper with a zero delay instead of calling it
        // directly.
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.setLoading(showWaiting);
            }
        }
        , 0);
    }

    @Override
    public void setLoadingState(final boolean showWaiting, final boolean disableUserInteraction) {
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.setLoadingState(showWaiting, disableUserInteraction);
            }
        }
        , 0);
    }

    @Override
    protected void processVacations() {
        // Runs the parent's work through a background helper; any Throwable is passed to the
        // default uncaught handler, so failures are not silently dropped.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override
            public void g() {
                try {
                    AcompanharGruposAtivacaoActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {


            @Override
            public void g() {
                try {
                    AcompanharGruposAtivacaoActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.checkWorkingDay();
            }
        }
        , 0);
    }

    @Override
    protected void onVacationProcessed(final VacationService.Vacation vacation) {
        p.a.a.b_2.d("", new Runnable(){


            @Override
            public void run() {
                AcompanharGruposAtivacaoActivity_.super.onVacationProcessed(vacation);
            }
        }
        , 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is installed as current only around inject and super.onCreate, and the
        // previous one is put back afterwards, so nested creations do not bind into the wrong
        // activity.
        p.a.a.d.c_2 origin = p.a.a.d.c_2.c(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(origin);
        // Setting the layout triggers view binding, which calls setupViewPager; the fields are
        // null before this line.
        setContentView(R.layout.activity_acompanhar_grupos_ativacao);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys written here must stay in step with restoreState, or the progress state is lost
        // on recreation.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant rebinds views, so replacing the layout refreshes the
        // fields.
        viewInjector.a(this);
    }

    @Override
    public void u1(a useToFindView) {
        pagerSlidingTabStrip = ((PagerSlidingTabStrip) useToFindView.v(R.id.pagerSlidingTabStrip));
        viewPager = ((ViewPagerIon) useToFindView.v(R.id.viewPager));
        // Only runs once both views are assigned, since setupViewPager uses them.
        setupViewPager();
    }

    @Override
    public <T extends View> T v(int id) {
        // Unchecked cast; a wrong view type at the call site fails with ClassCastException there.
        return ((T)(findViewById(id)));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

    public static class IntentBuilder
            extends p.a.a.c.a<IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public IntentBuilder(Context context) {
            super(context, AcompanharGruposAtivacaoActivity_.class);
        }

        public IntentBuilder(Fragment frg) {
            // The fragment's context is taken here, so it must be attached to one when the builder
            // is created.
            super(frg.Q1(), AcompanharGruposAtivacaoActivity_.class);
            supportFragment = frg;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Launch order: support fragment, then framework fragment, then an Activity context
            // for a result; any other context starts without a result, so requestCode is ignored.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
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
