/*
 * Wires the section picker's views, intent extras, saved state and threading around
 * SelecionarSecaoActivity. onCreate installs this instance's notifier and reads
 * produtoDepartamento, produtoSecao and any saved state before the base onCreate. It then sets the
 * layout, and that notification binds the list and empty views and calls setupList. loadItems runs
 * the base query as a background task, while showItems, setLoading and the related overrides post
 * back to the main thread. SecaoActivityBuilder launches the activity for a result from a
 * fragment.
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
import br.com.fentanix.ionvendas.entity.ProdutoDepartamento;
import br.com.fentanix.ionvendas.entity.ProdutoSecao;
import br.com.fentanix.ionvendas.view.EmptyView;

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
public final class SelecionarSecaoActivity_ extends SelecionarSecaoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives listener registrations only while onCreate has it installed; each setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SelecionarSecaoActivity_() {
        new HashMap<>();
    }

    public static SecaoActivityBuilder builder(Fragment fragment) {
        return new SecaoActivityBuilder(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // departamento and secao must be set before setupList runs, because setupList reads them
        // for the subtitle; setupList is triggered by the setContentView call below.
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting this layout fires onViewChanged, so listView, emptyView and setupList all depend
        // on it holding the listView and emptyView ids.
        setContentView(R.layout.activity_secao_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must stay identical to those in restoreState; a mismatch restores false or null
        // instead of the saved value.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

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
        // A replacement intent re-reads the extras; a key it lacks leaves the previous
        // departamento or secao in place.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    /**
     * Each field is copied only when its key exists; a value of another type under the key makes
     * the cast throw.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("produtoDepartamento")) {
                departamento = ((ProdutoDepartamento) extras_.getSerializable("produtoDepartamento"));
            }
            if (extras_.containsKey("produtoSecao")) {
                secao = ((ProdutoSecao) extras_.getSerializable("produtoSecao"));
            }
        }
    }

    /**
     * Nothing is restored on a first launch; on a restart, missing keys come back as false or
     * null.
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
        // Binding happens on every content change, and each time it ends by calling setupList,
        // which resets the result to cancelled and redraws the subtitle.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        emptyView = ((EmptyView) hasViews.internalFindViewById(R.id.emptyView));
        setupList();
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posted to the main thread so that the background loadItems, through showItems, can turn
        // loading off.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarSecaoActivity_.super.setLoading(loading);
            }

        }
        , 0);
    }

    @Override
    public void setLoadingState(final boolean progressDialogWithMessage, final boolean progressDialogShown) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarSecaoActivity_.super.setLoadingState(progressDialogWithMessage, progressDialogShown);
            }

        }
        , 0);
    }

    @Override
    protected void processVacations() {
        // Background task; any Throwable goes to the default uncaught exception handler instead of
        // ending silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SelecionarSecaoActivity_.super.processVacations();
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
                    SelecionarSecaoActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        // Posted to the main thread, as is showHoursResult below.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarSecaoActivity_.super.checkWorkingDay();
            }

        }
        , 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarSecaoActivity_.super.showHoursResult(result);
            }

        }
        , 0);
    }

    @Override
    void loadItems() {
        // The base loadItems runs off the main thread and reaches showItems through the override
        // below, so the adapter is updated on the main thread. The base method's finally block,
        // including dispose, can therefore finish before that update runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    SelecionarSecaoActivity_.super.loadItems();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showItems(final List<ProdutoSecao> items) {
        // Called from the background load; posting means replaceItems and setLoading(false) run on
        // the main thread with the same list reference.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                SelecionarSecaoActivity_.super.showItems(items);
            }

        }
        , 0);
    }

    /**
     * Builds the intent from a fragment's activity; startForResult routes the launch through that
     * fragment so its onActivityResult receives RESULT_SECAO.
     */
    public static class SecaoActivityBuilder
        extends ActivityIntentBuilder<SecaoActivityBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public SecaoActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), SelecionarSecaoActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With the supplied fragment, the fragment starts the activity. The other branches
            // fall back to a framework fragment, then to the context, and a context that is not an
            // Activity starts it without a result.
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

        /**
         * The key matches the one readIntentExtras reads into departamento, which scopes
         * listSecoes and sets the subtitle.
         */
        public SecaoActivityBuilder withDepartamento(ProdutoDepartamento departamento) {
            super.extra("produtoDepartamento", departamento);
            return this;
        }

        /**
         * Read into secao; in setupList its text takes precedence over the department subtitle.
         */
        public SecaoActivityBuilder withSecao(ProdutoSecao secao) {
            super.extra("produtoSecao", secao);
            return this;
        }

    }

}
