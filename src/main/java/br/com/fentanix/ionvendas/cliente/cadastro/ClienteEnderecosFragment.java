/*
 * ClienteEnderecosFragment is the concrete address fragment: it inflates the address layout, binds
 * the list and empty views and keeps the working list across recreation. onCreate installs
 * fragmentInjector, registers this fragment and restores enderecos from "mItems" before
 * super.onCreate runs. onViewCreated then triggers onViewChanged, which binds both views and
 * starts validation. onDestroyView drops the view references.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClienteEnderecosFragment
    extends ClienteEnderecosBaseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier fragmentInjector;
    /**
     * Set in onCreateView and cleared in onDestroyView; internalFindViewById returns null while it
     * is null.
     */
    private View rootView;

    public ClienteEnderecosFragment() {
        fragmentInjector = new OnViewChangedNotifier();
        new HashMap<>();
    }

    public static ClienteEnderecosFragment.ClienteEnderecosFragmentBuilder newInstance() {
        return new ClienteEnderecosFragment.ClienteEnderecosFragmentBuilder();
    }

    private void setUpState(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreEnderecos(savedInstanceState);
    }

    /**
     * Restores from "mItems", the key onSaveInstanceState writes. It runs before super.onCreate,
     * so the base class already sees the list. Later, onValidationStart replaces it with a copy of
     * the cliente's addresses when a cliente is loaded.
     */
    private void restoreEnderecos(Bundle argsData) {

        if (argsData == null) {
            return;
        }

        enderecos = (ArrayList<ClienteEndereco>)argsData.getSerializable("mItems");
    }

    /**
     * OnViewChangedNotifier.replaceNotifier brackets setup and super.onCreate; keep the order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier returned here is restored after super.onCreate, so only setup and the
        // superclass onCreate register with fragmentInjector.
        OnViewChangedNotifier viewinjector = OnViewChangedNotifier.replaceNotifier(fragmentInjector);
        setUpState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // Uses the superclass view if there is one; otherwise inflates
        // fragment_cliente_cadastro_enderecos without attaching it.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.fragment_cliente_cadastro_enderecos, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        enderecosList = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews viewfinder) {
        enderecosList = (ListView)viewfinder.internalFindViewById(R.id.listViewEnderecos);
        emptyView = (EmptyView)viewfinder.internalFindViewById(R.id.emptyView);
        // Both views are bound before validation starts, because the base class's
        // onValidationStart sets the empty view and adapter on them.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the working list under the key that restoreEnderecos reads back.
        outState.putSerializable("mItems", enderecos);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentInjector.notifyViewChanged(this);
    }

    /**
     * Typed to ClienteEnderecosBaseFragment, so callers see the base type while the instance is
     * ClienteEnderecosFragment.
     */
    public static class ClienteEnderecosFragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<ClienteEnderecosFragment.ClienteEnderecosFragmentBuilder, ClienteEnderecosBaseFragment>
    {

        /**
         * build() creates the fragment and passes the builder's bundle to setArguments.
         */
        public ClienteEnderecosBaseFragment build() {
            ClienteEnderecosBaseFragment fragment = new ClienteEnderecosFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public ClienteEnderecosFragmentBuilder() {
        }
    }
}
