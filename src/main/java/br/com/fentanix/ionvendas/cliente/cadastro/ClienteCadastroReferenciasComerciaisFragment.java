/*
 * Attaches the commercial-references list fragment to its layout in a fixed order. onCreate swaps
 * in this fragment's notifier to register it, and onCreateView inflates the references layout when
 * the parent supplies no view. onViewCreated fires the notifier, after which onViewChanged binds
 * the list and its empty placeholder and starts validation. onDestroyView releases the root and
 * both widgets.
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

public final class ClienteCadastroReferenciasComerciaisFragment extends ClienteReferenciasComerciaisListFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ClienteCadastroReferenciasComerciaisFragment() {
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
        // The swap brackets init so that registerOnViewChangedListener attaches to this instance's
        // notifier rather than whichever one was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_cliente_cadastro_referencias_comerciais, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // listView and emptyView are nulled together with the root, so the list fragment holds no
        // widgets from a destroyed view.
        listView = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids are looked up in the inflated root. An id that is absent from the layout leaves
        // its field null when initValidation starts.
        listView = hasViews.internalFindViewById(R.id.listViewReferenciasComerciais);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView assigns the root or after onDestroyView clears it.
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

    public static class Builder extends FragmentBuilder<Builder, ClienteReferenciasComerciaisListFragment> {

        public ClienteReferenciasComerciaisListFragment build() {
            ClienteCadastroReferenciasComerciaisFragment frag = new ClienteCadastroReferenciasComerciaisFragment();
            frag.setArguments(args);
            return frag;
        }

    }

}
