package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;

import java.util.HashMap;
import java.util.List;

import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint("Registered")
public final class PedidosActivity_
    extends PedidosActivity
    implements a, b_2
{

    private final p.a.a.d.c_2 injector = new p.a.a.d.c_2();

    public PedidosActivity_() {
        new HashMap<>();
    }

    /**
     * Extras are read before saved state, so restored values win over intent values for any field
     * both touch.
     */
    private void injectAndRestore(final Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);
        this.readIntentExtras();
        this.restoreState(savedInstanceState);
    }

    /**
     * "titleRes" and "arguments" are the keys that withTitle and withArguments write. Each field
     * is assigned only when its key is present, so otherwise it keeps its prior value.
     */
    private void readIntentExtras() {
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("titleRes")) {
                this.titleResId = args.getInt("titleRes");
            }
            if (args.containsKey("arguments")) {
                this.arguments = args.getBundle("arguments");
            }
        }
    }

    public static PedidosActivityBuilder activityBuilder(Context context) {
        return new PedidosActivityBuilder(context);
    }

    /**
     * Keys must match onSaveInstanceState one for one; "tituloAntesDaSincronizacao" backs
     * titleBeforeSync. When absent, REQUEST_CURRENT becomes 0, strings become null and booleans
     * become false.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
            this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
            this.pendingMessage = savedInstanceState.getString("messageProgress");
            this.REQUEST_CURRENT = savedInstanceState.getInt("REQUEST_CURRENT");
            this.titleBeforeSync = savedInstanceState.getString("tituloAntesDaSincronizacao");
        }
    }

    @SuppressLint({
        "SetTextI18n"
    })
    @Override
    protected void showCompanies(final List<IonCompanyEntry> companies) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showCompanies(companies);
            }

        }
        , 0L);
    }

    @Override
    protected void showEmptyState() {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showEmptyState();
            }

        }
        , 0L);
    }

    @Override
    protected void showRecoverablePedidos(final List<RecoverablePedido> pedidos) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showRecoverablePedidos(pedidos);
            }

        }
        , 0L);
    }

    @Override
    public void setLoading(final boolean show) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.setLoading(show);
            }

        }
        , 0L);
    }

    @Override
    public void setLoadingState(final boolean show, final boolean syncHour) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.setLoadingState(show, syncHour);
            }

        }
        , 0L);
    }

    @Override
    void onPedidoSelected(final Pedido pedido) {
        String tag = "";
        // The superclass method runs inside the task's g(). Any Throwable is forwarded to the
        // default uncaught-exception handler so the failure still surfaces.
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.onPedidoSelected(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void processVacations() {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.processVacations();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onPedidoOpened(final Pedido pedido) {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.onPedidoOpened(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void refreshList() {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.refreshList();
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
                    PedidosActivity_.super.checkBusinessHours();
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
                PedidosActivity_.super.checkWorkingDay();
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
                PedidosActivity_.super.showSyncStep(result);
            }

        }
        , 0L);
    }

    @Override
    protected void hideProgress() {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.hideProgress();
            }

        }
        , 0L);
    }

    @Override
    void confirmPedido(final Pedido pedido, final int requestCode) {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.confirmPedido(pedido, requestCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void scheduleReload() {
        String tag = "";
        // This task is built with 250L where the other wrapped calls use 0L. Keep the value when
        // changing scheduleReload, since its timing differs from the rest.
        p.a.a.a.e(new p.a.a.a.b_2(tag, 250L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.scheduleReload();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void cancelPedido(final Pedido pedido) {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.cancelPedido(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void clearList() {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.clearList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showError(final Exception ex) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showError(ex);
            }

        }
        , 0L);
    }

    @Override
    protected void loadPedidos() {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.loadPedidos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void filterPedidos(final String query) {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.filterPedidos(query);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showSyncError(final Exception ex) {
        String tag = "";
        p.a.a.b_2.d(tag, new Runnable() {


            @Override
            public void run() {
                PedidosActivity_.super.showSyncError(ex);
            }

        }
        , 0L);
    }

    @Override
    protected void scheduleRefresh() {
        String tag = "";
        // Like scheduleReload, this uses 250L instead of 0L.
        p.a.a.a.e(new p.a.a.a.b_2(tag, 250L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.scheduleRefresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void sendPedido(final Pedido pedido) {
        String tag = "";
        p.a.a.a.e(new p.a.a.a.b_2(tag, 0L, "") {


            @Override
            public void g() {
                try {
                    PedidosActivity_.super.sendPedido(pedido);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The injector is swapped in around injectAndRestore and super.onCreate and the previous one
     * restored afterwards. The layout is set last, so injection runs on the inflated views with
     * state already restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final p.a.a.d.c_2 previousViewInjector = p.a.a.d.c_2.c(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousViewInjector);
        setContentView(R.layout.activity_pedidos);
    }

    /**
     * The superclass saves first. These five values are read back by restoreState under the same
     * keys.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", this.progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", this.progressDialogShown);
        savedInstanceState.putString("messageProgress", this.pendingMessage);
        savedInstanceState.putInt("REQUEST_CURRENT", this.REQUEST_CURRENT);
        savedInstanceState.putString("tituloAntesDaSincronizacao", this.titleBeforeSync);
    }

    /**
     * Each setContentView overload calls injector.a(this) afterwards, so container is wired no
     * matter which overload is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    /**
     * Replacing the intent re-reads titleRes and arguments. Missing keys leave the current values
     * untouched.
     */
    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    /**
     * The container field is assigned before setupContainer is called, and setupContainer depends
     * on it.
     */
    @Override
    public void u1(a finder) {
        this.container = ((FrameLayout) finder.v(R.id.container2));
        this.setupContainer();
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
     * Builds the launch intent for PedidosActivity_ from a Context. Neither fragment field is
     * assigned here, so k goes straight to the Activity or Context branch.
     */
    public static class PedidosActivityBuilder
        extends p.a.a.c.a<PedidosActivityBuilder>
    {

        private Fragment nativeFragment;
        private androidx.fragment.app.Fragment supportFragment;

        public PedidosActivityBuilder(Context context) {
            super(context, PedidosActivity_.class);
        }

        /**
         * An Activity context starts for a result with requestCode. Any other Context uses
         * startActivity, which ignores requestCode.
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

        /**
         * This uses the same "arguments" key that readIntentExtras looks for, so renaming one
         * breaks the other.
         */
        public PedidosActivityBuilder withArguments(Bundle arguments) {
            super.c("arguments", arguments);
            return this;
        }

        /**
         * This uses the same "titleRes" key that readIntentExtras reads into titleResId.
         */
        public PedidosActivityBuilder withTitle(int titleRes) {
            super.a("titleRes", titleRes);
            return this;
        }

    }

}
