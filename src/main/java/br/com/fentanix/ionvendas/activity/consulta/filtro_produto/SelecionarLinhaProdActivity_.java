package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass of SelecionarLinhaProdActivity that reads intent extras and saved state into the
 * parent's fields, binds views, and routes loading and results to background or UI execution.
 */
@SuppressLint("Registered")
public final class SelecionarLinhaProdActivity_
    extends SelecionarLinhaProdActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 injectionHelper = new p.a.a.d.c_2();

    public SelecionarLinhaProdActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is swapped in only for super.onCreate and then restored, so injection during
        // parent creation uses this instance.
        p.a.a.d.c_2 oldHelper = p.a.a.d.c_2.c(injectionHelper);
        // Fields must be filled before super.onCreate, which reads them while creating.
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(oldHelper);
        setContentView(R.layout.activity_categoria_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match restoreState exactly or progress and query state is lost on
        // recreation.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent reloads extras; keys absent from it leave the current values.
        loadExtras();
    }

    @Override
    public void u1(a finder) {
        // Views are bound before setupList, which depends on them.
        listView = (ListView) finder.v(R.id.listView);
        emptyView = (EmptyView) finder.v(R.id.emptyView);
        setupList();
    }

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    private void injectState(Bundle state) {
        p.a.a.d.c_2.b(this);
        loadExtras();
        restoreState(state);
    }

    private void loadExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // The extras are read under "produtoLinha" and "produtoLinhas"; the builder writes
            // only "produtoLinha", so a list preset needs the key set another way.
            if (args.containsKey("produtoLinha")) {
                this.linhaProd = ((LinhaProd) args.getSerializable("produtoLinha"));
            }
            if (args.containsKey("produtoLinhas")) {
                this.linhaProds = ((ArrayList<LinhaProd> ) args.getSerializable("produtoLinhas"));
            }
            // Copied only if present, so opcaoTodos keeps its default true otherwise.
            if (args.containsKey("opcaoTodos")) {
                this.opcaoTodos = args.getBoolean("opcaoTodos");
            }
            if (args.containsKey("multiSelecao")) {
                this.multiSelecao = args.getBoolean("multiSelecao");
            }
        }
    }

    private void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        this.progressDialogWithMessage = state.getBoolean("progressShowing");
        this.progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        this.query = state.getString("mCurrentQuery");
    }

    public static LinhaProdFragmentBuilder builder(Fragment fragment) {
        return new LinhaProdFragmentBuilder(fragment);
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

    @Override
    public void setLoading(final boolean show) {
        // Posted to the UI thread with no delay so background code can toggle loading.
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.setLoading(show);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean finished, final boolean success) {
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.setLoadingState(finished, success);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("",0L,"") {


            public void g() {
                try {
                    SelecionarLinhaProdActivity_.super.processVacations();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("",0L,"") {


            public void g() {
                try {
                    SelecionarLinhaProdActivity_.super.checkBusinessHours();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void runOnUiWithResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.runOnUiWithResult(result);
            }

        }, 0L);
    }

    @Override
    void showResults(final List<LinhaProd> linhaProds) {
        // Results from the background load are delivered on the UI thread before touching the
        // adapter.
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.showResults(linhaProds);
            }

        }, 0L);
    }

    @Override
    void loadData() {
        // Loading runs on a background executor; thrown errors go to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("",0L,"") {


            public void g() {
                try {
                    SelecionarLinhaProdActivity_.super.loadData();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    public static class LinhaProdFragmentBuilder
        extends p.a.a.c.a<LinhaProdFragmentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public LinhaProdFragmentBuilder(Fragment fragment) {
            // Launches for the fragment's context; nativeFragment is never set, so the support
            // fragment receives the result.
            super(fragment.Q1(), SelecionarLinhaProdActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else
            if (nativeFragment!= null) {
                nativeFragment.startActivityForResult(b, requestCode, c);
            } else 
            if (a instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
            } else {
                // Without an activity no result can be returned, so the request code has no effect
                // here.
                a.startActivity(b, c);
            }
            return new p.a.a.c.e_2(a);
        }        
        
        public LinhaProdFragmentBuilder withLinhaProd(LinhaProd linhaProd) {
            super.e("produtoLinha", linhaProd);
            return this;
        }

    }

}
