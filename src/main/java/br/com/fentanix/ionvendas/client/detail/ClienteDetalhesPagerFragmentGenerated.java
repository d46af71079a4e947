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

/**
 * Subclass that reads arguments, binds views and persists the flags. Instances come from
 * builder().
 */
public final class ClienteDetalhesPagerFragmentGenerated extends ClienteDetalhesPagerFragment implements HasViews, OnViewChangedListener {

    public static class ClienteDetalhesPagerFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ClienteDetalhesPagerFragmentBuilder, ClienteDetalhesPagerFragment> {
        public ClienteDetalhesPagerFragment a() {
            ClienteDetalhesPagerFragmentGenerated tf = new ClienteDetalhesPagerFragmentGenerated();
            tf.m4(this.HasViews);
            return tf;
        }

        /**
         * Stored as a Serializable so that a null code survives. restoreArguments casts it back to
         * Integer.
         */
        public ClienteDetalhesPagerFragmentBuilder codCliente(Integer codCliente) {
            this.HasViews.putSerializable("mCodCliente", codCliente);
            return this;
        }

        public ClienteDetalhesPagerFragmentBuilder modoDetalhesPedido(boolean modoDetalhesPedido) {
            this.HasViews.putBoolean("mModoDetalhesPedido", modoDetalhesPedido);
            return this;
        }

        public ClienteDetalhesPagerFragmentBuilder modoRoteiro(boolean modoRoteiro) {
            this.HasViews.putBoolean("mModoRoteiro", modoRoteiro);
            return this;
        }

        public ClienteDetalhesPagerFragmentBuilder verificarPesquisaPendente(boolean verificarPesquisaPendente) {
            this.HasViews.putBoolean("verificarPesquisaPendente", verificarPesquisaPendente);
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
     * Arguments are applied first and saved state after, so saved values override arguments on
     * recreation.
     */
    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.b(this);
        restoreArguments();
        restoreSavedState(savedInstanceState);
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        if (args != null) {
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
        if (savedInstanceState == null) {
            return;
        }
        // Unlike the arguments, each key is read without a containsKey check, so a missing key
        // falls back to false or null.
        this.modoDetalhesPedido = savedInstanceState.getBoolean("mModoDetalhesPedido");
        this.modoRoteiro = savedInstanceState.getBoolean("mModoRoteiro");
        this.codCliente = (Integer) savedInstanceState.getSerializable("mCodCliente");
        this.verificarPesquisaPendente = savedInstanceState.getBoolean("verificarPesquisaPendente");
        this.researchChecked = savedInstanceState.getBoolean("pesquisaPendenteVerificada");
    }

    @Override // br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment
    void checkPendingResearch() {
        // Runs the parent check through p.a.a.a instead of directly. A Throwable is sent to the
        // default uncaught handler rather than swallowed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void g() {
                try {
                    ClienteDetalhesPagerFragmentGenerated.super.checkPendingResearch();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override // br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPagerFragment
    void showResearchDialog(final boolean isResearchAvailabeForClient) {
        // Posts the dialog through p.a.a.b_2 with zero delay instead of showing it in the calling
        // context.
        org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {

            public void run() {
                ClienteDetalhesPagerFragmentGenerated.super.showResearchDialog(isResearchAvailabeForClient);
            }
        }, 0L);
    }

    @Override // androidx.fragment.app.Fragment
    public void b3(Bundle savedInstanceState) {
        // The delegate is swapped in only during creation and the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousDelegate = OnViewChangedNotifier.c(this.delegate);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.c(previousDelegate);
    }

    @Override // androidx.fragment.app.Fragment
    public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout when the parent provides no view.
        this.rootView = super.f3(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_cliente_detalhes_viewpager, container, false);
        }
        return this.rootView;
    }

    /**
     * Nulls the bound views after the view is destroyed. Delayed runnables therefore check
     * newOrderButton for null.
     */
    @Override // androidx.fragment.app.Fragment
    public void i3() {
        super.i3();
        this.rootView = null;
        this.viewPager = null;
        this.tabStrip = null;
        this.newOrderButton = null;
        this.emptyView = null;
        this.pedidoAndamentoView = null;
    }

    @Override // p.a.a.d.a
    public <T extends View> T v(int viewId) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(viewId);
    }

    @Override // androidx.fragment.app.Fragment
    public void w3(Bundle outState) {
        // The flags are written after super, so these keys take the values of this instance.
        super.w3(outState);
        outState.putBoolean("mModoDetalhesPedido", this.modoDetalhesPedido);
        outState.putBoolean("mModoRoteiro", this.modoRoteiro);
        outState.putSerializable("mCodCliente", this.codCliente);
        outState.putBoolean("verificarPesquisaPendente", this.verificarPesquisaPendente);
        outState.putBoolean("pesquisaPendenteVerificada", this.researchChecked);
    }

    @Override // androidx.fragment.app.Fragment
    public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);
        this.delegate.a(this);
    }

    /**
     * Binds the views, then runs configureViews. Views must be bound before that call.
     */
    @Override // p.a.a.d.b_2
    public void u1(HasViews hasViews) {
        this.viewPager = (ViewPagerIon) hasViews.v(R.id.view_pager_client_details);
        this.tabStrip = (PagerSlidingTabStrip) hasViews.v(R.id.pager_title_strip_client_details);
        this.newOrderButton = (FloatingActionButton) hasViews.v(R.id.buttonNewOrder);
        this.emptyView = hasViews.v(R.id.viewClientEmpty);
        this.pedidoAndamentoView = hasViews.v(R.id.viewPedidoAndamento);
        configureViews();
    }
}
