package br.com.fentanix.ionvendas.activity.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Generated subclass that reads extras, restores progress state, binds views and moves calls to
 * the UI or a background thread.
 */
@SuppressLint("Registered")
public final class DispositivosPareadosActivity_
    extends DispositivosPareadosActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 injectionHelper = new p.a.a.d.c_2();

    public DispositivosPareadosActivity_() {
        new HashMap<>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        loadExtras();
        restoreState(savedInstanceState);
    }

    /**
     * devicePurpose keeps its default of 0 when the "dispositivoPara" extra is absent, and then no
     * role matches.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("dispositivoPara")) {
                devicePurpose = ((int) extras.getInt("dispositivoPara"));
            }
        }
    }

    public static DispositivosPareadosActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new DispositivosPareadosActivity_.IntentBuilder(context);
    }

    /**
     * The keys read here must match those written in onSaveInstanceState.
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
     * Posted with no delay, presumably to the UI thread, so callers on background threads can
     * change the loading state.
     */
    @Override
    public void setLoading(final boolean a) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.setLoading(a);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean a, final boolean b) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.setLoadingState(a, b);
            }

        }
        , 0L);
    }

    /**
     * Runs the base work as a background task; any Throwable goes to the default uncaught handler
     * rather than being lost on the worker thread.
     */
    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    DispositivosPareadosActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    DispositivosPareadosActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void handleResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.handleResult(result);
            }

        }
        , 0L);
    }

    /**
     * Enabling Bluetooth runs off the UI thread; loadPairedDevices then posts back to the UI
     * thread.
     */
    @Override
    void enableBluetooth() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {


            @Override
            public void g() {
                try {
                    DispositivosPareadosActivity_.super.enableBluetooth();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadPairedDevices() {
        p.a.a.b_2.d("", new Runnable() {


            @Override
            public void run() {
                DispositivosPareadosActivity_.super.loadPairedDevices();
            }

        }
        , 0L);
    }

    /**
     * The injector is swapped in only around injectDependencies and super.onCreate, then restored
     * so nested activities are not affected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        p.a.a.d.c_2 previousInjector = p.a.a.d.c_2.c(injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousInjector);
        // setContentView triggers view binding, which in turn starts checkBluetoothState.
        setContentView(R.layout.activity_preference_dispositivos_pareados);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    /**
     * A new intent re-reads the extras so devicePurpose follows it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Runs after the views are bound, so listView and emptyView are set before checkBluetoothState
     * uses them.
     */
    @Override
    public void u1(a finder) {
        listView = ((ListView) finder.v(R.id.listView));
        emptyView = ((EmptyView) finder.v(R.id.emptyView));
        this.checkBluetoothState();
    }

    @Override
    public <T extends View> T v(int id) {
        return ((T) findViewById(id));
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

    public static class IntentBuilder
        extends p.a.a.c.a<DispositivosPareadosActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, DispositivosPareadosActivity_.class);
        }

        /**
         * Launch order: support fragment, then platform fragment, then an Activity context for a
         * result; any other context cannot receive a result.
         */
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }

            }
            return new p.a.a.c.e_2(a);
        }

        public DispositivosPareadosActivity_.IntentBuilder setDispositivoPara(int dispositivoPara) {
            super.a("dispositivoPara", dispositivoPara);
            return this;
        }

    }

}
