/*
 * Extends ClienteMapaActivity with intent-extra reading, saved-state handling, view binding and
 * thread dispatch. onCreate registers this activity as a view-change listener and reads the
 * cliente and diaRoteiro extras before the base onCreate, then sets the map layout. The resulting
 * notification binds the toolbar and floating button, wires the button's click to
 * centerOnMyLocation and calls setupMap. loadClientes runs the customer query on a background
 * thread and onClientesLoaded is reposted to the UI thread, with the same split applied to the
 * hours and vacation hooks. ClienteMapaBuilder carries the cliente and diaRoteiro extras into the
 * Intent that opens this screen.
 */
package br.com.fentanix.ionvendas.activity.cliente;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Cliente;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class ClienteMapaActivity_
    extends ClienteMapaActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Notifier installed during onCreate. This activity registers itself on it in initState, so
     * each setContentView leads to onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();
    private final HashMap<Class<?>, Object> classAttributes = new HashMap<Class<?>, Object>();

    /**
     * Builder that starts the screen from a support fragment, so any result goes back to that
     * fragment.
     */
    public static ClienteMapaBuilder builderForFragment(Fragment fragment) {
        return new ClienteMapaBuilder(fragment);
    }

    /**
     * Uses the same keys as onSaveInstanceState; nothing changes when there is no saved Bundle.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    /**
     * Runs while viewBinder is the installed notifier, so the static registerOnViewChangedListener
     * call attaches this activity to it. Extras are read before the saved state is applied.
     */
    private void initState(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    /**
     * The keys match the builder's setCliente and setDiaRoteiro. An absent key leaves cliente or
     * routeDay untouched, and a missing extras Bundle leaves both as they were.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("cliente")) {
            cliente = ((Cliente) extras_.getSerializable("cliente"));
        }
        if (extras_.containsKey("diaRoteiro")) {
            routeDay = ((Date) extras_.getSerializable("diaRoteiro"));
        }
    }

    /**
     * Builder for starting from any Context; startForResult chooses how the activity is launched.
     */
    public static ClienteMapaBuilder builderForContext(Context context) {
        return new ClienteMapaBuilder(context);
    }

    public ClienteMapaActivity_() {
        super();
    }

    /**
     * Reposted to the UI thread with delay 0, so callers on a background task can toggle the
     * loading state.
     */
    @Override
    public void setLoading(final boolean loading) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean success) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.setLoadingState(loading, success);
            }
        }, 0);
    }

    /**
     * Background task; a Throwable from the base method goes to the default uncaught handler.
     */
    @Override
    protected void processVacations() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClienteMapaActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background dispatch and error routing as processVacations.
     */
    @Override
    protected void checkBusinessHours() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClienteMapaActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * UI-thread repost with delay 0, so the base method runs after the current main-thread task.
     */
    @Override
    protected void checkWorkingDay() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult result) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.showHoursResult(result);
            }
        }, 0);
    }

    @Override
    void loadClientes() {
        // Queries run through BackgroundExecutor, while onClientesLoaded goes back through UiThreadExecutor.runTask, where the
        // map markers are added.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ClienteMapaActivity_.super.loadClientes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Captures the list and the exception as finals and replays them to the base method on the
     * main thread, where map and dialog calls are allowed. The caller returns before that work
     * runs.
     */
    @Override
    void onClientesLoaded(final List<Cliente> clientes, final Exception exception) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.onClientesLoaded(clientes, exception);
            }
        }, 0);
    }

    /**
     * initState runs before super.onCreate so cliente and routeDay are filled in before the base
     * class sees them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewBinder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewBinder);
        // Called after the binder has been restored; setContentView triggers viewBinder.notifyViewChanged, which
        // leads to onViewChanged and then setupMap.
        setContentView(R.layout.activity_clientes_mapa);
    }

    /**
     * super runs first, then the three dialog fields are written under the keys restoreState
     * reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so cliente and routeDay follow a replacement intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Either view may be missing from the layout, so the click listener is attached only when the
     * button is found. setupMap comes last because it uses the bound toolbar.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        floatingLocationVendedor = ((FloatingActionButton) finder.internalFindViewById(R.id.floatingLocationVendedor));
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        {
            View view = ((View) floatingLocationVendedor);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ClienteMapaActivity_.this.centerOnMyLocation();
                    }
                }
                );
            }
        }
        setupMap();
    }

    /**
     * Used by onViewChanged; returns null for ids not present in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    /**
     * Intent builder targeting ClienteMapaActivity_.class.
     */
    public static class ClienteMapaBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ClienteMapaBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public ClienteMapaBuilder(Context context) {
            super(context, ClienteMapaActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so that
         * startForResult reports back to it.
         */
        public ClienteMapaBuilder(Fragment fragment) {
            super(fragment.getActivity(), ClienteMapaActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launcher order: support fragment, framework fragment, Activity context, then a plain
         * startActivity that delivers no result. The support-fragment path calls
         * startActivityForResult without lastOptions.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(this.intent, this.lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stored under "cliente" and read back by readIntentExtras; a non-null value puts the
         * screen in single-client mode.
         */
        public ClienteMapaBuilder setCliente(Cliente cliente) {
            return super.extra("cliente", cliente);
        }

        /**
         * Stored under "diaRoteiro"; when it is set and no cliente is given, the map lists that
         * day's route.
         */
        public ClienteMapaBuilder setDiaRoteiro(Date diaRoteiro) {
            return super.extra("diaRoteiro", diaRoteiro);
        }

    }

}
