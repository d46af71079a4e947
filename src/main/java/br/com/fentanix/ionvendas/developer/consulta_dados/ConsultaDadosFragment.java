package br.com.fentanix.ionvendas.developer.consulta_dados;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConsultaDadosFragment extends ConsultaDadosListFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ConsultaDadosFragment() {
        new HashMap<>();
    }

    public static ConsultaDadosFragment.FragmentBuilder builder() {
        return new ConsultaDadosFragment.FragmentBuilder();
    }

    private void init(Bundle savedInstanceState) {
        // Init runs with this fragment's notifier swapped in, so the notifier of an enclosing
        // component is not touched.
        OnViewChangedNotifier.b(this);
        injectFragmentArguments();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        // The "mode" key must match the one written by FragmentBuilder.setMode; without it the
        // field keeps its default of 0.
        if (args != null && args.containsKey("mode")) {
            mode = args.getInt("mode");
        }
    }

    @Override
    public void b3(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.c(viewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.c(previousNotifier);
    }

    @Override
    public View f3(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here only when the superclass gives no view, and v() depends on
        // this stored view.
        if ((contentView = super.f3(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_consulta_dados, container, false);
        }
        return contentView;
    }

    @Override
    public void i3() {
        // The references are dropped when the view is destroyed, so v() returns null instead of a
        // stale view.
        super.i3();
        contentView = null;
        listView = null;
    }

    @Override
    public void u1(HasViews source) {
        listView = source.v(R.id.listView);
        // Loading waits for the view callback, because listView is null until this point.
        loadItems();
    }

    @Override
    public <T extends View> T v(int id) {
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void z3(View view, Bundle savedInstanceState) {
        super.z3(view, savedInstanceState);
        // Triggers u1 only once the view exists, so listView is set before loadItems runs.
        viewChangedNotifier.a(this);
    }

    public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<ConsultaDadosFragment.FragmentBuilder, ConsultaDadosListFragment> {

        public ConsultaDadosListFragment a() {
            ConsultaDadosFragment fragment = new ConsultaDadosFragment();
            fragment.m4(HasViews);
            return fragment;
        }

        public ConsultaDadosFragment.FragmentBuilder setMode(int mode) {
            HasViews.putInt("mode", mode);
            return this;
        }
    }
}
