/*
 * Subclass of the gift list fragment that binds its views, keeps the search query across
 * recreation, and runs removeBrinde and loadAgrupamentos on a background executor. In onCreate it
 * installs its own notifier, registers for binding and restores the query, runs the base onCreate,
 * and then puts back the previous notifier. Once the view is created, the notifier calls
 * onViewChanged, which looks up the list, empty and detail views and then applies the theme color.
 * The builder creates this subclass with the given arguments.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PedidoBrindesFragmentGenerated extends PedidoBrindesFragment implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public PedidoBrindesFragmentGenerated() {
        // The map is created and not kept.
        new HashMap<>();
    }

    public static PedidoBrindesFragmentBuilder builder() {
        return new PedidoBrindesFragmentBuilder();
    }

    /**
     * Registers this for view binding on the notifier installed by onCreate, then restores the saved
     * query.
     */
    private void restoreState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreCurrentQuery(savedInstanceState);
    }

    private void restoreCurrentQuery(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        // A missing key yields null, which the base menu code handles through its null check on
        // the query.
        currentQuery = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    void removeBrinde(final Brinde brinde) {
        // Moves the deletion off the calling thread; anything the base method lets escape (it
        // already catches Exception) goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoBrindesFragmentGenerated.super.removeBrinde(brinde);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    void loadAgrupamentos() {
        // Groups are loaded in the background, so agrupamentos may still be null when the menu is
        // first built.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PedidoBrindesFragmentGenerated.super.loadAgrupamentos();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so that it can be put back after the base onCreate.
        OnViewChangedNotifier lastInjector = OnViewChangedNotifier.replaceNotifier(injector);
        restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastInjector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Falls back to the gift layout when the base class supplies no view.
            rootView = inflater.inflate(R.layout.fragment_pedido_brinde, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;

        // Cleared along with the root view so that no views are held after the view is destroyed;
        // the base hideDetail checks emptyBrindeView for null.
        listView = null;
        emptyView = null;
        emptyBrindeView = null;
        itemFrame = null;
    }

    @Override
    public void onViewChanged(HasViews vf) {
        listView = (ListView) vf.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) vf.internalFindViewById(R.id.emptyView);
        emptyBrindeView = vf.internalFindViewById(R.id.emptyBrinde);
        itemFrame = vf.internalFindViewById(R.id.frameBrindeItem);

        // Runs only after all four views are bound, since theming may touch them.
        applyThemeColor();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is read back by restoreCurrentQuery.
        outState.putString("mCurrentQuery", currentQuery);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment once the base view setup is done.
        injector.notifyViewChanged(this);
    }

    public static class PedidoBrindesFragmentBuilder extends FragmentBuilder<PedidoBrindesFragmentBuilder, PedidoBrindesFragment> {
        @Override
        public PedidoBrindesFragment build() {
            PedidoBrindesFragmentGenerated fragment = new PedidoBrindesFragmentGenerated();
            // The builder's collected arguments become the new fragment's arguments.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
