package br.com.fentanix.ionvendas.activity.consulta.devolucoes;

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
import br.com.fentanix.ionvendas.bll.businesshours.BusinessHoursBll;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Generated subclass: reads extras, restores state, binds views and routes calls to their threads.
 */
@SuppressLint("Registered")
public final class PedidoDevolucaoItensActivity_
    extends PedidoDevolucaoItensActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 injectionHelper = new p.a.a.d.c_2();

    public PedidoDevolucaoItensActivity_() {
        super();
        // The map is created and dropped at once; it has no effect.
        new HashMap();
    }

    private void initFromBundle(Bundle savedInstanceState) {
        // Order matters: extras and saved state are read before super.onCreate and before views
        // are bound, which needs devolucaoNumber and currentQuery.
        p.a.a.d.c_2.b(this);
        readIntentExtras();
        restoreSavedState(savedInstanceState);
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        // With no extras devolucaoNumber stays 0.
        if (args == null) {
            return;
        }
        // Checked by key so an absent extra keeps the current value instead of resetting it to 0.
        if (args.containsKey("numDevolucao")) {
            devolucaoNumber = ((long) args.getLong("numDevolucao"));
        }
    }

    public static PedidoDevolucaoItensActivity_.IntentBuilder intentBuilder(Context context) {
        return new PedidoDevolucaoItensActivity_.IntentBuilder(context);
    }

    private void restoreSavedState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // These keys must match the ones written in onSaveInstanceState.
        progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
        progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
        pendingMessage = savedInstanceState.getString("messageProgress");
        // May be null if the bundle lacks the key; onCreateOptionsMenu checks for null before
        // using it.
        currentQuery = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    public void setLoading(final boolean loading) {
        // Posted with no delay, so the call on the superclass happens on that runner's thread
        // rather than inline.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.setLoading(loading);
            }
        }
            , 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean autoHide) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.setLoadingState(loading, autoHide);
            }
        }
            , 0L);
    }

    @Override
    protected void processVacations() {
        // Run through the background executor; any exception goes to the default uncaught handler
        // instead of being lost.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoDevolucaoItensActivity_.super.processVacations();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkBusinessHours() {
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoDevolucaoItensActivity_.super.checkBusinessHours();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.checkWorkingDay();
            }
        }
            , 0L);
    }

    @Override
    protected void handleError(final BusinessHoursBll.HoursResult code) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoDevolucaoItensActivity_.super.handleError(code);
            }
        }
            , 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is made current only while super.onCreate runs, then the previous one is put
        // back.
        p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(injectionHelper);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector);
        // Set after the helper is restored; the overridden setContentView then binds views and
        // builds the adapter.
        setContentView(R.layout.activity_pedido_devolucao_itens);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // currentQuery is saved so the search is restored when the screen is recreated.
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressShowing", progressDialogWithMessage);
        outState.putBoolean("progrableShowing", progressDialogShown);
        outState.putString("messageProgress", pendingMessage);
        outState.putString("mCurrentQuery", currentQuery);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload rebinds views, which calls setupAdapter again and replaces
        // the adapter.
        injectionHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads extras again so a new intent updates devolucaoNumber, though the current adapter
        // keeps the number it was built with.
        readIntentExtras();
    }

    @Override
    public void u1(a views) {
        listView = ((ListView) views.v(R.id.listView));
        emptyView = ((EmptyView) views.v(R.id.emptyView));
        // The adapter needs the list view, so it is built right after binding.
        setupAdapter();
    }

    @Override
    public<T extends View> T v(int id) {
        return findViewById(id);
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
        extends p.a.a.c.a<PedidoDevolucaoItensActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PedidoDevolucaoItensActivity_.class);
        }

        // Starts from the support fragment, the framework fragment or the context, whichever is set.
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

        /**
         * Sets the extra read in readIntentExtras; if it is left out, the list is built with
         * return number 0.
         */
        public PedidoDevolucaoItensActivity_.IntentBuilder setNumDevolucao(long numDevolucao) {
            super.b("numDevolucao", numDevolucao);
            return this;
        }

    }

}
