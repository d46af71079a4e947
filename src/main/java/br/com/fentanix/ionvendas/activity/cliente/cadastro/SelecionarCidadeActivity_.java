package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Cidade;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that injects the preselected city and saved query, binds the list views and dispatches
 * selected methods to background or UI execution.
 */
@SuppressLint("Registered")
public final class SelecionarCidadeActivity_ extends SelecionarCidadeActivity implements a, b_2 {
    private final p.a.a.d.c_2 injectionHelper = new p.a.a.d.c_2();

    public SelecionarCidadeActivity_() {
        new HashMap<Class<?>, Object>();
    }

    /**
     * Extras are read before saved state, but they use different keys, so restoring the query does
     * not touch selectedCidade.
     */
    private void initialize(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        injectExtras();
        restoreState(savedInstanceState);
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // With no "cidadeSelecionada" extra, selectedCidade stays null and the heading shows
            // "Nenhuma".
            if (extras_.containsKey("cidadeSelecionada") == true) {
                selectedCidade = (Cidade) extras_.getSerializable("cidadeSelecionada");
            }
        }
    }

    public static SelecionarCidadeBuilder builderForContext(Context context) {
        return new SelecionarCidadeBuilder(context);
    }

    public static SelecionarCidadeBuilder builderForFragment(Fragment fragment) {
        return new SelecionarCidadeBuilder(fragment);
    }

    private void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        progressDialogWithMessage = state.getBoolean("progressShowing");
        progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        // The search query is restored so a recreated screen keeps its filter text.
        query = state.getString("mCurrentQuery");
    }

    @Override
    public void setLoading(final boolean loading) {
        // The parent call is posted with zero delay rather than run inline.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                SelecionarCidadeActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean state, final boolean isCancelavel) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                SelecionarCidadeActivity_.super.setLoadingState(state, isCancelavel);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Any throwable from the parent body goes to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    SelecionarCidadeActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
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
                    SelecionarCidadeActivity_.super.checkBusinessHours();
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
                SelecionarCidadeActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void handleBusinessHoursResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                SelecionarCidadeActivity_.super.handleBusinessHoursResult(result);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The injector is swapped in only for initialize and super.onCreate, then the previous one
        // is restored.
        p.a.a.d.c_2 previousInjector = p.a.a.d.c_2.c(injectionHelper);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousInjector);
        // Setting the layout triggers binding and then initList, so the list is built only once
        // its views exist.
        setContentView(R.layout.activity_cidade_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        // The key must stay "mCurrentQuery" to match restoreState.
        savedInstanceState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the preselected city.
        injectExtras();
    }

    @Override
    public void u1(a viewFinder) {
        listView = (ListView) viewFinder.v(R.id.listView);
        emptyView = (EmptyView) viewFinder.v(R.id.emptyView);
        // initList depends on listView and emptyView being assigned just above.
        initList();
    }

    @Override
    public <T extends View> T v(int id) {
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

    /**
     * Launch builder; the extra key matches injectExtras.
     */
    public static class SelecionarCidadeBuilder extends p.a.a.c.a<SelecionarCidadeBuilder> {
        private android.app.Fragment appFragment;
        private androidx.fragment.app.Fragment supportFragment;

        /**
         * A context-based builder has no fragment, so k launches from an Activity with a request
         * code or, for any other context, as a plain start with no result.
         */
        public SelecionarCidadeBuilder(Context context) {
            super(context, SelecionarCidadeActivity_.class);
        }

        public SelecionarCidadeBuilder(Fragment fragment) {
            super(fragment.Q1(), SelecionarCidadeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else
            if (appFragment != null) {
                appFragment.startActivityForResult(b, requestCode, c);
            } else
            if (a instanceof Activity){
                ActivityCompat.startActivityForResult((Activity) a, b, requestCode, c);
            } else {
                a.startActivity(b, c);
            }
            return new p.a.a.c.e_2(a);
        }

        public SelecionarCidadeBuilder withCidade(Cidade value) {
            super.e("cidadeSelecionada", value);
            return (SelecionarCidadeBuilder) this;
        }
    }
}
