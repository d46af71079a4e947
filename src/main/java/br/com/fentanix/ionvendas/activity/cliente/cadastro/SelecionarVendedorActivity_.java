/*
 * Adds view binding, extra loading, state saving and thread dispatch on top of
 * SelecionarVendedorActivity. onCreate registers this activity on its own notifier, fills
 * selectedVendedor from the "vendedorSelecionado" extra and restores saved fields, all before the
 * base onCreate runs. It then sets the layout, which leads through onViewChanged to initList.
 * Display-related calls are reposted to the UI thread, and processVacations and checkBusinessHours
 * go to a background executor. VendedorIntentBuilder lets a fragment open this screen for a
 * result, optionally passing the current Vendedor.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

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
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SelecionarVendedorActivity_ extends SelecionarVendedorActivity implements HasViews, OnViewChangedListener {

    // Used to notify interested parties that a view inside this injector was set
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public SelecionarVendedorActivity_() {
        new HashMap<String, Object>();
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the extra here, before super.onCreate, so initList can already show the selected
        // vendedor as the subtitle.
        loadVendedorFromIntent();
        restoreSavedState(savedInstanceState);
    }

    private void loadVendedorFromIntent() {
        // Used when the code that starts this activity specifies extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key leaves selectedVendedor unchanged; on first creation it stays null,
            // and initList then shows "Nenhum".
            if (extras.containsKey("vendedorSelecionado")) {
                selectedVendedor = (Vendedor) extras.getSerializable("vendedorSelecionado");
            }
        }
    }

    /**
     * The fragment becomes the result target, so its onActivityResult receives the chosen
     * vendedor.
     */
    public static VendedorIntentBuilder intentBuilder(Fragment fragment) {
        return new VendedorIntentBuilder(fragment);
    }

    private void restoreSavedState(Bundle si) {
        // Without a bundle nothing is restored; with one, absent keys yield false for the booleans
        // and null for the strings.
        if (si == null) return;
        progressDialogWithMessage = si.getBoolean("progressShowing");
        progressDialogShown = si.getBoolean("progrableShowing");
        pendingMessage = si.getString("messageProgress");
        query = si.getString("mCurrentQuery");
    }

    /**
     * The call is reposted through UiThreadExecutor.runTask with zero delay instead of running inline.
     */
    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelecionarVendedorActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean force) {
        // Both arguments are captured as final, so the posted task uses the values from the call
        // even though it runs later.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelecionarVendedorActivity_.super.setLoadingState(loading, force);
            }
        }, 0L);
    }

    /**
     * Runs the base work through BackgroundExecutor.execute; any Throwable is passed to the default uncaught
     * handler rather than being dropped.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // Calls the base method explicitly; calling the overridden method here would
                    // only dispatch another background task.
                    SelecionarVendedorActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            ;
        });
    }

    @Override
    protected void checkBusinessHours() {
        // Uses the same dispatch as processVacations: a Task with zero delay and any Throwable
        // handed to the default uncaught handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    SelecionarVendedorActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            ;
        });
    }

    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelecionarVendedorActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hoursResult) {
        // hoursResult is captured and passed unchanged to the base method once the task reaches
        // the UI thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelecionarVendedorActivity_.super.showHoursResult(hoursResult);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is kept so it can be put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                viewNotifier);
        initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers viewNotifier.notifyViewChanged, which ends in onViewChanged and then initList;
        // reordering this would run initList with null views.
        setContentView(R.layout.activity_vendedor_selecionar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with restoreSavedState; the keys and types here must stay in step with that
        // method.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload notifies viewNotifier only after the base call, so the
        // view lookups in onViewChanged find the new layout.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Lets a later intent replace selectedVendedor, but only when it carries the extra.
        loadVendedorFromIntent();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both views are cast from findViewById results; an id missing from the layout leaves the
        // field null before initList runs.
        this.listView = ((ListView) finder
                .internalFindViewById(R.id.listView));
        this.emptyView = ((EmptyView) finder
                .internalFindViewById(R.id.emptyView));
        initList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a wrong view type fails with ClassCastException where the
        // result is assigned, not here.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams lp) {
        super.setContentView(v, lp);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public static class VendedorIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<VendedorIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;


        public VendedorIntentBuilder(Fragment fragment) {
            // The fragment's host activity becomes the intent's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), SelecionarVendedorActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The first non-null target wins: support fragment, then framework fragment, then an
            // Activity context. A non-Activity context only starts the screen, with no result
            // delivered.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),
                                intent, requestCode,
                                lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public VendedorIntentBuilder withVendedor(Vendedor vendedor) {
            // Stores the vendedor under the same key that loadVendedorFromIntent reads back with
            // getSerializable.
            super.extra("vendedorSelecionado", vendedor);
            return this;
        }
    }
}
