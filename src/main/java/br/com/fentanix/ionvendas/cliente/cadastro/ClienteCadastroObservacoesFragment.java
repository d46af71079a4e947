/*
 * Binds the customer-notes form to its layout. onCreate registers this fragment on its own
 * view-change notifier, and onCreateView uses the layout below whenever the parent returns no
 * view. onViewCreated then fires the notifier, so onViewChanged can look up the eleven note inputs
 * and start validation. internalFindViewById reads from the root kept by onCreateView, and
 * onDestroyView clears that root and every input so none outlives its view hierarchy. Builder
 * creates instances that carry an arguments bundle.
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

public final class ClienteCadastroObservacoesFragment extends ClienteObservacoesFormFragment implements HasViews, OnViewChangedListener {

    /**
     * Root returned by onCreateView. It is null before creation and after onDestroyView, and in
     * those windows internalFindViewById returns null.
     */
    private View contentView;
    /**
     * Each instance has its own notifier. Only listeners registered while it is the current
     * notifier, which is inside onCreate, hear notifyViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ClienteCadastroObservacoesFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current static one so the registration inside init
        // lands on it, and keeps the prior notifier to put back afterwards. Without the restore,
        // later registrations from other objects would attach here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins. The notes layout is inflated only when super returns null, and
        // it is not attached to container so the fragment manager can add it.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_cliente_cadastro_observacoes, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        observacao1Input = null;
        observacao2Input = null;
        observacao3Input = null;
        observacao4Input = null;
        observacao5Input = null;
        observacaoEntrega1Input = null;
        observacaoEntrega2Input = null;
        observacaoEntrega3Input = null;
        observacaoGerencial1Input = null;
        observacaoGerencial2Input = null;
        observacaoGerencial3Input = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after onViewCreated, so the lookups find the inflated layout. initValidation is
        // called only after all eleven inputs are assigned, five general, three delivery and three
        // management.
        observacao1Input = hasViews.internalFindViewById(R.id.editTextObservacao1);
        observacao2Input = hasViews.internalFindViewById(R.id.editTextObservacao2);
        observacao3Input = hasViews.internalFindViewById(R.id.editTextObservacao3);
        observacao4Input = hasViews.internalFindViewById(R.id.editTextObservacao4);
        observacao5Input = hasViews.internalFindViewById(R.id.editTextObservacao5);
        observacaoEntrega1Input = hasViews.internalFindViewById(R.id.editTextObservacaoEntrega1);
        observacaoEntrega2Input = hasViews.internalFindViewById(R.id.editTextObservacaoEntrega2);
        observacaoEntrega3Input = hasViews.internalFindViewById(R.id.editTextObservacaoEntrega3);
        observacaoGerencial1Input = hasViews.internalFindViewById(R.id.editTextObservacaoGerencial1);
        observacaoGerencial2Input = hasViews.internalFindViewById(R.id.editTextObservacaoGerencial2);
        observacaoGerencial3Input = hasViews.internalFindViewById(R.id.editTextObservacaoGerencial3);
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
        // Firing after super.onViewCreated lets the parent finish its own setup before
        // onViewChanged binds the inputs.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, ClienteObservacoesFormFragment> {

        /**
         * Returns the instance as its parent form type, carrying whatever arguments the builder
         * collected.
         */
        public ClienteObservacoesFormFragment build() {
            ClienteCadastroObservacoesFragment frag = new ClienteCadastroObservacoesFragment();
            frag.setArguments(args);
            return frag;
        }

    }

}
