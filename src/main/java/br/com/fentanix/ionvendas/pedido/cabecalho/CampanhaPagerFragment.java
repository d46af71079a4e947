/*
 * Concrete campaign fragment that binds the parent's view fields, saves and restores the search
 * text and stock flag, and runs campaign deletion on a background thread. During onCreate it
 * registers as a view-change listener on its own AndroidAnnotations notifier. onViewCreated then
 * fires onViewChanged, which looks up the views, wires the follow-up button and applies the theme
 * color. onDestroyView clears every bound reference, and Builder creates instances that carry
 * arguments.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.FilterManagerView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class CampanhaPagerFragment extends CampanhaFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    /**
     * Swapped in during onCreate so that the registration in injectArgs lands on this instance's
     * notifier.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CampanhaPagerFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void injectArgs(final Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    private void restoreState(final Bundle savedInstanceState) {
        // On first creation nothing is restored, so the constructor's preference value and the
        // empty query stay in place.
        if (savedInstanceState == null) return;
        // Keys here must match those written in onSaveInstanceState, otherwise the query and stock flag reset on
        // recreation.
        currentQuery = savedInstanceState.getString("mCurrentQuery");
        exibirItensSemEstoque = savedInstanceState.getBoolean("mExibirItensSemEstoque");
    }

    @Override
    void excluirCampanha(final CampanhaDesconto item) {
        // Runs the parent delete on the background executor with zero delay and hands any
        // Throwable to the default uncaught exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaPagerFragment.super.excluirCampanha(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate so others keep their own.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectArgs(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the parent's view if it returns one and otherwise inflates the pager layout. The
        // result is stored for internalFindViewById.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_campanhas_pager, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view after the parent destroys its loader, so later calls see null
        // instead of detached views.
        contentView = null;
        campanhasList = null;
        emptyView = null;
        emptyCampanhaView = null;
        itemFrame = null;
        acompanharGruposButton = null;
        filterManager = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        campanhasList = (ListView) hasViews.internalFindViewById(R.id.listViewCampanhas);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        emptyCampanhaView = hasViews.internalFindViewById(R.id.emptyCampanha);
        itemFrame = hasViews.internalFindViewById(R.id.frame_campanha_item);
        acompanharGruposButton = hasViews.internalFindViewById(R.id.actionAcompanharGruposAtivacao);
        filterManager = (FilterManagerView) hasViews.internalFindViewById(R.id.linearRemoverFiltros);
        // The follow-up button is wired only when the layout contains it.
        View button = acompanharGruposButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CampanhaPagerFragment.this.openAcompanharGruposAtivacao();
                }
            });
        }
        applyThemeColor();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Returns null while no content view exists.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentQuery", currentQuery);
        outState.putBoolean("mExibirItensSemEstoque", exibirItensSemEstoque);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged now that the content view exists.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, CampanhaFragment> {
        /**
         * Builds a CampanhaPagerFragment carrying the builder's argument bundle.
         */
        public CampanhaFragment build() {
            CampanhaPagerFragment frag = new CampanhaPagerFragment();
            frag.setArguments(args);
            return frag;
        }
    }
}
