/*
 * Wires the vertical tab strip of the customer form to its layout and restores which tab to
 * highlight from the fragment arguments. Builder writes the 'lastContentLand' and 'mNovoCliente'
 * arguments. init runs before super.onCreate and copies the saved tab code into lastContent. After
 * onViewCreated fires the notifier, onViewChanged finds the six tab views and calls
 * initValidation, and onDestroyView releases them along with the root.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteCadastroTabVerticalFragment extends ClienteCadastroTabsFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ClienteCadastroTabVerticalFragment() {
        new HashMap<>();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside the notifier swap and before super.onCreate, so lastContent already holds
        // the saved tab code when the parent's creation steps run.
        restoreState();
    }

    private void restoreState() {

        Bundle args = getArguments();

        // With no arguments, or no 'lastContentLand' key, lastContent stays at -1, which
        // highlightTab treats as the customer-data tab.
        if (args != null) {

            if (args.containsKey("lastContentLand")) {
                // Example: a builder call setLastContent(4) stores 4 here, and highlightTab later
                // selects contatosTab.
                lastContent = args.getInt("lastContentLand");
            }

            if (args.containsKey("mNovoCliente")) {
                args.getBoolean("mNovoCliente");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_cadastro_cliente_tab_vertical, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Clearing the tab references after super.onDestroyView keeps the fragment from holding
        // views of a destroyed hierarchy.
        dadosClienteTab = null;
        enderecosTab = null;
        financeirosTab = null;
        contatosTab = null;
        referenciasTab = null;
        observacoesTab = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These are the same six ids that the parent's onClick switches on; the financial and
        // notes tabs use the linear ids.
        dadosClienteTab = hasViews.internalFindViewById(R.id.lineDadosCliente);
        enderecosTab = hasViews.internalFindViewById(R.id.lineEnderecos);
        financeirosTab = hasViews.internalFindViewById(R.id.linearDadosFinanceiros);
        contatosTab = hasViews.internalFindViewById(R.id.lineContatos);
        referenciasTab = hasViews.internalFindViewById(R.id.lineReferenciasComerciais);
        observacoesTab = hasViews.internalFindViewById(R.id.linearObs);
        initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder extends FragmentBuilder<Builder, ClienteCadastroTabsFragment> {

        public ClienteCadastroTabsFragment build() {
            ClienteCadastroTabVerticalFragment frag = new ClienteCadastroTabVerticalFragment();
            frag.setArguments(args);
            return frag;
        }

        /**
         * Stored under 'mNovoCliente' in the arguments bundle that build() passes to the fragment.
         */
        public Builder setNovoCliente(boolean novoCliente) {
            args.putBoolean("mNovoCliente", novoCliente);
            return this;
        }

        /**
         * Uses the same 'lastContentLand' key that restoreState reads, so the two must change
         * together.
         */
        public Builder setLastContent(int lastContent) {
            args.putInt("lastContentLand", lastContent);
            return this;
        }
    }

}
