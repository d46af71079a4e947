/*
 * ClientePosicaoFinanceiraFragment is the concrete financial-position fragment: it inflates its
 * layout, binds the nine inputs used by ClienteParamFinBaseFragment and then starts validation.
 * onCreate installs fragmentInjector and registers this fragment around super.onCreate.
 * onViewCreated then notifies it, which runs onViewChanged. onDestroyView clears the references.
 * No instance state is saved here; the base class refills the inputs from the cliente in
 * onValidationStart.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientePosicaoFinanceiraFragment
    extends ClienteParamFinBaseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier fragmentInjector;
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById returns null while it
     * is null.
     */
    private View rootView;

    public ClientePosicaoFinanceiraFragment() {
        fragmentInjector = new OnViewChangedNotifier();
        new HashMap<>();
    }

    public static ClientePosicaoFinanceiraFragment.ClientePosicaoFinanceiraFragmentBuilder newInstance() {
        return new ClientePosicaoFinanceiraFragment.ClientePosicaoFinanceiraFragmentBuilder();
    }

    /**
     * Only runs OnViewChangedNotifier.registerOnViewChangedListener; no state is restored from the bundle here.
     */
    private void setUpState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * OnViewChangedNotifier.replaceNotifier wraps setup and super.onCreate; the value it returns is passed back to it afterward.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        setUpState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier, so listeners registered after this point are not added
        // to fragmentInjector.
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Uses the superclass view if there is one; otherwise inflates
        // fragment_cliente_cadastro_posicao_financeira without attaching it to the container.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.fragment_cliente_cadastro_posicao_financeira, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the references to the destroyed views; the next onCreateView and onViewCreated
        // bind fresh ones.
        super.onDestroyView();
        rootView = null;
        numBanco1Input = null;
        agencia1Input = null;
        conta1Input = null;
        conta2Input = null;
        agencia2Input = null;
        numBanco2Input = null;
        obsCreditoInput = null;
        qtCheckoutsInput = null;
        emailCobrancaInput = null;
    }

    @Override
    public void onViewChanged(HasViews viewfinder) {
        numBanco1Input = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextNumBanco1);
        agencia1Input = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextAgencia1);
        conta1Input = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextCC1);
        conta2Input = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextCC2);
        agencia2Input = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextAgencia2);
        numBanco2Input = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextNumBanco2);
        obsCreditoInput = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextObs);
        qtCheckoutsInput = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextQuantCheckOut);
        // In this layout the billing email input uses the id editTextEmail.
        emailCobrancaInput = (IonMaterialEditText)viewfinder.internalFindViewById(R.id.editTextEmail);
        // Called after all nine inputs are bound, because fillFields and onInitFields dereference
        // each of them.
        initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        if (rootView == null) {
            return null;
        } else {
            return (T)rootView.findViewById(i);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Notifies after super.onViewCreated, when rootView is already set, so every lookup in
        // onViewChanged can find its view.
        super.onViewCreated(view, savedInstanceState);
        fragmentInjector.notifyViewChanged(this);
    }

    /**
     * build() creates the fragment and passes the builder's bundle to setArguments.
     */
    public static class ClientePosicaoFinanceiraFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<ClientePosicaoFinanceiraFragment.ClientePosicaoFinanceiraFragmentBuilder, ClienteParamFinBaseFragment>
    {

        public ClienteParamFinBaseFragment build() {
            ClienteParamFinBaseFragment fragment = new ClientePosicaoFinanceiraFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public ClientePosicaoFinanceiraFragmentBuilder() {
        }
    }
}
