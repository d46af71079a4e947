package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;

/**
 * Subclass that fills intent extras, saved state and views, then runs the list setup once the
 * content view exists.
 */
@SuppressLint("Registered")
public final class PedidoSelecionarPoliticaIncentivoActivity_ extends PedidoSelecionarPoliticaIncentivoActivity implements a, b_2 {

    private final p.a.a.d.c_2 helper = new p.a.a.d.c_2();
    private final HashMap<String, Object> beanMap = new HashMap<String, Object>();

    @Override
    public void setLoading(final boolean loading) {
        // The base call is posted through p.a.a.b_2 with no delay instead of being run here, so
        // callers on any thread reach the base method the same way.
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPoliticaIncentivoActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean empty) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPoliticaIncentivoActivity_.super.setLoadingState(loading, empty);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // The base call is handed to p.a.a.a; any Throwable it raises goes to the default uncaught
        // handler instead of vanishing.
        p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
            @Override
            public void g() {
                try {
                    PedidoSelecionarPoliticaIncentivoActivity_.super.processVacations();
                } catch (final Throwable exception) {
                    // This calls the default handler directly and does not check it for null, so a
                    // process with no default handler would fail here.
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
                    PedidoSelecionarPoliticaIncentivoActivity_.super.checkBusinessHours();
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
                PedidoSelecionarPoliticaIncentivoActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showError(final BusinessHours.HoursResult hr) {
        p.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarPoliticaIncentivoActivity_.super.showError(hr);
            }
        }, 0L);
    }

    private void init_(Bundle savedInstanceState) {
        // The helper is made current only while dependencies are injected and the base onCreate
        // runs, and the previous one is put back afterwards; keep this pair around both calls.
        p.a.a.d.c_2 previousBroadcastHelper = p.a.a.d.c_2.c(helper);
        // Extras and saved state are read before super.onCreate, so the base class already sees
        // them during creation.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        p.a.a.d.c_2.c(previousBroadcastHelper);
        // The layout is set last; setContentView then calls helper.a, which leads to u1 and
        // initList.
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_promocao_selecionar);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        p.a.a.d.c_2.b(this);

        readIntentExtras();

        restoreState(savedInstanceState);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // When the key is absent, politicaIncentivo keeps its current value, so a new intent
        // without it does not clear it.
        if (bundle != null && bundle.containsKey("politicaIncentivo")) {
            politicaIncentivo = ((PoliticaIncentivo) bundle.getSerializable("politicaIncentivo"));
        }
    }

    public static PoliticaIncentivoIntentBuilder intentBuilder(Context context) {
        return new PoliticaIncentivoIntentBuilder(context);
    }

    private void restoreState(Bundle bundle) {
        // A first launch has no saved state, and the fields keep their defaults.
        if (bundle == null) {
            return;
        }
        // These keys must match the ones written in onSaveInstanceState, or the restored values
        // read as false or null.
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
        // Written after super so these four values sit in the same bundle the base class fills.
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload passes through here, so views are bound again after any
        // content change.
        helper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent is read again so politicaIncentivo follows the newest extras.
        readIntentExtras();
    }

    @Override
    public void u1(a finder) {
        listView = ((ListView) finder.v(br.com.fentanix.ionvendas.R.id.listView));
        emptyView = ((EmptyView) finder.v(br.com.fentanix.ionvendas.R.id.emptyView));
        // initList runs only after both views are found, since the list setup uses them.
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

    public static class PoliticaIncentivoIntentBuilder
        extends p.a.a.c.a<PoliticaIncentivoIntentBuilder> {

        private android.app.Fragment frameworkFragment;
        private Fragment supportFragment;

        public PoliticaIncentivoIntentBuilder(Context context) {
            super(context, PedidoSelecionarPoliticaIncentivoActivity_.class);
        }

        @Override
        public p.a.a.c.e_2 k(int requestCode) {
            // The launch goes through the first non-null of support fragment, framework fragment,
            // then activity context, so the result returns to that caller.
            if (supportFragment!= null) {
                supportFragment .startActivityForResult(b, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity){
                        ActivityCompat.startActivityForResult(Activity.class.cast(a), b, requestCode, c);
                    } else {
                        // A context that is not an Activity cannot receive a result, so it is only
                        // started and the request code is lost.
                        a.startActivity(b, c);
                    }
                }
            }
            return new p.a.a.c.e_2(a);
        }

        public PoliticaIncentivoIntentBuilder withPoliticaIncentivo(PoliticaIncentivo politicaIncentivo) {
            // The key must match the one readIntentExtras reads.
            super.e("politicaIncentivo", politicaIncentivo);
            return this;
        }

    }

}
