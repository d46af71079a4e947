/*
 * Makes each overridden hook of the recommendations table fragment run on a fixed thread.
 * View-facing calls are posted to the main thread through UiThreadExecutor, while loading,
 * sharing-request, item-processing and loader-teardown calls run as BackgroundExecutor tasks.
 * Setup happens in a set order: onCreate installs this instance's notifier and registers the
 * fragment, onCreateView keeps or inflates the root view, onViewCreated fires the notifier, and
 * onViewChanged binds viewContent and listContainer before applyThemeColor. Instances come from
 * PedidoIaFragmentBuilder, which passes the builder's arguments.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that routes each overridden call through the AndroidAnnotations executors before delegating to the
 * PedidoIaTabelaFragment implementation; the body of every override is just the super call.
 */
public final class PedidoIaFragment extends PedidoIaTabelaFragment implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    /**
     * Root of the view hierarchy, set in onCreateView and cleared in onDestroyView; every view
     * lookup goes through it, so lookups return null outside that window.
     */
    private View rootView;

    /**
     * Notifier owned by this instance; onCreate makes it the current one so that registration
     * lands on it, and onViewCreated fires it to start view binding.
     */
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    /**
     * Android uses this public no-argument constructor to re-create the fragment, so arguments
     * reach it only through setArguments.
     */
    public PedidoIaFragment() {
        new HashMap<>();
    }

    /**
     * The builder's build returns this subclass typed as PedidoIaTabelaFragment, so callers always
     * get the thread routing below.
     */
    public static PedidoIaFragmentBuilder newBuilder() {
        return new PedidoIaFragmentBuilder();
    }

    @Override
    protected void setupLayout(final LayoutConfiguration layoutConfiguration) {
        // Posts the super call to the main thread's queue with no delay and returns at once, so
        // the layout setup runs after this method returns, even when it is called on the main
        // thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoIaFragment.super.setupLayout(layoutConfiguration);
            }
        }, 0L);
    }

    @Override
    protected void openItemForManipulation(final Class<?> boundDialog, final Integer position, final Integer numOrc, final String cpfCnpjCliente, final Integer cgcEnt, final double valor, final boolean isValorRef, final String hash_pedido) {
        // All eight arguments are captured as finals: the double and the boolean are copied now,
        // while object arguments are used as they stand when the posted task runs.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoIaFragment.super.openItemForManipulation(boundDialog, position, numOrc, cpfCnpjCliente, cgcEnt, valor, isValorRef, hash_pedido);
            }
        }, 0L);
    }

    /**
     * The caller cannot wait for cancellation to finish, and no result comes back on this path.
     */
    @Override
    protected void cancelCampaigns() {
        // The super call runs inside the execute() of a BackgroundExecutor.Task; any Throwable is passed to the
        // default uncaught handler so it is not lost on that path.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoIaFragment.super.cancelCampaigns();
                } catch (Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    protected void requestShareImage(final Produto produto) {
        // The share request runs off the main thread, while shareImageFile, which takes a Produto
        // and a reason string, is posted to the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoIaFragment.super.requestShareImage(produto);
                } catch (Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    protected void onRecommendationsLoaded(final List<AssociationRuleRecommendation> resultadoIA, final Exception exception) {
        // The list and the exception are passed to the base method unchanged, so whatever the
        // loader produced is handled on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoIaFragment.super.onRecommendationsLoaded(resultadoIA, exception);
            }
        }, 0L);
    }

    @Override
    public void onListLoadFinished() {
        // Public, so outside code can call it; the base handling is queued on the main thread
        // whichever thread the call comes from.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoIaFragment.super.onListLoadFinished();
            }
        }, 0L);
    }

    @Override
    protected void shareImageFile(final Produto produto, final String motivo) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoIaFragment.super.shareImageFile(produto, motivo);
            }
        }, 0L);
    }

    @Override
    protected void reloadRecommendations() {
        // Reloading is queued as a background task, and this method returns before it starts or
        // finishes.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoIaFragment.super.reloadRecommendations();
                } catch (Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    protected void openDadosAdicionais(final ProdutoDadosAdic produto) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoIaFragment.super.openDadosAdicionais(produto);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's helper for the duration of super.onCreate and restores the previous
        // one afterwards, so nested creation sees the right helper.
        OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        // Must run after the replaceNotifier call above, because registration goes to whichever
        // notifier is current; called any later, it would register on the previous notifier.
        injectHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting back the previous notifier right after super.onCreate stops this instance's
        // helper from receiving registrations that other fragments make later.
        OnViewChangedNotifier.replaceNotifier(oldInjector);
    }

    @Override
    protected void processItemManipulation(final Object protocol, final Integer codigo, final Integer sequencia, final String codembalagem, final Integer sequenciaOferta, final double qtdeExibicao, final boolean isNeedReset, final boolean unlockAllQuants, final String jsonCodigosPrecoEspecial) {
        {
            // The nine arguments are captured for the task: the numbers and flags are copied at
            // call time, but protocol is a shared reference, so the task sees any change made to
            // that object before it runs.
            org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
                @Override
                public void execute() {
                    try {
                        PedidoIaFragment.super.processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, unlockAllQuants, jsonCodigosPrecoEspecial);
                    } catch (Throwable ex) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; fragment_pedido_ia is inflated only when it
        // returns null, with attachToRoot false because the fragment manager attaches the view
        // itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_ia, container, false);
        }
        return rootView;
    }

    private void injectHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the base teardown can still reach the views; from
        // here on internalFindViewById returns null.
        rootView = null;
        viewContent = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands this fragment to the helper once the view exists, which leads to onViewChanged binding the
        // views.
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    protected void openDadosAdicionaisFromDb(final int tipoRefresh, final String numTab) {
        // Runs off the main thread, unlike openDadosAdicionais with a ProdutoDadosAdic, which is
        // posted to the main thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoIaFragment.super.openDadosAdicionaisFromDb(tipoRefresh, numTab);
                } catch (Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    protected void onDestroyLoader() {
        // Loader teardown is queued in the background and this method returns at once, so the
        // teardown may still be running after the fragment's own destroy steps have finished.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoIaFragment.super.onDestroyLoader();
                } catch (Throwable ex) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        // viewContent must be bound before applyThemeColor runs; the list goes in it (listContainer, as in the other list pages).
        viewContent = finder.internalFindViewById(R.id.viewContent);
        // listContainer is the same view as viewContent, cast to FrameLayout; if the layout's
        // viewContent is any other view type, this line throws ClassCastException.
        listContainer = (android.widget.FrameLayout) viewContent;
        applyThemeColor();
    }

    /**
     * The cast to T is unchecked: a wrong target type shows up as a ClassCastException where the
     * result is assigned, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, not just when the id is missing.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    protected void onFiltersActiveChanged(final boolean mostrarTituloPreRegiao) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoIaFragment.super.onFiltersActiveChanged(mostrarTituloPreRegiao);
            }
        }, 0L);
    }

    /**
     * The builder is typed to the base PedidoIaTabelaFragment, so callers never depend on this
     * subclass directly.
     */
    public static class PedidoIaFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PedidoIaFragmentBuilder, PedidoIaTabelaFragment> {

        /**
         * Builds the concrete subclass and passes the builder's arguments through setArguments.
         */
        public PedidoIaTabelaFragment build() {
            // The concrete subclass is created so that the thread routing and view binding apply;
            // args is the Bundle collected by FragmentBuilder.
            PedidoIaFragment fragment = new PedidoIaFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
