/*
 * Extends the product-line selection screen with AndroidAnnotations wiring. Intent extras and
 * saved state are copied into the inherited fields before super.onCreate, and setting the layout
 * binds the list and empty views and calls setupList. loadData is moved onto a background executor
 * and showResults onto the main thread, so the list that the base loadData produces is handed from
 * the worker thread back to the main thread. The loading and business-hours methods are rerouted
 * the same way. The nested builder starts the screen for a result from a support Fragment.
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
import br.com.fentanix.ionvendas.entity.LinhaProd;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class SelecionarLinhaProdActivity_
    extends SelecionarLinhaProdActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier used only by this instance; onViewChanged is attached to it during onCreate.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelecionarLinhaProdActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Between this swap and the restore after super.onCreate, injectState's
        // registerOnViewChangedListener attaches this activity to injectionHelper rather than to
        // the previous notifier.
        org.androidannotations.api.view.OnViewChangedNotifier oldHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectionHelper);
        // Fields are filled before super.onCreate, so code reached from it already sees linhaProd,
        // multiSelecao, opcaoTodos and the restored query.
        injectState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldHelper);
        // Setting the layout fires the notifier, which binds the views and calls setupList.
        setContentView(R.layout.activity_categoria_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read in restoreState.
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after the layout is inflated so the lookups in onViewChanged succeed.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent updates only the fields whose keys it carries.
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Requires the layout to contain a ListView with id listView and an EmptyView with id
        // emptyView.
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
     * Reads produtoLinha and produtoLinhas; each field is overwritten only when its key exists, so
     * a null bundle leaves all four as they were.
     */
    private void loadExtras() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("produtoLinha")) {
                this.linhaProd = ((LinhaProd) args.getSerializable("produtoLinha"));
            }
            if (args.containsKey("produtoLinhas")) {
                // The value is cast directly to ArrayList, so a different serializable under this
                // key throws ClassCastException.
                this.linhaProds = ((ArrayList<LinhaProd> ) args.getSerializable("produtoLinhas"));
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
        // Null on first launch; on recreation, absent keys read as false or null.
        if (state == null) {
            return;
        }
        this.progressDialogWithMessage = state.getBoolean("progressShowing");
        this.progressDialogShown = state.getBoolean("progrableShowing");
        pendingMessage = state.getString("messageProgress");
        this.query = state.getString("mCurrentQuery");
    }

    /**
     * Builds a launch from a support Fragment so the result is delivered to that fragment.
     */
    public static LinhaProdFragmentBuilder builder(Fragment fragment) {
        return new LinhaProdFragmentBuilder(fragment);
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
        // Posted to the main thread, so showResults can call it after loading in the background.
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.setLoading(show);
            }

        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean finished, final boolean success) {
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.setLoadingState(finished, success);
            }

        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Background execution; any throwable goes to the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0L,"") {


            public void execute() {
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
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0L,"") {


            public void execute() {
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
        // Posted to the main thread, unlike the background business-hours check.
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.checkWorkingDay();
            }

        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.showHoursResult(result);
            }

        }, 0L);
    }

    @Override
    void showResults(final List<LinhaProd> linhaProds) {
        // Posted to the main thread because the base loadData calls this from the background
        // executor.
        org.androidannotations.api.UiThreadExecutor.runTask("",new Runnable() {


            public void run() {
                SelecionarLinhaProdActivity_.super.showResults(linhaProds);
            }

        }, 0L);
    }

    @Override
    void loadData() {
        // The base query runs off the main thread; failures its own catch does not handle reach
        // the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("",0L,"") {


            public void execute() {
                try {
                    SelecionarLinhaProdActivity_.super.loadData();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        });
    }

    /**
     * Writes extras under the keys loadExtras reads and starts this screen for a result.
     */
    public static class LinhaProdFragmentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<LinhaProdFragmentBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public LinhaProdFragmentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SelecionarLinhaProdActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The support fragment set in the constructor is checked first, so its
            // startActivityForResult is used and the result returns to that fragment.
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }        
        
        public LinhaProdFragmentBuilder withLinhaProd(LinhaProd linhaProd) {
            // The key must match the produtoLinha key checked in loadExtras.
            super.extra("produtoLinha", linhaProd);
            return this;
        }

    }

}
