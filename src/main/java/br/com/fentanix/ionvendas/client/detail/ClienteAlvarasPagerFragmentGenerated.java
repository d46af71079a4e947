/*
 * Subclass that the builder creates: it inflates the pager layout, binds listView and emptyView,
 * and then calls initAlvaras. onCreate installs this instance's OnViewChangedNotifier while
 * registering itself. onViewCreated fires it, so onViewChanged finds the views in rootView, and
 * onDestroyView drops them. getValidations is handed to UiThreadExecutor with zero delay, so the
 * parent body runs on the UI thread whichever thread calls setCliente.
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

public final class ClienteAlvarasPagerFragmentGenerated extends ClienteAlvarasPagerFragment implements HasViews, OnViewChangedListener {

    public static class ClienteAlvarasPagerFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ClienteAlvarasPagerFragmentBuilder, ClienteAlvarasPagerFragment> {
        public ClienteAlvarasPagerFragment build() {
            // build returns this subclass, so the view wiring below is present; the builder's args
            // become the fragment arguments.
            ClienteAlvarasPagerFragmentGenerated tf = new ClienteAlvarasPagerFragmentGenerated();
            tf.setArguments(this.args);
            return tf;
        }
    }

    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();
    private View rootView;

    public ClienteAlvarasPagerFragmentGenerated() {
        new HashMap();
    }

    public static ClienteAlvarasPagerFragmentBuilder builder() {
        return new ClienteAlvarasPagerFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override // br.com.fentanix.ionvendas.client.detail.ClienteAlvarasPagerFragment
    public void getValidations() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ClienteAlvarasPagerFragmentGenerated.super.getValidations();
            }
        }, 0L);
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's delegate only while registration and
        // super.onCreate run, then restored, so registerOnViewChangedListener attaches this
        // fragment to its own delegate.
        OnViewChangedNotifier previousDelegate = OnViewChangedNotifier.replaceNotifier(this.delegate);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDelegate);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins; only when it is null is the fixed layout inflated,
        // without attaching it to container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_cliente_detalhes_alvara_comercial_pager, container, false);
        }
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // References are cleared after the parent's teardown so the detached hierarchy is not held
        // until the next onCreateView.
        super.onDestroyView();
        this.rootView = null;
        this.listView = null;
        this.emptyView = null;
    }

    @Override // HasViews
    public <T extends View> T internalFindViewById(int viewId) {
        View view = this.rootView;
        // Before onCreateView or after onDestroyView every lookup yields null.
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(viewId);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent's view setup, so onViewChanged binds the views and runs
        // initAlvaras on a complete fragment.
        this.delegate.notifyViewChanged(this);
    }

    @Override // OnViewChangedListener
    public void onViewChanged(HasViews hasViews) {
        this.listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        this.emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        // Runs for every new view, so a recreated view gets its list again; adapter2 outlives the
        // view and is refilled with replaceItems.
        initAlvaras();
    }
}
