/*
 * Subclass made by ClienteDetalhesPagerFragmentBuilder, which stores the client code and mode
 * flags in the fragment arguments. onCreate copies those arguments and then any saved state into
 * the fields before the parent's onCreate runs. onViewCreated triggers onViewChanged, which finds
 * the pager, tab strip, button and two views and calls configureViews; onDestroyView drops them
 * again. The research check is moved to a background task and its dialog back to the UI thread,
 * and the flags plus researchChecked are saved with the instance.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.ViewPagerIon;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteDetalhesPagerFragmentGenerated extends ClienteDetalhesPagerFragment implements HasViews, OnViewChangedListener {

    public static class ClienteDetalhesPagerFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ClienteDetalhesPagerFragmentBuilder, ClienteDetalhesPagerFragment> {
        public ClienteDetalhesPagerFragment build() {
            // build returns this subclass so argument restore and view binding take place; the
            // builder's args become the fragment arguments.
            ClienteDetalhesPagerFragmentGenerated tf = new ClienteDetalhesPagerFragmentGenerated();
            tf.setArguments(this.args);
            return tf;
        }

        public ClienteDetalhesPagerFragmentBuilder codCliente(Integer codCliente) {
            // Stored as Serializable so a null code can be passed; restoreArguments reads it back
            // under the same key.
            this.args.putSerializable("mCodCliente", codCliente);
            return this;
        }

        public ClienteDetalhesPagerFragmentBuilder modoDetalhesPedido(boolean modoDetalhesPedido) {
            this.args.putBoolean("mModoDetalhesPedido", modoDetalhesPedido);
            return this;
        }

        public ClienteDetalhesPagerFragmentBuilder modoRoteiro(boolean modoRoteiro) {
            this.args.putBoolean("mModoRoteiro", modoRoteiro);
            return this;
        }

        public ClienteDetalhesPagerFragmentBuilder verificarPesquisaPendente(boolean verificarPesquisaPendente) {
            this.args.putBoolean("verificarPesquisaPendente", verificarPesquisaPendente);
            return this;
        }
    }

    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    private View rootView;

    public ClienteDetalhesPagerFragmentGenerated() {
        new HashMap();
    }

    public static ClienteDetalhesPagerFragmentBuilder builder() {
        return new ClienteDetalhesPagerFragmentBuilder();
    }

    /**
     * Arguments are applied first and saved state second, so values saved by a previous instance
     * override the builder's.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreArguments();
        restoreSavedState(savedInstanceState);
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Each field is set only when its key is present, so a missing argument keeps the
            // parent's default: false, null or true.
            if (args.containsKey("mModoDetalhesPedido")) {
                this.modoDetalhesPedido = args.getBoolean("mModoDetalhesPedido");
            }
            if (args.containsKey("mModoRoteiro")) {
                this.modoRoteiro = args.getBoolean("mModoRoteiro");
            }
            if (args.containsKey("mCodCliente")) {
                this.codCliente = (Integer) args.getSerializable("mCodCliente");
            }
            if (args.containsKey("verificarPesquisaPendente")) {
                this.verificarPesquisaPendente = args.getBoolean("verificarPesquisaPendente");
            }
        }
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        // Read without key checks: the bundle comes from onSaveInstanceState below, which writes
        // all five keys.
        if (savedInstanceState == null) {
            return;
        }
        this.modoDetalhesPedido = savedInstanceState.getBoolean("mModoDetalhesPedido");
        this.modoRoteiro = savedInstanceState.getBoolean("mModoRoteiro");
        this.codCliente = (Integer) savedInstanceState.getSerializable("mCodCliente");
        this.verificarPesquisaPendente = savedInstanceState.getBoolean("verificarPesquisaPendente");
        this.researchChecked = savedInstanceState.getBoolean("pesquisaPendenteVerificada");
    }

    @Override // br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment
    void checkPendingResearch() {
        // Runs the parent check through BackgroundExecutor instead of directly. A Throwable is sent to the
        // default uncaught handler rather than swallowed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    // The parent's ResearchManager query runs off the UI thread; it then calls
                    // showResearchDialog, which the override below sends back to the UI thread.
                    ClienteDetalhesPagerFragmentGenerated.super.checkPendingResearch();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override // br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment
    void showResearchDialog(final boolean isResearchAvailabeForClient) {
        // Posts the dialog through UiThreadExecutor with zero delay instead of showing it in the calling
        // context.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            public void run() {
                // Keeps the availability flag final so the posted task carries it; the parent
                // still checks it and the fragment's liveness.
                ClienteDetalhesPagerFragmentGenerated.super.showResearchDialog(isResearchAvailabeForClient);
            }
        }, 0L);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        // During injection and the parent's onCreate this delegate replaces the static notifier,
        // so the registration in injectAndRestore lands on this fragment's own delegate; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousDelegate = OnViewChangedNotifier.replaceNotifier(this.delegate);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDelegate);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; only when it is null is the pager layout inflated, without
        // attaching it to container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_cliente_detalhes_viewpager, container, false);
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Only view references are cleared; codCliente, the flags and researchChecked survive for
        // the next view.
        super.onDestroyView();
        this.rootView = null;
        this.viewPager = null;
        this.tabStrip = null;
        this.newOrderButton = null;
        this.emptyView = null;
        this.pedidoAndamentoView = null;
    }

    @Override // HasViews
    public <T extends View> T internalFindViewById(int viewId) {
        View view = this.rootView;
        // Before onCreateView or after onDestroyView every lookup yields null.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(viewId);
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        // The parent writes the page index and button state first; these keys match the ones
        // restoreSavedState reads.
        super.onSaveInstanceState(outState);
        outState.putBoolean("mModoDetalhesPedido", this.modoDetalhesPedido);
        outState.putBoolean("mModoRoteiro", this.modoRoteiro);
        outState.putSerializable("mCodCliente", this.codCliente);
        outState.putBoolean("verificarPesquisaPendente", this.verificarPesquisaPendente);
        outState.putBoolean("pesquisaPendenteVerificada", this.researchChecked);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's view setup; onActivityCreated, which follows in
        // the lifecycle, then loads the client into the bound views.
        this.delegate.notifyViewChanged(this);
    }

    @Override // OnViewChangedListener
    public void onViewChanged(HasViews hasViews) {
        this.viewPager = (ViewPagerIon) hasViews.internalFindViewById(R.id.view_pager_client_details);
        this.tabStrip = (PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.pager_title_strip_client_details);
        this.newOrderButton = (FloatingActionButton) hasViews.internalFindViewById(R.id.buttonNewOrder);
        this.emptyView = hasViews.internalFindViewById(R.id.viewClientEmpty);
        this.pedidoAndamentoView = hasViews.internalFindViewById(R.id.viewPedidoAndamento);
        // configureViews must come after every lookup above, as it uses tabStrip, newOrderButton
        // and pedidoAndamentoView.
        configureViews();
    }
}
