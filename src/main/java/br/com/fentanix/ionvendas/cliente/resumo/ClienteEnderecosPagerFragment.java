/*
 * Binds the address list, the empty view and the add button of the client addresses screen to
 * ClienteEnderecosFragment through the AndroidAnnotations notifier classes. onCreate registers
 * this fragment with its own viewBinder, and onCreateView inflates
 * fragment_cliente_resumo_enderecos into rootView. onViewCreated notifies the binder, so
 * onViewChanged finds the views, wires the add button and then builds the list. onDestroyView
 * clears the view references.
 */
package br.com.fentanix.ionvendas.cliente.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class ClienteEnderecosPagerFragment extends ClienteEnderecosFragment implements HasViews, OnViewChangedListener {

    /** Cache of the children views */
    private View rootView;

    /**
     * Injects views in the current fragment.
     */
    @Override
    public void onViewChanged(HasViews finder) {

        listViewEnderecos = (ListView) finder.internalFindViewById(R.id.listViewEnderecos);
        emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);

        //click event
        View clickView = finder.internalFindViewById(R.id.buttonAdd);
        // The click handler is attached only when the layout has a buttonAdd view; a click opens
        // the new-address screen.
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClienteEnderecosPagerFragment.this.openNewAddress();
                }
            });
        }

        // setupList runs only here, after listViewEnderecos and emptyView are assigned, because it
        // uses both of them.
        this.setupList();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to follow onCreateView, since lookups return null until rootView is set.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for viewBinder only while onCreate runs, so the
        // registration in bindLifecycle reaches this fragment's binder; the previous notifier is
        // then restored.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewBinder);
        bindLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    /**
     * Inflates the view for the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view only if super didn't return one yet.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cliente_resumo_enderecos, container, false);
        }
        return rootView;
    }

    /**
     * Looks for the view
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while rootView is null, which is before the view is created and after it is
        // destroyed.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    /**
     * Releases references.
     */
    @Override
    public void onDestroyView() {
        // Clearing the view fields keeps the fragment from holding on to the destroyed view tree.
        super.onDestroyView();
        rootView = null;
        listViewEnderecos = null;
        emptyView = null;
    }

    private void bindLifecycle(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);

    }

    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public ClienteEnderecosPagerFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Creates this subclass with the builder's arguments and returns it typed as the base
     * fragment.
     */
    public static class Builder extends FragmentBuilder<Builder, ClienteEnderecosFragment> {
        @Override
        public ClienteEnderecosFragment build() {
            ClienteEnderecosPagerFragment fragment_ = new ClienteEnderecosPagerFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
