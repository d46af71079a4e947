package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that fills intent extras, saved state and views for the carrier screen.
 */
@SuppressLint("Registered")
public final class PedidoSelecionarTransportadoraActivity_ extends PedidoSelecionarTransportadoraActivity implements a, b_2 {

    private final p.a.a.d.c_2 helper = new p.a.a.d.c_2();
    private final HashMap<String, Object> beanMap = new HashMap<String, Object>();

    @Override
    public void setLoading(final boolean loading) {
        // The base call is posted through p.a.a.b_2 with no delay.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean empty) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.setLoadingState(loading, empty);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs through p.a.a.a; any Throwable goes to the default uncaught handler.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoSelecionarTransportadoraActivity_.super.processVacations();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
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
                    PedidoSelecionarTransportadoraActivity_.super.checkBusinessHours();
                } catch (final Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    protected void checkWorkingDay() {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showError(final BusinessHours.HoursResult hr) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.showError(hr);
            }
        }, 0L);
    }

    private void init_(Bundle savedInstanceState) {
        // The helper is current only around injection and the base onCreate, and the previous one
        // is put back after.
        p.a.a.d.c_2 previousBroadcastHelper = p.a.a.d.c_2.c(helper);
        // The carrier extra is read before super.onCreate so initList can pick dispatch or
        // re-dispatch.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousBroadcastHelper);
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_transportadora_selecionar);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);

        readIntentExtras();

        restoreState(savedInstanceState);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // The key is "transportadoraDespacho"; when it is missing, transportadora stays null and
        // the screen works in dispatch mode.
        if (bundle != null && bundle.containsKey("transportadoraDespacho")) {
            transportadora = ((Fornecedor) bundle.getSerializable("transportadoraDespacho"));
        }
    }

    public static TransportadoraIntentBuilder intentBuilder(Fragment fragment) {
        return new TransportadoraIntentBuilder(fragment);
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Keys must match onSaveInstanceState.
        progressDialogWithMessage = bundle.getBoolean("progressShowing");
        progressDialogShown = bundle.getBoolean("progrableShowing");
        pendingMessage = bundle.getString("messageProgress");
        query = ((String) bundle.getString("mCurrentQuery"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved after super so the base state is in the same bundle.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound and initList runs after each content change.
        helper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading again lets a replaced intent switch between dispatch and re-dispatch for later
        // setup.
        readIntentExtras();
    }

    @Override
    public void u1(a finder) {
        listView = ((ListView) finder.v(br.com.fentanix.ionvendas.R.id.listView));
        emptyView = ((EmptyView) finder.v(br.com.fentanix.ionvendas.R.id.emptyView));
        // initList needs both views, so it runs last.
        initList();
    }

    @Override
    public <T extends View> T v(int resId) {
        return ((T)(findViewById(resId)));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.a(this);
    }

    public static class TransportadoraIntentBuilder
        extends p.a.a.c.a<TransportadoraIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public TransportadoraIntentBuilder(Fragment supportFragment) {
            // Context comes from the fragment; keeping the fragment sends the result back to it.
            super(supportFragment.Q1(), PedidoSelecionarTransportadoraActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // supportFragment is always set by the constructor, so this branch is the one taken.
            if (supportFragment!= null) {
                supportFragment .startActivityForResult(b, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity){
                        ActivityCompat.startActivityForResult(Activity.class.cast(a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

        public TransportadoraIntentBuilder withFornecedor(Fornecedor fornecedor) {
            // Same key that readIntentExtras reads.
            super.e("transportadoraDespacho", fornecedor);
            return this;
        }

    }

}
