/*
 * Binds the commercial-references list views of the client details pager and starts their load.
 * onCreate registers the fragment with its own notifier while that notifier is current.
 * onCreateView keeps the root view, and onViewCreated fires the notifier, so onViewChanged can
 * find listView and emptyView under the root before it calls afterViews. The inherited
 * getValidations is deferred to the UI thread, and onDestroyView releases all view references.
 */
package br.com.fentanix.ionvendas.client.detail;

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
 * Commercial references pager fragment. Views are valid only between onCreateView and onDestroyView.
 */
public final class ClientCommercialReferencesPagerFragment extends ClientCommercialReferencesBaseFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view from onCreateView; it is the only place internalFindViewById looks, and it is null
     * before creation and after onDestroyView.
     */
    private View contentView;
    /**
     * Per-instance notifier: onCreate makes it current so init can register this fragment, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ClientCommercialReferencesPagerFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle bundle) {
        // This registers with the notifier that is current at call time, which onCreate sets to
        // this instance's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // posted to the UI thread
    @Override
    public void getValidations() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Because the base method runs only when the UI thread takes this task, its
                // isFragmentAlive and client checks see the state at that moment, not at posting
                // time.
                ClientCommercialReferencesPagerFragment.super.getValidations();
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous value is restored after init and super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The fallback layout must contain the listView and emptyView ids that onViewChanged looks
        // up.
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            contentView = inflater.inflate(R.layout.fragment_cliente_detalhes_referencias_comerciais_pager, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // The bound views are nulled as well, so none outlives the destroyed hierarchy; the next
        // onViewChanged binds them again.
        listView = null;
        emptyView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        // afterViews needs listView and emptyView to be bound first.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // This returns null when there is no root, so lookups before onCreateView or after
        // onDestroyView find nothing.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        notifier.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClientCommercialReferencesBaseFragment> {
        public ClientCommercialReferencesBaseFragment build() {
            ClientCommercialReferencesPagerFragment fragment = new ClientCommercialReferencesPagerFragment();
            // setArguments is applied before the fragment is handed out.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
