/*
 * Builds the order pager from an order number passed in the fragment arguments and moves its
 * loading off the main thread. onCreate reads the number from the arguments before the parent's
 * onCreate runs; onViewCreated fires this fragment's notifier so onViewChanged binds the tab
 * strip, pager and empty view and calls refreshPedido. loadPedidoData runs the parent's lookup on
 * a background task, and the parent's calls into showLoading, showPedido and showLoadError reach
 * the overrides here, which post them to the UI thread where they touch views.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoViewPagerFragment extends PedidoViewPagerBaseFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoViewPagerFragment() {
        new HashMap<>();
    }

    /**
     * Runs inside onCreate while this fragment's notifier is current, so the registration lands
     * there and the number is set before any view exists.
     */
    private void injectAndRestore(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restorePedidoNumero();
    }

    public static PedidoViewPagerFragmentBuilder builder() {
        return new PedidoViewPagerFragmentBuilder();
    }

    public static class PedidoViewPagerFragmentBuilder
            extends FragmentBuilder<PedidoViewPagerFragmentBuilder, PedidoViewPagerBaseFragment> {
        public PedidoViewPagerBaseFragment build() {
            PedidoViewPagerFragment fragment = new PedidoViewPagerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The key must match the one restorePedidoNumero reads; a null number leads refreshPedido
         * to the empty state.
         */
        public PedidoViewPagerFragmentBuilder withPedidoNumero (final Long pedidoNumero) {
            args.putSerializable("mNumeroPedido", pedidoNumero);
            return this;
        }
    }

    /**
     * Reads the order number from the fragment arguments.
     */
    private void restorePedidoNumero() {
        final Bundle args = getArguments();
        // Without arguments or without the key, pedidoNumero keeps its current value, null for a
        // new instance.
        if (args != null) {
            if (args.containsKey("mNumeroPedido")) {
                pedidoNumero = (Long) args.getSerializable("mNumeroPedido");
            }
        }
    }

    @Override
    void loadPedidoData(final Long pedidoNumero, final String logTag) {
        /* Call the super method on a background thread. */
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    /* Call the super method. */
                    PedidoViewPagerFragment.super.loadPedidoData(pedidoNumero, logTag);

                } catch (final Throwable e1) {
                    // A throwable escaping the parent method is handed to the default uncaught
                    // exception handler with the worker thread, instead of being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
                }
            }
        });
    }

    @Override
    void showPedido(final Pedido pedido, final String logTag) {
        /* Call the super method in a Main Thread Runnable. */
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoViewPagerFragment.super.showPedido(pedido, logTag);
                    }
                }, 0
        );
    }

    @Override
    void showLoading(final String logTag) {
        /* Call the super method in a Main Thread Runnable. */
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoViewPagerFragment.super.showLoading(logTag);
                    }
                }, 0
        );
    }

    @Override
    void showLoadError(final Exception error, final String logTag) {
        /* Call the super method in a Main Thread Runnable. */
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        PedidoViewPagerFragment.super.showLoadError(error, logTag);
                    }
                }, 0
        );
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Registration and argument reading happen while this fragment's notifier is current; the
        // previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier prev = OnViewChangedNotifier.replaceNotifier(injector);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(prev);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates the pager layout only when the parent returns no view; attachToRoot is false
        // because the fragment manager adds the view itself.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(
                    br.com.fentanix.ionvendas.R.layout.fragment_historico_pedido_resumo_viewpager, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The views are dropped with the hierarchy; onViewChanged binds them again for the next
        // view.
        super.onDestroyView();
        rootView = null;
        tabStrip = null;
        viewPager = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        tabStrip = (PagerSlidingTabStrip) finder.internalFindViewById(R.id.pager_title_strip_details);
        viewPager = (ViewPagerIon) finder.internalFindViewById(R.id.view_pager_details);
        emptyView = finder.internalFindViewById(R.id.viewEmpty);
        // Called after the three lookups because the empty-state toggle dereferences emptyView,
        // viewPager and tabStrip.
        refreshPedido();
    }

    @Override
    public <T extends View> T internalFindViewById(final int viewId) {
        // Returns null before onCreateView and after onDestroyView.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged for each new view, so every recreated view either reloads the
        // order or shows the empty state.
        injector.notifyViewChanged(this);
    }
}
