package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that reads codProduto from the intent and shows the recommendations fragment once the
 * views are bound; it can be started only from a support fragment.
 */
@SuppressLint("Registered")
public final class PedidoRecomendacoesActivity_
    extends PedidoRecomendacoesActivity
    implements a, b_2 {

    private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();

    public PedidoRecomendacoesActivity_() {
        new HashMap();
    }

    /**
     * Unlike the sibling screens, extras and state are loaded here before the injector is
     * registered.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        loadExtras();
        restoreState(savedInstanceState);
        p.a.a.d.c_2.b(this);
    }

    private void loadExtras() {
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        // When the key is absent, codProduto keeps its default of -1.
        if (args.containsKey("codprod")) {
            this.codProduto = args.getInt("codprod");
        }
    }

    public static PedidoRecomendacoesActivity_.RecomendacoesIntentBuilder intentBuilder(androidx.fragment.app.Fragment fragment) {
        return new PedidoRecomendacoesActivity_.RecomendacoesIntentBuilder(fragment);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
    }

    @Override
    public void setLoading(final boolean state) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.setLoading(state);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean shouldShowDialog) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.setLoadingState(state, shouldShowDialog);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    PedidoRecomendacoesActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    PedidoRecomendacoesActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void onHoursResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoRecomendacoesActivity_.super.onHoursResult(result);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector);
        setContentView(R.layout.activity_pedido_recomendacoes);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void u1(final a finder) {
        // The fragment is added from the view-binding callback because R.id.container exists only
        // after the layout is set.
        showRecomendacoesFragment();
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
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

    public static class RecomendacoesIntentBuilder
        extends p.a.a.c.a<RecomendacoesIntentBuilder> {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RecomendacoesIntentBuilder(androidx.fragment.app.Fragment fragment) {
            // The fragment's context comes from Q1 here, and supportFragment is set, so k always
            // starts the activity through this fragment.
            super(fragment.Q1(), PedidoRecomendacoesActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode, c);
            } else {
                if (a instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) a, b, requestCode, c);
                } else {
                    a.startActivity(b, c);
                }
            }
            return new p.a.a.c.e_2(a);
        }

        public RecomendacoesIntentBuilder withCodProduto(int codProduto) {
            // The key must match "codprod", which is the key loadExtras reads.
            super.a("codprod", codProduto);
            return this;
        }
    }
}
