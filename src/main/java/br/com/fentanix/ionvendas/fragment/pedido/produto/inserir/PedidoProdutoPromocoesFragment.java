/*
 * Hooks the promotions list screen into PromocoesFragment and moves its work onto the right
 * threads. Applying or removing a promotion runs the superclass logic on a background thread.
 * Reloading after an order-item change is posted to the UI thread, so callers on any thread can
 * trigger it. View binding follows the same notifier sequence as the other screens: register in
 * onCreate, notify in onViewCreated, bind in onViewChanged, then call setup(). The sProcessando
 * flag is saved across recreation.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Promocao;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class PedidoProdutoPromocoesFragment extends PromocoesFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    public PedidoProdutoPromocoesFragment() {
        new HashMap();
    }

    public static PedidoProdutoPromocoesFragmentBuilder builder() {
        return new PedidoProdutoPromocoesFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        // Registration goes to the notifier that onCreate has just made current, so this listener
        // is reached by this fragment's own onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.restoreSavedState(savedInstanceState);
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Same key as onSaveInstanceState; a missing key restores false.
        this.sProcessando = savedInstanceState.getBoolean("mModoEdicao");
    }

    @Override
    void applyPromocao(final Promocao promocao) {
        // The superclass call talks to the order-item manager, so it runs off the UI thread. The
        // method returns before the promotion is applied, and the result arrives later through
        // onItemPromocaoChanged or onItemPromocaoChangeException.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoProdutoPromocoesFragment.super.applyPromocao(promocao);
                } catch (Throwable e) {
                    // A Throwable from the background task is passed to the default
                    // uncaught-exception handler instead of being lost with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    void onOrderItemChanged(final PedidoItem item) {
        // The superclass rebuilds the list adapter, which has to happen on the UI thread; the
        // EventBus subscriber and background work can both end up here.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PedidoProdutoPromocoesFragment.super.onOrderItemChanged(item);
            }
        }, 0);
    }

    @Override
    void removePromocao(final Promocao promocao) {
        // Removal runs in the background for the same reason as applyPromocao, and the outcome
        // comes back through the same callbacks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PedidoProdutoPromocoesFragment.super.removePromocao(promocao);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Swaps in this fragment's notifier only around registration and super.onCreate, then
        // restores the previous one.
        OnViewChangedNotifier tempBindingInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);

        this.injectAndRestore(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(tempBindingInjector);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The promotions layout is inflated only if the base class returned no view.
            rootView = this.rootView = inflater.inflate(R.layout.fragment_pedido_produto_promocoes, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        this.rootView = null;

        this.promocoesList = null;
        // Clearing these fields means code that runs after the view is destroyed finds null views
        // instead of stale ones.
        this.emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews activity) {
        this.promocoesList = activity.internalFindViewById(R.id.listView);
        this.emptyView = activity.internalFindViewById(R.id.emptyView);
        // Bound views have to exist before setup(), which leads to onSetup building the adapter on
        // promocoesList.
        this.setup();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) (this.rootView == null ? null : this.rootView.findViewById(id));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mModoEdicao", this.sProcessando);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the superclass has finished with the new view.
        this.viewInjector.notifyViewChanged(this);
    }

    public static class PedidoProdutoPromocoesFragmentBuilder extends FragmentBuilder<PedidoProdutoPromocoesFragmentBuilder, PromocoesFragment> {
        public PromocoesFragment build() {
            // Returns the thread-wrapping subclass typed as its base, so callers get the
            // background and UI-thread behaviour through the base type.
            PromocoesFragment fragment = new PedidoProdutoPromocoesFragment();

            fragment.setArguments(this.args);

            return fragment;
        }
    }
}
