/*
 * Attaches the client-portfolio listing layout to ClienteGerenciarCarteiraListagemFragment's
 * parent and binds its views through the AndroidAnnotations view-change notifier. onCreate
 * temporarily installs this fragment's own notifier, registers the fragment on it and restores
 * deleteArgs and query from the saved bundle. onCreateView keeps the parent's view or inflates the
 * listing layout. onViewCreated then fires the notifier, so onViewChanged looks up the list, empty
 * view, date range and summary frame before calling setupList. onDestroyView clears those
 * references, and onSaveInstanceState writes the same two keys that restoreState reads.
 */
package br.com.fentanix.ionvendas.cliente.carteira;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import java.util.HashMap;

public final class ClienteGerenciarCarteiraListagemFragment extends ClienteGerenciarCarteiraFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private final org.androidannotations.api.view.OnViewChangedNotifier viewBinder = new org.androidannotations.api.view.OnViewChangedNotifier();
    private View fragmentView;

    /**
     * Registration goes to whichever notifier is current, so this must run while onCreate has
     * viewBinder installed, between its two replaceNotifier calls.
     */
    private void initState(Bundle bundle) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreState(bundle);
    }

    private void restoreState(Bundle bundle) {
        // On a first start there is no saved bundle, so deleteArgs and query keep their inherited
        // values.
        if(bundle == null)
            return;
        deleteArgs = bundle.getBundle("mBundleDeleteClientData");
        query = bundle.getString("mCurrentQuery");
    }

    public static ClienteGerenciarCarteiraListagemFragment.Builder builder() {
        return new ClienteGerenciarCarteiraListagemFragment.Builder();
    }

    public ClienteGerenciarCarteiraListagemFragment() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier returns the notifier that was active before, which is put back after
        // super.onCreate so other components keep using their own.
        org.androidannotations.api.view.OnViewChangedNotifier viewinjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewBinder);
        initState(bundle);
        super.onCreate(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        fragmentView = super.onCreateView(layoutinflater, viewgroup, bundle);
        // The listing layout is inflated only when the parent supplies no view; attachToRoot is
        // false because the framework adds the returned view to the container itself.
        if(fragmentView == null)
            fragmentView = layoutinflater.inflate(R.layout.fragment_cliente_gerenciar_carteira_listagem, viewgroup, false);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view and the four inherited view fields so none of them point at the
        // destroyed hierarchy; onViewChanged sets them again when a new view is created.
        fragmentView = null;
        super.listView = null;
        super.emptyView = null;
        super.dateRangeView = null;
        super.rootView = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewfinder) {
        // Every lookup goes through internalFindViewById, so all four fields end up null when
        // fragmentView is absent; setupList comes last because it works on these fields.
        super.listView = (ListView) viewfinder.internalFindViewById(R.id.listView);
        super.emptyView = (EmptyView) viewfinder.internalFindViewById(R.id.emptyView);
        super.dateRangeView = (DateRangeView) viewfinder.internalFindViewById(R.id.dateRangeView);
        super.rootView = viewfinder.internalFindViewById(R.id.frameResumo);
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return fragmentView != null ? fragmentView.findViewById(i) : null;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBundle("mBundleDeleteClientData", deleteArgs);
        bundle.putString("mCurrentQuery", query);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fired only after super.onViewCreated, when fragmentView is set, so onViewChanged finds
        // the views.
        viewBinder.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<ClienteGerenciarCarteiraListagemFragment.Builder, ClienteGerenciarCarteiraFragment> {
        public ClienteGerenciarCarteiraFragment build() {
            // The builder's accumulated args become the fragment arguments; the instance is
            // returned typed as the parent fragment class.
            ClienteGerenciarCarteiraListagemFragment clientegerenciarcarteiralistagemfragment = new ClienteGerenciarCarteiraListagemFragment();
            clientegerenciarcarteiralistagemfragment.setArguments(args);
            return clientegerenciarcarteiralistagemfragment;
        }
    }

}
