package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivoValidacao;

import java.util.ArrayList;
import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that fills politicaIncentivo from the intent, keeps the restrictions list and the
 * search query across recreation, and moves loadRestricoes and finishLoading onto the p.a.a
 * helpers.
 */
@SuppressLint("Registered")
public final class PedidoPoliticasIncentivoRestricoesActivity_
    extends PedidoPoliticasIncentivoRestricoesActivity
    implements a, b_2 {

    private final p.a.a.d.c_2 viewInjector = new p.a.a.d.c_2();

    public PedidoPoliticasIncentivoRestricoesActivity_() {
        new HashMap();
    }

    private void initFromBundle(final Bundle input) {
        p.a.a.d.c_2.b(this);
        loadExtras();
        restoreState(input);
    }

    private void loadExtras() {
        final Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        if (args.containsKey("politicaIncentivo")) {
            this.politicaIncentivo = (PoliticaIncentivo) args.getSerializable("politicaIncentivo");
        }
    }

    public static PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder intentBuilder(Context context) {
        return new PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder(context);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        this.pendingMessage = savedInstanceState.getString("messageProgress");
        // The current query and the loaded list come back from the saved state; a non-null list
        // makes onPostCreate skip reloading.
        this.query = savedInstanceState.getString("mCurrentQuery");
        this.restricoes = ((ArrayList<PoliticaIncentivoValidacao> ) savedInstanceState.getSerializable("restricoesColecao"));
    }

    @Override
    public void setLoading(final boolean state) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.setLoading(state);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean shouldShowDialog) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.setLoadingState(state, shouldShowDialog);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    PedidoPoliticasIncentivoRestricoesActivity_.super.processVacations();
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
                    PedidoPoliticasIncentivoRestricoesActivity_.super.checkBusinessHours();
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
                PedidoPoliticasIncentivoRestricoesActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void onHoursResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.onHoursResult(result);
            }
        }, 0);
    }

    @Override
    void loadRestricoes() {
        // The database query runs through p.a.a.a.e; an exception goes to the default uncaught
        // handler, and setLoading(false) then never happens, so the loading state stays on.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {
            @Override
            public void g() {
                try {
                    PedidoPoliticasIncentivoRestricoesActivity_.super.loadRestricoes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(viewInjector);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector);
        setContentView(R.layout.activity_politicas_incentivo_restricoes);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", this.progressDialogWithMessage);
        outState.putBoolean("progrableShowing", this.progressDialogShown);
        outState.putString("messageProgress", this.pendingMessage);
        outState.putString("mCurrentQuery", this.query);
        // The whole list is stored in the saved state, so its size adds directly to the size of
        // that Bundle.
        outState.putSerializable("restricoesColecao", this.restricoes);
    }

    @Override
    void finishLoading() {
        // finishLoading is sent through p.a.a.b_2.d, so the adapter and loading state are updated
        // there and not on the thread that ran the query.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoPoliticasIncentivoRestricoesActivity_.super.finishLoading();
            }
        }, 0);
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
        this.listView = finder.v(R.id.listView);
        this.emptyView = finder.v(R.id.emptyView);
        // setupList runs only after listView and emptyView are bound, because it depends on them.
        setupList();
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

    public static class PoliticasIncentivoIntentBuilder
        extends p.a.a.c.a<PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PoliticasIncentivoIntentBuilder(Context context) {
            super(context, PedidoPoliticasIncentivoRestricoesActivity_.class);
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

        public PedidoPoliticasIncentivoRestricoesActivity_.PoliticasIncentivoIntentBuilder withPoliticaIncentivo(PoliticaIncentivo politicaIncentivo) {
            super.e("politicaIncentivo", politicaIncentivo);
            return this;
        }
    }
}
