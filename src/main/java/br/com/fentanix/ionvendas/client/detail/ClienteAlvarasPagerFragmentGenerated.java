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
 * Subclass that binds views for the permits tab. The builder takes no arguments.
 */
public final class ClienteAlvarasPagerFragmentGenerated extends ClienteAlvarasPagerFragment implements HasViews, OnViewChangedListener {

    public static class ClienteAlvarasPagerFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ClienteAlvarasPagerFragmentBuilder, ClienteAlvarasPagerFragment> {
        public ClienteAlvarasPagerFragment a() {
            ClienteAlvarasPagerFragmentGenerated tf = new ClienteAlvarasPagerFragmentGenerated();
            tf.m4(this.HasViews);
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
        OnViewChangedNotifier.b(this);
    }

    @Override // br.com.fentanix.ionvendas.client.detail.ClienteAlvarasPagerFragment
    public void getValidations() {
        org.androidannotations.api.UiThreadExecutor.d("", new Runnable() {

            @Override
            public void run() {
                ClienteAlvarasPagerFragmentGenerated.super.getValidations();
            }
        }, 0L);
    }

    @Override // androidx.fragment.app.Fragment
    public void b3(Bundle savedInstanceState) {
        OnViewChangedNotifier previousDelegate = OnViewChangedNotifier.c(this.delegate);
        injectAndRestore(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.c(previousDelegate);
    }

    @Override // androidx.fragment.app.Fragment
    public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.f3(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_cliente_detalhes_alvara_comercial_pager, container, false);
        }
        return this.rootView;
    }

    /**
     * Clears the bound views after the view is destroyed.
     */
    @Override // androidx.fragment.app.Fragment
    public void i3() {
        super.i3();
        this.rootView = null;
        this.listView = null;
        this.emptyView = null;
    }

    @Override // p.a.a.d.a
    public <T extends View> T v(int viewId) {
        View view = this.rootView;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(viewId);
    }

    @Override // androidx.fragment.app.Fragment
    public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);
        this.delegate.a(this);
    }

    @Override // p.a.a.d.b_2
    public void u1(HasViews hasViews) {
        this.listView = (ListView) hasViews.v(R.id.listView);
        this.emptyView = (EmptyView) hasViews.v(R.id.emptyView);
        initAlvaras();
    }
}
