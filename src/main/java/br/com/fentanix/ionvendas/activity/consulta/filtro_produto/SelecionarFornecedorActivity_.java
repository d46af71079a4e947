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
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass of SelecionarFornecedorActivity that reads intent extras and saved state into the
 * parent's fields, binds views, and routes the overridden methods to background or UI execution.
 */
@SuppressLint("Registered")
public final class SelecionarFornecedorActivity_
    extends SelecionarFornecedorActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 injectionHelper = new p.a.a.d.c_2();

    public SelecionarFornecedorActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is swapped in only around super.onCreate so injection during the parent's
        // creation uses this instance; the previous helper is restored right after.
        p.a.a.d.c_2 oldHelper = p.a.a.d.c_2.c(injectionHelper);
        // Extras and saved state must be in the fields before super.onCreate runs, since the
        // parent reads them while creating.
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(oldHelper);
        // Setting the layout here triggers view binding through the setContentView override, which
        // calls u1 and setupList.
        setContentView(R.layout.activity_fornecedor_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here must match the ones read in restoreState, or the progress dialog
        // and query are lost after recreation.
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
        // Replacing the intent reloads the extras, so a new intent overwrites fornecedor,
        // fornecedores, opcaoTodos and multiSelecao when present; absent keys leave the old
        // values.
        loadExtras();
    }

    @Override
    public void u1(a finder) {
        // Views are bound before setupList because setupList uses listView and emptyView.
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
            // Each extra is only copied if present, so field defaults such as opcaoTodos = true
            // survive when the caller omits the key.
            if (args.containsKey("fornecedor")) {
                this.fornecedor = ((Fornecedor) args.getSerializable("fornecedor"));
            }
            if (args.containsKey("fornecedores")) {
                this.fornecedores = ((ArrayList<Fornecedor> ) args.getSerializable("fornecedores"));
            }
            if (args.containsKey("opcaoTodos")) {
                this.opcaoTodos = args.getBoolean("opcaoTodos");
            }
            if (args.containsKey("multiSelecao")) {
                this.multiSelecao = args.getBoolean("multiSelecao");
            }
        }
    }

    private void restoreState(Bundle state) {
        // On a first launch there is no saved state and the fields keep their defaults.
        if (state == null) {
            return;
        }
        this.progressDialogWithMessage = state.getBoolean("progressShowing");
        this.progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        this.query = state.getString("mCurrentQuery");
    }

    public static FornecedorFragmentBuilder builder(Fragment fragment) {
        return new FornecedorFragmentBuilder(fragment);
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
        // Posted to the UI thread with no delay, so setLoading may be called from the background
        // loader.
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.setLoading(show);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean finished, final boolean success) {
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.setLoadingState(finished, success);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs on a background executor; any exception is forwarded to the default uncaught
        // handler instead of being lost on the worker thread.
        p.a.a.a.e(new p.a.a.a.b_2("",0L,"") {


            public void g() {
                try {
                    SelecionarFornecedorActivity_.super.processVacations();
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
                    SelecionarFornecedorActivity_.super.checkBusinessHours();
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
                SelecionarFornecedorActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void runOnUiWithResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.runOnUiWithResult(result);
            }

        }, 0L);
    }

    @Override
    void loadFornecedores() {
        // Fornecedor loading runs off the UI thread; results come back through showFornecedores,
        // which is posted to the UI thread.
        p.a.a.a.e(new p.a.a.a.b_2("",0L,"") {


            public void g() {
                try {
                    SelecionarFornecedorActivity_.super.loadFornecedores();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    @Override
    void showFornecedores(final List<Fornecedor> fornecedores) {
        p.a.a.b_2.d("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.showFornecedores(fornecedores);
            }

        }, 0L);
    }

    public static class FornecedorFragmentBuilder
        extends p.a.a.c.a<FornecedorFragmentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public FornecedorFragmentBuilder(Fragment fragment) {
            // The builder starts the activity for the fragment's context; nativeFragment is never
            // set here, so the support fragment path is the one taken.
            super(fragment.Q1(), SelecionarFornecedorActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // Launching through the fragment delivers the result to the fragment's
            // onActivityResult rather than the host activity.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else
            if (nativeFragment!= null) {
                nativeFragment.startActivityForResult(b, requestCode, c);
            } else 
            if (a instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
            } else {
                // A non-activity context cannot receive a result, so the request code is ignored
                // in this branch.
                a.startActivity(b, c);
            }
            return new p.a.a.c.e_2(a);
        }        
        
        public FornecedorFragmentBuilder withFornecedor(Fornecedor fornecedor) {
            super.e("fornecedor", fornecedor);
            return this;
        }

        public FornecedorFragmentBuilder withFornecedores(ArrayList<Fornecedor> fornecedores) {
            super.e("fornecedores", fornecedores);
            return this;
        }

        public FornecedorFragmentBuilder withMultiSelecao(boolean multiSelecao) {
            super.g("multiSelecao", multiSelecao);
            return this;
        }

    }

}
