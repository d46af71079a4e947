/*
 * Binds the gift-rules layout onto the fields of BrindeDetalheRegrasFragment and runs
 * fetchBrindeRules on a background executor. onCreate installs this fragment's own
 * OnViewChangedNotifier and registers the fragment with it. It reads the Brinde argument and the
 * saved query, then calls the inherited onCreate. onViewCreated fires the notifier, so
 * onViewChanged looks up every view and calls initViews, which fills the rules summary.
 * onDestroyView clears all bound views. The nested Builder stores the Brinde under the key
 * loadBrindeArgument reads and builds this class.
 */
package br.com.fentanix.ionvendas.pedidobrinde.detalhe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrindeDetalheRegrasLayoutFragment extends BrindeDetalheRegrasFragment implements HasViews, OnViewChangedListener {

    /**
     * The only view internalFindViewById searches; it is non-null from onCreateView until
     * onDestroyView.
     */
    private View rootView;
    /**
     * Holds the listeners registered during onCreate until onViewCreated fires it.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    /**
     * Constructor
     */
    public BrindeDetalheRegrasLayoutFragment() {
        new HashMap<>();
    }

    /**
     * @return builder for the current fragment
     */
    public static Builder newFragment() {
        return new Builder();
    }

    private void initFromState(final Bundle savedInstanceState) {
        // Lands in binder because onCreate has swapped it in as the current notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadBrindeArgument();
        restoreQuery(savedInstanceState);
    }

    private void loadBrindeArgument() {
        final Bundle args = getArguments();
        // Missing arguments or a missing key leave brinde unchanged.
        if (args != null && args.containsKey("brinde")) {
            brinde = (Brinde) args.getSerializable("brinde");
        }
    }

    private void restoreQuery(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        query = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    void fetchBrindeRules() {
        // Returns immediately and runs the inherited fetch, with its showError handling, on the
        // background executor, including when onEvent(SessionFailure) calls it from the main
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BrindeDetalheRegrasLayoutFragment.super.fetchBrindeRules();
                } catch (final Throwable e) {
                    // Anything the inherited fetch still throws goes to the default
                    // uncaught-exception handler, since no caller waits for it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The swap surrounds both initFromState and the inherited onCreate; the earlier notifier
        // is restored so that other objects do not register into this fragment's binder.
        final OnViewChangedNotifier originalInjector = OnViewChangedNotifier.replaceNotifier(binder);
        // Runs before the inherited onCreate, which registers with the services and EventBus, so
        // brinde and query are set first.
        this.initFromState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(originalInjector);
    }

    /**
     * @return the main view for this fragment
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the rules layout when the inherited method returns no view; attachToRoot
        // is false because the host attaches the view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_brinde_detalhes_regras, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view bound in onViewChanged is cleared here, including the inherited ones, so the
        // old hierarchy is not kept alive.
        rootView = null;
        listView = null;
        emptyView = null;
        brindeLayout = null;
        descricaoText = null;
        brindeTitleText = null;
        progressBar = null;
        rowCompreGanhe = null;
        rowCompreGanheValor = null;
        rowQuantidadeSku = null;
        containerPercentuais = null;
        containerPercentual = null;
        containerPercentualValor = null;
        containerLimiteBrinde = null;
        containerPercentualSku = null;
        textRegra = null;
        textRegraValor = null;
        textPercentualValor = null;
        textTotalPedido = null;
        textTotalPedidoValor = null;
        textQtdLimite = null;
        textSku = null;
        textSkuPedido = null;
        textPercentualSku = null;
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Lookups go through internalFindViewById, so an id absent from this layout leaves its
        // field null for showDescricao.
        listView = (ListView) finder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
        brindeLayout = (LinearLayout) finder.internalFindViewById(R.id.linhaDescricao);
        descricaoText = (TextViewIon) finder.internalFindViewById(R.id.textViewDescricao);
        brindeTitleText = (TextViewIon) finder.internalFindViewById(R.id.textViewPercentual);
        progressBar = (NumberProgressBar) finder.internalFindViewById(R.id.progressBarQtde);
        rowCompreGanhe = finder.internalFindViewById(R.id.trLinhaCompreGanhe);
        rowCompreGanheValor = finder.internalFindViewById(R.id.trLinhaCompreGanheValor);
        rowQuantidadeSku = finder.internalFindViewById(R.id.trLinhaQuantidadeSKU);
        containerPercentuais = (LinearLayoutIon) finder.internalFindViewById(R.id.containerPercentuais);
        containerPercentual = (LinearLayoutIon) finder.internalFindViewById(R.id.containerPercentual);
        containerPercentualValor = (LinearLayoutIon) finder.internalFindViewById(R.id.containerPercentualValor);
        containerLimiteBrinde = (LinearLayoutIon) finder.internalFindViewById(R.id.containerLimiteBrinde);
        containerPercentualSku = (LinearLayoutIon) finder.internalFindViewById(R.id.containerpercentualSKU);
        textRegra = (TextViewIon) finder.internalFindViewById(R.id.textViewRegra);
        textRegraValor = (TextViewIon) finder.internalFindViewById(R.id.textViewRegraValor);
        this.textPercentualValor = (TextViewIon) finder.internalFindViewById(R.id.textViewPercentualValor);
        textTotalPedido = (TextViewIon) finder.internalFindViewById(R.id.textViewTotalPedido);
        textTotalPedidoValor = (TextViewIon) finder.internalFindViewById(R.id.textViewTotalPedidoValor);
        textQtdLimite = (TextViewIon) finder.internalFindViewById(R.id.textViewQtdLimite);
        textSku = (TextViewIon) finder.internalFindViewById(R.id.textViewSKU);
        textSkuPedido = (TextViewIon) finder.internalFindViewById(R.id.textViewSKUPedido);
        textPercentualSku = (TextViewIon) finder.internalFindViewById(R.id.textViewpercentualSKU);
        // Called only after every field is bound, since initViews runs showDescricao on them.
        this.initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Returns null outside the view's lifetime instead of throwing.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Save instance state
     */
    @Override
    public void onSaveInstanceState(final Bundle saveState) {
        super.onSaveInstanceState(saveState);
        // Saved under the same key that restoreQuery reads.
        saveState.putString("mCurrentQuery", query);
    }

    /**
     * On view created, call super and bind views.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which registered itself in onCreate.
        binder.notifyViewChanged(this);
    }

    /**
     * Builder for fragment BrindeDetalheRegrasFragment
     */
    public static class Builder extends FragmentBuilder<Builder, BrindeDetalheRegrasFragment> {

        public Builder withBrinde(final Brinde value) {
            // The key matches the one loadBrindeArgument reads.
            args.putSerializable("brinde", value);
            return this;
        }

        /**
         * Build fragment
         *
         * @return the new fragment
         */
        @Override
        public BrindeDetalheRegrasFragment build() {
            // Builds the binding subclass, which callers see as BrindeDetalheRegrasFragment.
            final BrindeDetalheRegrasLayoutFragment fragment = new BrindeDetalheRegrasLayoutFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
