/*
 * Extends the supplier-selection screen with AndroidAnnotations wiring. It copies the launching
 * intent's extras and any saved state into inherited fields, binds the list and empty views once a
 * layout is set, and moves several inherited methods onto the main thread or a background
 * executor. onCreate installs this instance's view-change notifier only around super.onCreate, so
 * the listener registration made in injectState attaches to it. loadFornecedores and the
 * business-hours checks run in the background, while showFornecedores and the loading-state
 * methods run on the main thread. The nested builder writes the extras that loadExtras reads back.
 */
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class SelecionarFornecedorActivity_
    extends SelecionarFornecedorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that onViewChanged is registered with; each setContentView overload
     * fires it once the new content is in place.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelecionarFornecedorActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current so it can be put back after
        // super.onCreate; between the two calls, registerOnViewChangedListener in injectState
        // attaches this activity to injectionHelper.
        org.androidannotations.api.view.OnViewChangedNotifier oldHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Extras and saved state are copied into the fields before super.onCreate, so code reached
        // from it already sees fornecedor, fornecedores, multiSelecao, opcaoTodos and the restored
        // query.
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldHelper);
        // Setting the layout here triggers view binding through the setContentView override, which
        // calls onViewChanged and setupList.
        setContentView(R.layout.activity_fornecedor_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These key strings must stay identical to the ones read in restoreState, or the values
        // are silently lost on recreation.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified after super.setContentView so the view lookups in onViewChanged find the
        // inflated layout.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras lets a replaced intent update the fields; a key absent from the new
        // intent leaves the old value in place.
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The casts require the layout to hold a ListView with id listView and an EmptyView with
        // id emptyView; setupList runs only after both fields are assigned.
        listView = (ListView) finder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void injectState(Bundle state) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        restoreState(state);
    }

    /**
     * Each field is overwritten only when its key is present, so a null bundle or a missing key
     * keeps whatever value the field already had.
     */
    private void loadExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("fornecedor")) {
                // getSerializable is cast directly, so a value of another type under this key
                // throws ClassCastException here.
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
        // A first launch passes null and the fields keep their current values; on recreation, a
        // missing boolean key reads as false and a missing string key as null.
        if (state == null) {
            return;
        }
        this.progressDialogWithMessage = state.getBoolean("progressShowing");
        this.progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        this.query = state.getString("mCurrentQuery");
    }

    /**
     * Launches this screen from a support Fragment, so a result started with startForResult comes
     * back to that fragment.
     */
    public static FornecedorFragmentBuilder builder(Fragment fragment) {
        return new FornecedorFragmentBuilder(fragment);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setLoading(final boolean show) {
        // Posted to the main thread with no delay, so background tasks can call it; the inherited
        // method runs later, not before this call returns.
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.setLoading(show);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean finished, final boolean success) {
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.setLoadingState(finished, success);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs the inherited logic on the library's background executor; any throwable is passed
        // to the default uncaught-exception handler so it is not lost on the worker thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0L,"") {


            public void execute() {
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
        // Same background routing as processVacations, with failures sent to the default
        // uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0L,"") {


            public void execute() {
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
        // Posted to the main thread, unlike checkBusinessHours, which runs in the background.
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        // Posted to the main thread, so a background check can report its result here.
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    @Override
    void loadFornecedores() {
        // Supplier loading runs on the background executor; any failure goes to the default
        // uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0L,"") {


            public void execute() {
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
        // Posted to the main thread because the list is handed over from the background loader.
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarFornecedorActivity_.super.showFornecedores(fornecedores);
            }

        }, 0L);
    }

    /**
     * Builds the launch intent with the extras this activity reads in loadExtras and starts it for
     * a result from the given fragment.
     */
    public static class FornecedorFragmentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<FornecedorFragmentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public FornecedorFragmentBuilder(Fragment fragment) {
            // The fragment's host activity is the context the intent is built with.
            super(fragment.getActivity(), SelecionarFornecedorActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the native fragment, then an Activity
            // context, and finally a plain start with no result; the constructor sets
            // supportFragment, so the first branch applies when it is used.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else
            if (nativeFragment!= null) {
                nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else 
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so callers can chain further calls against the launching context.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }        
        
        public FornecedorFragmentBuilder withFornecedor(Fornecedor fornecedor) {
            // The key string must match the one checked in loadExtras.
            super.extra("fornecedor", fornecedor);
            return this;
        }

        public FornecedorFragmentBuilder withFornecedores(ArrayList<Fornecedor> fornecedores) {
            super.extra("fornecedores", fornecedores);
            return this;
        }

        public FornecedorFragmentBuilder withMultiSelecao(boolean multiSelecao) {
            // The key string must match the one checked in loadExtras.
            super.extra("multiSelecao", multiSelecao);
            return this;
        }

        public FornecedorFragmentBuilder withOpcaoTodos(boolean opcaoTodos) {
            super.extra("opcaoTodos", opcaoTodos);
            return this;
        }

    }

}
