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

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Concrete addresses fragment: it supplies the layout, binds the list and empty view, and saves
 * the address list across recreation.
 */
public final class ClienteEnderecosFragment
    extends ClienteEnderecosBaseFragment
    implements a, b_2
{

    private final c_2 fragmentInjector;
    private View rootView;

    public ClienteEnderecosFragment() {
        fragmentInjector = new c_2();
        new HashMap<>();
    }

    public static ClienteEnderecosFragment.ClienteEnderecosFragmentBuilder newInstance() {
        return new ClienteEnderecosFragment.ClienteEnderecosFragmentBuilder();
    }

    /**
     * The list is restored before super.onCreate runs; onValidationStart rebuilds it later from
     * the client anyway.
     */
    private void setUpState(Bundle savedInstanceState) {
        c_2.b(this);
        restoreEnderecos(savedInstanceState);
    }

    /**
     * Reads the key "mItems", which onSaveInstanceState writes; a null bundle leaves the list
     * untouched.
     */
    private void restoreEnderecos(Bundle argsData) {

        if (argsData == null) {
            return;
        }

        enderecos = (ArrayList<ClienteEndereco>)argsData.getSerializable("mItems");
    }

    /**
     * c_2.c brackets setup and super.onCreate; keep the order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 viewinjector = c_2.c(fragmentInjector);
        setUpState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(viewinjector);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null) {
            rootView = layoutinflater.inflate(R.layout.fragment_cliente_cadastro_enderecos, viewgroup, false);
        }
        return rootView;
    }

    /**
     * Clears the view references; the address data itself is kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        enderecosList = null;
        emptyView = null;
    }

    /**
     * initValidation runs only after the list and empty view are bound.
     */
    @Override
    public void u1(a viewfinder) {
        enderecosList = (ListView)viewfinder.v(R.id.listViewEnderecos);
        emptyView = (EmptyView)viewfinder.v(R.id.emptyView);
        initValidation();
    }

    @Override
    public <T extends View> T v(int i) {
        if (rootView == null) {
            return null;
        } else {
            return (T)rootView.findViewById(i);
        }
    }

    /**
     * The whole list is serialized under "mItems", to be read back by restoreEnderecos.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mItems", enderecos);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentInjector.a(this);
    }

    public static class ClienteEnderecosFragmentBuilder
        extends p.a.a.c.c_2<ClienteEnderecosFragment.ClienteEnderecosFragmentBuilder, ClienteEnderecosBaseFragment>
    {

        /**
         * a() creates the fragment and passes the builder's bundle to m4.
         */
        public ClienteEnderecosBaseFragment a() {
            ClienteEnderecosBaseFragment fragment = new ClienteEnderecosFragment();
            fragment.m4(a);
            return fragment;
        }

        public ClienteEnderecosFragmentBuilder() {
        }
    }
}
