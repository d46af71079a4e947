package br.com.fentanix.ionvendas.client.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.DateRangeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Returns pager fragment of the client details. Views exist only between onCreateView and
 * onDestroyView.
 */
public final class PedidoDevolucoesFragment extends ClienteDevolucoesPagerFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is put back once this fragment registered and super.onCreate ran.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The layout is inflated only when the superclass returns no view.
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_devolucoes, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        listView = null;
        emptyView = null;
        dateRangeView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        dateRangeView = (DateRangeView) hasViews.internalFindViewById(R.id.dateRangeView);
        // setupDateRange needs the three views bound.
        setupDateRange();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        notifier.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteDevolucoesPagerFragment> {
        public ClienteDevolucoesPagerFragment build() {
            PedidoDevolucoesFragment fragment = new PedidoDevolucoesFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
