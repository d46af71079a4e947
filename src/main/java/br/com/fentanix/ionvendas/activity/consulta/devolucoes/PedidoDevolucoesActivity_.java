package br.com.fentanix.ionvendas.activity.consulta.devolucoes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.businesshours.BusinessHoursBll;

import java.util.HashMap;

import p.a.a.b_2;
import p.a.a.d.a;

/**
 * Generated subclass: restores progress state, dispatches loading and hours checks to their
 * threads, and builds launch intents.
 */
@SuppressLint("Registered")
public final class PedidoDevolucoesActivity_
    extends PedidoDevolucoesActivity
    implements a
{

    private final p.a.a.d.c_2 injectionHelper = new p.a.a.d.c_2();

    public PedidoDevolucoesActivity_() {
        super();
        // Creates a map that is never kept; it has no effect.
        new HashMap();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        // Restored before super.onCreate, so the superclass sees the saved progress state.
        restoreSavedState(savedInstanceState);
    }

    public static PedidoDevolucoesActivity_.IntentBuilder intentBuilder(Context context) {
        return new PedidoDevolucoesActivity_.IntentBuilder(context);
    }

    public static PedidoDevolucoesActivity_.IntentBuilder intentBuilder(Fragment fragment) {
        return new PedidoDevolucoesActivity_.IntentBuilder(fragment);
    }

    private void restoreSavedState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Keys must match onSaveInstanceState; there is no query here, since the search lives in
        // the fragment.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Queued with zero delay on the runner instead of running inline, so callers on any thread
        // can use it.
        b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.setLoading(loading);
            }
        }
            , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean autoHide) {
        b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.setLoadingState(loading, autoHide);
            }
        }
            , 0L);
    }

    @Override
    protected void processVacations() {
        // Runs on the background executor; failures go to the default uncaught exception handler.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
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
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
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
        b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.checkWorkingDay();
            }
        }
            , 0L);
    }

    @Override
    protected void handleError(final BusinessHoursBll.HoursResult code) {
        b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucoesActivity_.super.handleError(code);
            }
        }
            , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is active only during super.onCreate; the previous one is restored right
        // after. No layout is set, since the fragment fills the content area.
        p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(injectionHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload triggers view injection for the new content.
        injectionHelper.a(this);
    }

    @Override
    public<T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a(this);
    }

    public static class IntentBuilder
        extends p.a.a.c.a<PedidoDevolucoesActivity_.IntentBuilder>
    {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PedidoDevolucoesActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The context comes from the fragment, and the fragment is kept so the result returns
            // to it.
            super(fragment.Q1(), PedidoDevolucoesActivity_.class);
            this.supportFragment = fragment;
        }

        // Starts from the support fragment, the framework fragment or the context, whichever is set.
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Order of precedence: support fragment, then framework fragment, then the context. A
            // context that is not an activity cannot get a result, so requestCode is ignored
            // there.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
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
