/*
 * Runs the carrier selection screen with AndroidAnnotations wiring. onCreate reads the
 * "transportadoraDespacho" extra and saved search and progress state before the base onCreate
 * runs. It then sets activity_transportadora_selecionar, whose view callback binds listView and
 * emptyView and calls initList. Loading and hours display are posted to the main thread, while
 * processVacations and checkBusinessHours run on a background executor. A nested builder launches
 * the screen from a support Fragment so the chosen carrier returns to that fragment.
 */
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class PedidoSelecionarTransportadoraActivity_ extends PedidoSelecionarTransportadoraActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init_ and calls them after each setContentView
     * overload.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();
    private final HashMap<String, Object> beanMap = new HashMap<String, Object>();

    @Override
    public void setLoading(final boolean loading) {
        // The base call is posted through UiThreadExecutor with no delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.setLoading(loading);
            }
        }, 0L);
    }

    @Override
    public void setLoadingState(final boolean loading, final boolean empty) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.setLoadingState(loading, empty);
            }
        }, 0L);
    }

    @Override
    protected void processVacations() {
        // Runs through BackgroundExecutor; any Throwable goes to the default uncaught handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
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
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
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
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.checkWorkingDay();
            }
        }, 0L);
    }

    @Override
    protected void showHoursResult(final BusinessHours.HoursResult hr) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoSelecionarTransportadoraActivity_.super.showHoursResult(hr);
            }
        }, 0L);
    }

    /**
     * helper becomes the current notifier so the registration in injectDependencies lands on it.
     * Extras and saved state are set before the base onCreate, then the old notifier is restored.
     * The layout set last triggers onViewChanged and then initList.
     */
    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousBroadcastHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(helper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousBroadcastHelper);
        setContentView(br.com.fentanix.ionvendas.R.layout.activity_transportadora_selecionar);
    }

    /**
     * Registers for view callbacks, then fills transportadora from the Intent and the search and
     * progress fields from the Bundle.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);

        readIntentExtras();

        restoreState(savedInstanceState);
    }

    /**
     * Sets transportadora only when the key exists; a missing key keeps the previous value and a
     * stored null clears it.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("transportadoraDespacho")) {
            transportadora = ((Fornecedor) bundle.getSerializable("transportadoraDespacho"));
        }
    }

    /**
     * The fragment must be non-null, because the builder reads its activity as the Context.
     */
    public static TransportadoraIntentBuilder intentBuilder(Fragment fragment) {
        return new TransportadoraIntentBuilder(fragment);
    }

    /**
     * A null Bundle means a first start and leaves the defaults; otherwise absent keys read as
     * false or null.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        progressDialogWithMessage = bundle.getBoolean("progressShowing");
        progressDialogShown = bundle.getBoolean("progrableShowing");
        pendingMessage = bundle.getString("messageProgress");
        query = ((String) bundle.getString("mCurrentQuery"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
    }

    /**
     * Writes the same four keys restoreState reads; both sides must use identical keys.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("progressShowing", progressDialogWithMessage);
        savedInstanceState.putBoolean("progrableShowing", progressDialogShown);
        savedInstanceState.putString("messageProgress", pendingMessage);
        savedInstanceState.putString("mCurrentQuery", query);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    /**
     * A replacement Intent is re-read, and one without the key keeps the old carrier.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * Views are bound before initList runs, so initList can use them.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        listView = ((ListView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.listView));
        emptyView = ((EmptyView) finder.internalFindViewById(br.com.fentanix.ionvendas.R.id.emptyView));
        initList();
    }

    /**
     * The cast is unchecked; a wrong view type fails at the caller's cast.
     */
    @Override
    public <T extends View> T internalFindViewById(int resId) {
        return ((T)(findViewById(resId)));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static class TransportadoraIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<TransportadoraIntentBuilder> {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        /**
         * Keeps the fragment so startForResult delivers the result to it rather than to its
         * activity.
         */
        public TransportadoraIntentBuilder(Fragment supportFragment) {
            super(supportFragment.getActivity(), PedidoSelecionarTransportadoraActivity_.class);
            this.supportFragment = supportFragment;
        }

        /**
         * Checks a support fragment first, then a framework fragment, then the Context. Builders
         * from intentBuilder always have supportFragment set, since the constructor dereferenced
         * it, so the first branch runs.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment .startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment != null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity){
                        ActivityCompat.startActivityForResult(Activity.class.cast(context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        /**
         * Stores the carrier under "transportadoraDespacho", the key readIntentExtras reads.
         */
        public TransportadoraIntentBuilder withFornecedor(Fornecedor fornecedor) {
            super.extra("transportadoraDespacho", fornecedor);
            return this;
        }

    }

}
