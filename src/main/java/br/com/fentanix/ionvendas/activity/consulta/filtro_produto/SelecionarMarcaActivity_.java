/*
 * Wraps the brand-picker activity so that view binding, intent extras, saved state and threading
 * are set up around the base class's logic. onCreate installs this instance's
 * OnViewChangedNotifier, then reads the extras and restores saved fields before the base onCreate
 * runs. It then sets the layout, and that notification binds listView and emptyView and calls
 * setupList. Each overridden work method either runs the base method as a background task or posts
 * it to the main thread, so the base class can call them from any thread. MarcaActivityBuilder
 * builds the launching intent from a fragment and starts it for a result.
 */
package br.com.fentanix.ionvendas.activity.consulta.filtro_produto;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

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
import br.com.fentanix.ionvendas.entity.ProdutoMarca;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SelecionarMarcaActivity_ extends SelecionarMarcaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while onCreate has this notifier installed; each
     * setContentView fires it, so onViewChanged runs after every content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelecionarMarcaActivity_() {
        new HashMap<>();
    }

    /**
     * Fragment callers start here so the result comes back to that fragment: chain the extra
     * setters, then call startForResult.
     */
    public static MarcaActivityBuilder builder(Fragment fragment) {
        return new MarcaActivityBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration inside injectAndRestore lands on
        // it; the previous notifier is put back after super.onCreate, returning the shared slot to
        // its earlier value.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and saved fields are read before super.onCreate, so base-class setup already sees
        // marca, marcas, opcaoTodos, multiSelecao and the restored query.
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the list and empty views and calls
        // setupList; neither view is bound before this line.
        setContentView(R.layout.activity_categoria_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key must match the one read in restoreState, including progrableShowing for
        // progressDialogShown; if a key differs, restoring yields false or null instead of the
        // saved value.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    /**
     * All three overloads notify listeners only after the super call, because views can be looked
     * up only once the hierarchy is in place.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent re-reads the extras; any key missing from it leaves the earlier
        // value of marca, marcas, opcaoTodos or multiSelecao unchanged.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    /**
     * Each field is copied only when its key is present. The casts throw ClassCastException if a
     * key holds a value of another type.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("produtoMarca")) {
                marca = ((ProdutoMarca) extras_.getSerializable("produtoMarca"));
            }
            if (extras_.containsKey("produtoMarcas")) {
                marcas = ((ArrayList<ProdutoMarca> ) extras_.getSerializable("produtoMarcas"));
            }
            if (extras_.containsKey("opcaoTodos")) {
                opcaoTodos = extras_.getBoolean("opcaoTodos");
            }
            if (extras_.containsKey("multiSelecao")) {
                multiSelecao = extras_.getBoolean("multiSelecao");
            }
        }
    }

    /**
     * Returns early on a fresh start; on a restart, getBoolean gives false and getString gives
     * null for any key that was not saved.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        query = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's listView and emptyView ids hold a ListView and an
        // EmptyView; setupList runs only after both fields are set.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) hasViews.internalFindViewById(R.id.emptyView));
        setupList();
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posts the base call to the main thread and returns without waiting, so background code
        // can change the loading state; the change takes effect later, not before this method
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarMarcaActivity_.super.setLoading(loading);
            }

        }
        , 0);
    }

    @Override
    public void setLoadingState(final boolean progressDialogWithMessage, final boolean progressDialogShown) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarMarcaActivity_.super.setLoadingState(progressDialogWithMessage, progressDialogShown);
            }

        }
        , 0);
    }

    @Override
    protected void processVacations() {
        // Runs the base method on the background executor. Any Throwable is passed to the default
        // uncaught exception handler, so a failure is reported like an uncaught exception rather
        // than ending silently inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SelecionarMarcaActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SelecionarMarcaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Unlike processVacations and checkBusinessHours, which run in the background, this method
        // and showHoursResult are posted to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarMarcaActivity_.super.checkWorkingDay();
            }

        }
        , 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarMarcaActivity_.super.showHoursResult(result);
            }

        }
        , 0);
    }

    @Override
    void loadData() {
        // The base loadData runs off the main thread. A showResults call made from that work goes
        // through the override below, so the list is delivered on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SelecionarMarcaActivity_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showResults(final List<ProdutoMarca> items) {
        // The list reference is captured as is; the base showResults receives that same list
        // later, on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarMarcaActivity_.super.showResults(items);
            }

        }
        , 0);
    }

    /**
     * Builds an explicit intent for this activity, using the fragment's activity as context;
     * extras added through the builder are the ones readIntentExtras later reads.
     */
    public static class MarcaActivityBuilder
        extends ActivityIntentBuilder<MarcaActivityBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public MarcaActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), SelecionarMarcaActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The supplied fragment starts the activity so the result reaches its
            // onActivityResult. The later branches fall back to a framework fragment, then to the
            // context, and a context that is not an Activity can only start it without a result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public MarcaActivityBuilder withOpcaoTodos(boolean opcaoTodos) {
            // Stored under the key opcaoTodos, which readIntentExtras copies into the opcaoTodos
            // field.
            super.extra("opcaoTodos", opcaoTodos);
            return this;
        }

    }

}
