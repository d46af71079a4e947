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

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass of ClienteMapaActivity that reads the cliente and diaRoteiro extras, binds the button
 * and toolbar, and routes loadClientes and onClientesLoaded through the dispatch helpers.
 */
@SuppressLint("Registered")
public final class ClienteMapaActivity_
    extends ClienteMapaActivity
    implements a, b_2
{


    private final p.a.a.d.c_2 viewBinder = new p.a.a.d.c_2();
    private final HashMap<Class<?>, Object> classAttributes = new HashMap<Class<?>, Object>();

    public static ClienteMapaBuilder builderForFragment(Fragment fragment) {
        return new ClienteMapaBuilder(fragment);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
    }

    /**
     * The extras are read before restoreState and before super.onCreate, so cliente and routeDay
     * are set when setupMap runs.
     */
    private void initState(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        readIntentExtras();
        restoreState(savedInstanceState);
    }

    /**
     * Each key is checked separately; a missing key leaves the field's earlier value in place,
     * which matters after setIntent.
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

    public static ClienteMapaBuilder builderForContext(Context context) {
        return new ClienteMapaBuilder(context);
    }

    public ClienteMapaActivity_() {
        super();
    }

    @Override
    public void setLoading(final boolean loading) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.setLoading(loading);
            }
        }, 0);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean success) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.setLoadingState(loading, success);
            }
        }, 0);
    }

    @Override
    protected void processVacations() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

            @Override
            public void g() {
                try {
                    ClienteMapaActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

            @Override
            public void g() {
                try {
                    ClienteMapaActivity_.super.checkBusinessHours();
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
                ClienteMapaActivity_.super.checkWorkingDay();
            }
        }, 0);
    }

    @Override
    protected void onBusinessHoursResult(final BusinessHours.HoursResult result) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.onBusinessHoursResult(result);
            }
        }, 0);
    }

    @Override
    void loadClientes() {
        // Queries run through p.a.a.a, while onClientesLoaded goes back through b_2.d, where the
        // map markers are added.
        p.a.a.a.e(new p.a.a.a.b_2("", 0, "") {

            @Override
            public void g() {
                try {
                    ClienteMapaActivity_.super.loadClientes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onClientesLoaded(final List<Cliente> clientes, final Exception exception) {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ClienteMapaActivity_.super.onClientesLoaded(clientes, exception);
            }
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        p.a.a.d.c_2 previousViewBinder = p.a.a.d.c_2.c(viewBinder);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewBinder);
        // Called after the binder has been restored; setContentView triggers viewBinder.a, which
        // leads to u1 and then setupMap.
        setContentView(R.layout.activity_clientes_mapa);
    }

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
        viewBinder.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras of the new intent; the map is not rebuilt here.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Fields are assigned first, then the click listener is attached if the button exists, and
     * setupMap runs last because it uses toolbar.
     */
    @Override
    public void u1(a finder) {
        floatingLocationVendedor = ((FloatingActionButton) finder.v(R.id.floatingLocationVendedor));
        toolbar = ((Toolbar) finder.v(R.id.toolbar));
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

    @Override
    public <T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.a(this);
    }

    public static class ClienteMapaBuilder
        extends p.a.a.c.a<ClienteMapaBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public ClienteMapaBuilder(Context context) {
            super(context, ClienteMapaActivity_.class);
        }

        public ClienteMapaBuilder(Fragment fragment) {
            // The context comes from the fragment, and results are delivered to the fragment
            // through the first branch of k.
            super(fragment.Q1(), ClienteMapaActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(this.b, this.c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

        /**
         * The values are stored as extras under keys that readIntentExtras must match exactly.
         */
        public ClienteMapaBuilder setCliente(Cliente cliente) {
            return super.e("cliente", cliente);
        }

        public ClienteMapaBuilder setDiaRoteiro(Date diaRoteiro) {
            return super.e("diaRoteiro", diaRoteiro);
        }

    }

}
