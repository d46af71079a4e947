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
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public CampanhaPagerFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Injection runs before the saved state is read, so restored values overwrite the defaults.
     */
    private void injectArgs(final Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(savedInstanceState);
    }

    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        // Keys here must match those written in w3, otherwise the query and stock flag reset on
        // recreation.
        currentQuery = savedInstanceState.getString("mCurrentQuery");
        exibirItensSemEstoque = savedInstanceState.getBoolean("mExibirItensSemEstoque");
    }

    @Override
    void excluirCampanha(final CampanhaDesconto item) {
        // Deletion is handed to a background executor; errors are routed to the default
        // uncaught-exception handler instead of being swallowed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void g() {
                try {
                    CampanhaPagerFragment.super.excluirCampanha(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }

            }
        });
    }

    @Override
    public void b3(Bundle savedInstanceState) {
        // The notifier is swapped in for this onCreate and the previous one restored afterward, so
        // nested fragments keep their own.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectArgs(savedInstanceState);
        super.b3(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view is used when provided; the pager layout is inflated only as a
        // fallback.
        if ((contentView = super.f3(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_campanhas_pager, container, false);
        }
        return contentView;
    }

    /**
     * View references are cleared when the view is destroyed so null checks in the parent skip
     * stale views.
     */
    @Override
    public void i3() {
        super.i3();
        contentView = null;
        campanhasList = null;
        emptyView = null;
        emptyCampanhaView = null;
        itemFrame = null;
        acompanharGruposButton = null;
        filterManager = null;
    }

    @Override
    public void u1(HasViews hasViews) {
        campanhasList = (ListView) hasViews.v(R.id.listViewCampanhas);
        emptyView = (EmptyView) hasViews.v(R.id.emptyView);
        emptyCampanhaView = hasViews.v(R.id.emptyCampanha);
        itemFrame = hasViews.v(R.id.frame_campanha_item);
        acompanharGruposButton = hasViews.v(R.id.actionAcompanharGruposAtivacao);
        filterManager = (FilterManagerView) hasViews.v(R.id.linearRemoverFiltros);
        View button = acompanharGruposButton;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CampanhaPagerFragment.this.openAcompanharGruposAtivacao();
                }
            });
        }
        afterViews();
    }

    @Override
    public <T extends View> T v(int id) {
        View view = contentView;
        // Returns null once contentView is cleared, so lookups after destruction give null views.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void w3(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentQuery", currentQuery);
        outState.putBoolean("mExibirItensSemEstoque", exibirItensSemEstoque);
    }

    @Override
    public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);
        onViewChangedNotifier.a(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, CampanhaFragment> {
        public CampanhaFragment a() {
            CampanhaPagerFragment frag = new CampanhaPagerFragment();
            frag.m4(HasViews);
            return frag;
        }
    }
}
