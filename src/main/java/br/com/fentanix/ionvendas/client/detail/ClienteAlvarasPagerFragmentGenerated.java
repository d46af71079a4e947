package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.HashMap;

import p.a.a.d.a;
import p.a.a.d.b_2;
import p.a.a.d.c_2;

/**
 * Subclass that binds views for the permits tab. The builder takes no arguments.
 */
public final class ClienteAlvarasPagerFragmentGenerated extends ClienteAlvarasPagerFragment implements a, b_2 {

    public static class ClienteAlvarasPagerFragmentBuilder extends p.a.a.c.c_2<ClienteAlvarasPagerFragmentBuilder, ClienteAlvarasPagerFragment> {
        public ClienteAlvarasPagerFragment a() {
            ClienteAlvarasPagerFragmentGenerated tf = new ClienteAlvarasPagerFragmentGenerated();
            tf.m4(this.a);
            return tf;
        }
    }

    private final c_2 delegate = new c_2();
    private View rootView;

    public ClienteAlvarasPagerFragmentGenerated() {
        new HashMap();
    }

    public static ClienteAlvarasPagerFragmentBuilder builder() {
        return new ClienteAlvarasPagerFragmentBuilder();
    }

    private void injectAndRestore(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override // br.com.fentanix.ionvendas.client.detail.ClienteAlvarasPagerFragment
    public void getValidations() {
        p.a.a.b_2.d("", new Runnable() {

            @Override
            public void run() {
                ClienteAlvarasPagerFragmentGenerated.super.getValidations();
            }
        }, 0L);
    }

    @Override // androidx.fragment.app.Fragment
    public void b3(Bundle savedInstanceState) {
        c_2 previousDelegate = c_2.c(this.delegate);
        injectAndRestore(savedInstanceState);
        super.b3(savedInstanceState);
        c_2.c(previousDelegate);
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
    public void u1(a hasViews) {
        this.listView = (ListView) hasViews.v(R.id.listView);
        this.emptyView = (EmptyView) hasViews.v(R.id.emptyView);
        initAlvaras();
    }
}
