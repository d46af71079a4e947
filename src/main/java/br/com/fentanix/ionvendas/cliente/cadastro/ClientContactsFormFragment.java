/*
 * Binds the contact list of the client registration form. onCreate registers the fragment with its
 * own notifier, onCreateView keeps the root, and onViewCreated fires the notifier. onViewChanged
 * then binds contatosList and emptyView and runs initValidation. Unlike the detail pagers, it
 * overrides no loading method.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fragment for the client contacts form. Its views exist only between onCreateView and onDestroyView, and v returns
 * null outside that span.
 */
public final class ClientContactsFormFragment extends ClienteContatosFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view from onCreateView; internalFindViewById reads only from it, and it is null outside
     * the span between onCreateView and onDestroyView.
     */
    private View contentView;
    /**
     * Notifier owned by this instance; it is current only inside onCreate and is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ClientContactsFormFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle bundle) {
        // This registers with the notifier current at call time, which onCreate has set to this
        // instance's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // registers this fragment as view listener while the notifier is active
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            // The fallback layout must contain the listViewContatos and emptyView ids that
            // onViewChanged looks up.
            contentView = inflater.inflate(R.layout.fragment_cliente_cadastro_contatos, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // The bound views are cleared with the root so the fragment keeps no reference to the
        // destroyed hierarchy.
        contatosList = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields must be bound before initValidation, which reads them.
        contatosList = (ListView) hasViews.internalFindViewById(R.id.listViewContatos);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // This returns null when no root view is held.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // This fires after contentView is set, so onViewChanged can bind the views before
        // initValidation runs.
        notifier.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteContatosFragment> {
        public ClienteContatosFragment build() {
            ClientContactsFormFragment fragment = new ClientContactsFormFragment();
            // setArguments is applied before the fragment is returned to the caller.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
