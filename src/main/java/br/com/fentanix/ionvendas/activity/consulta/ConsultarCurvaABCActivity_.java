/*
 * Subclasses ConsultarCurvaABCActivity to bind its views, keep its screen state across recreation
 * and move work to the right thread. onCreate installs this instance's notifier, registers the
 * activity as its listener and restores saved fields before the parent's onCreate, then sets the
 * layout; the notifier then calls onViewChanged, which looks up four views and calls setupViews.
 * fetchPeriodos and the business-hours and vacation checks run on BackgroundExecutor, while
 * applyPeriodos, the loading setters and the other hooks go to the UI thread. onSaveInstanceState
 * writes the curve type, query and filter under the keys that readSavedState reads.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.PeriodoVenda;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;
import java.util.List;

@SuppressLint("Registered")
public final class ConsultarCurvaABCActivity_ extends ConsultarCurvaABCActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ConsultarCurvaABCActivity_() {
        new HashMap<>();
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // Registration runs while viewInjector is the current notifier, so this activity becomes
        // viewInjector's listener; it must follow replaceNotifier in onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readSavedState(savedInstanceState);
    }

    public static ConsultarCurvaABCActivityBuilder builder(Context context) {
        return new ConsultarCurvaABCActivityBuilder(context);
    }

    public static ConsultarCurvaABCActivityBuilder builder(Fragment fragment) {
        return new ConsultarCurvaABCActivityBuilder(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        restoreSavedState(savedInstanceState);
        // The parent's onCreate runs with the restored fields already set.
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout triggers the injector, then onViewChanged, then setupViews. This happens after
        // super.onCreate and after the state has been restored, so tipoCurva is no longer -1 when
        // a saved bundle existed.
        setContentView(R.layout.activity_consultar_curva_abc);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        // Saving tipoCurva lets readSavedState restore it, so setupViews skips the stored
        // preference.
        outState.putInt("tipoCurva", tipoCurva);
        outState.putString("mCurrentQuery", currentQuery);
        // The filter entities are stored as Serializable values and read back through
        // getSerializable with a cast.
        outState.putSerializable("mFornecedor", fornecedor);
        outState.putSerializable("mProdutoDepartamento", produtoDepartamento);
        outState.putSerializable("mProdutoSecao", produtoSecao);
    }

    private void readSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        // A missing key gives 0 rather than -1, so setupViews would then keep 0 and skip the
        // preference.
        tipoCurva = savedInstanceState.getInt("tipoCurva");
        // May be null if the key is absent; onCreateOptionsMenu checks for null before reopening
        // the search.
        currentQuery = savedInstanceState.getString("mCurrentQuery");
        fornecedor = (br.com.fentanix.ionvendas.entity.Fornecedor) savedInstanceState.getSerializable("mFornecedor");
        produtoDepartamento = (br.com.fentanix.ionvendas.entity.ProdutoDepartamento) savedInstanceState.getSerializable("mProdutoDepartamento");
        produtoSecao = (br.com.fentanix.ionvendas.entity.ProdutoSecao) savedInstanceState.getSerializable("mProdutoSecao");
    }

    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultarCurvaABCActivity_.super.setLoading(loading);
            }
        }, 0L
        );
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean animate) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultarCurvaABCActivity_.super.setLoadingState(loading, animate);
            }
        }, 0L
        );
    }

    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ConsultarCurvaABCActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ConsultarCurvaABCActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultarCurvaABCActivity_.super.checkWorkingDay();
            }
        }, 0L
        );
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultarCurvaABCActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L
        );
    }

    @Override
    void applyPeriodos(final List<PeriodoVenda> result) {
        // Posted to the UI thread because applyPeriodos touches the spinner, shows a toast and may
        // finish the activity.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ConsultarCurvaABCActivity_.super.applyPeriodos(result);
            }
        }, 0L
        );
    }

    @Override
    void fetchPeriodos() {
        // The parent's fetchPeriodos runs on a worker thread; its call to applyPeriodos dispatches
        // to the override above, so the result is handed back to the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ConsultarCurvaABCActivity_.super.fetchPeriodos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires onViewChanged once the layout is set, which binds the views and runs setupViews.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public static class ConsultarCurvaABCActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ConsultarCurvaABCActivityBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public ConsultarCurvaABCActivityBuilder(Context context) {
            super(context, ConsultarCurvaABCActivity_.class);
        }

        public ConsultarCurvaABCActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), ConsultarCurvaABCActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Start order: the support fragment if present, then a framework fragment, then an
            // Activity context, else a plain startActivity with no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // The ids must exist in the layout set in onCreate; setupViews runs only after all four
        // fields are assigned, since it uses them directly.
        this.toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        this.tipoCurvaSpinner = (Spinner) finder.internalFindViewById(R.id.spinnerTipoCurva);
        this.listView = (ListView) finder.internalFindViewById(R.id.listView);
        this.emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
        setupViews();
    }

}
