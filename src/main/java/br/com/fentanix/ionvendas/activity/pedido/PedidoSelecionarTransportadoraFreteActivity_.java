package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint("Registered")
public final class PedidoSelecionarTransportadoraFreteActivity_
    extends PedidoSelecionarTransportadoraFreteActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 injector = new p.a.a.d.c_2();

    public PedidoSelecionarTransportadoraFreteActivity_() {
        new HashMap<>();
    }

    /**
     * Order matters: the static call on the class runs first, then extras are read, then saved
     * state, so values restored from a Bundle override anything set from the intent.
     */
    private void injectAndRestore(final Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        this.readIntentExtras();
        this.restoreState(savedInstanceState);
    }

    private void readIntentExtras() {
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("transportadoraDespacho")) {
                Fornecedor transportadoraDespacho = ((Fornecedor) args.getSerializable("transportadoraDespacho"));
            }
        }
    }

    public static FragmentActivityBuilder fragmentBuilder(Fragment fragment) {
        return new FragmentActivityBuilder(fragment);
    }

    /**
     * Keys here must match onSaveInstanceState exactly, including "progrableShowing". A missing
     * key yields false for booleans and null for strings.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            this.pendingMessage = savedInstanceState.getString("messageProgress");
            this.mCurrentQuery = savedInstanceState.getString("mCurrentQuery");
        }
    }

    @Override
    public void setLoading(final boolean value) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarTransportadoraFreteActivity_.super.setLoading(value);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean isLoading, final boolean active) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarTransportadoraFreteActivity_.super.setLoadingState(isLoading, active);
            }

        }
        , 0L);
    }

    @Override
    protected void processVacations() {
        String tag = "";
        // Any Throwable from the superclass call is passed to the thread's default
        // uncaught-exception handler rather than being swallowed.
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidoSelecionarTransportadoraFreteActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkBusinessHours() {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidoSelecionarTransportadoraFreteActivity_.super.checkBusinessHours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void checkWorkingDay() {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarTransportadoraFreteActivity_.super.checkWorkingDay();
            }

        }
        , 0L);
    }

    @Override
    protected void showSyncStep(final BusinessHours.HoursResult result) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidoSelecionarTransportadoraFreteActivity_.super.showSyncStep(result);
            }

        }
        , 0L);
    }

    /**
     * The injector is swapped in before injectAndRestore and super.onCreate, and the previous one
     * is put back right after. Anything super.onCreate triggers therefore sees this activity's
     * injector, and nested creation does not leak it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector);
        // The layout is set only after state is restored, so injector.a(this) and the view wiring
        // in u1 run with restored fields such as mCurrentQuery already in place.
        setContentView(R.layout.activity_transportadora_selecionar);
    }

    /**
     * The superclass saves first, then these four fields are added under the keys that
     * restoreState reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
        savedInstanceState.putString("mCurrentQuery", this.mCurrentQuery);
    }

    /**
     * Every setContentView overload calls injector.a(this) after the content is in place, so the
     * views can be found by id.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    /**
     * Extras are re-read whenever the intent is replaced, not only at creation.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * View fields are assigned before initList runs, so initList can rely on listView and
     * emptyView being set.
     */
    @Override
    public void u1(a finder) {
        this.listView = ((ListView) finder.v(R.id.listView));
        this.emptyView = ((EmptyView) finder.v(R.id.emptyView));
        this.initList();
    }

    @Override
    public<T extends View> T v(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    /**
     * Starts this activity from a support Fragment. supportFragment is set in the constructor, so
     * k takes the fragment branch whenever a non-null fragment was given.
     */
    public static class FragmentActivityBuilder
        extends p.a.a.c.a<FragmentActivityBuilder>
    {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public FragmentActivityBuilder(Fragment fragment) {
            super(fragment.Q1(), PedidoSelecionarTransportadoraFreteActivity_.class);
            supportFragment = fragment;
        }

        /**
         * Launch precedence is support fragment, then native fragment, then an Activity context. A
         * plain Context falls back to startActivity, where requestCode is dropped and no result
         * comes back.
         */
        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (nativeFragment!= null) {
                    nativeFragment.startActivityForResult(b, requestCode, c);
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

    }

}
