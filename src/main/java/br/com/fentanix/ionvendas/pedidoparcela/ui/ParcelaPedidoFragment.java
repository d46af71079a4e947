/*
 * Builds the installments fragment from arguments and binds its views through AndroidAnnotations
 * view-change notification. Builder stores the caption, term and item list in the arguments, and
 * onCreate copies them into the inherited fields. After the view is created, the notifier calls
 * onViewChanged, which looks up the four views in contentView and calls refreshViews. The order is
 * onCreate, onCreateView, onViewCreated, onViewChanged, and onDestroyView clears every view
 * reference again.
 */
package br.com.fentanix.ionvendas.pedidoparcela.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PedidoParcelaData;
import br.com.fentanix.ionvendas.view.EmptyView_;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ParcelaPedidoFragment extends ParcelaPedidoBaseFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View contentView;
    /**
     * Holds the listener that init registers, so that onViewCreated can notify this fragment
     * alone.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ParcelaPedidoFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Registers on whichever notifier is current, and onCreate has made that this fragment's own
     * one.
     */
    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectArguments();
    }

    /**
     * A missing key leaves its field unchanged. Since refreshViews needs itens, the builder should
     * always set it.
     */
    private void injectArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("legenda")) {
                legenda = arguments.getString("legenda");
            }
            if (arguments.containsKey("prazo")) {
                prazo = arguments.getString("prazo");
            }
            if (arguments.containsKey("itens")) {
                itens = (ArrayList<PedidoParcelaData>) arguments.getSerializable("itens");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Troca temporariamente o notificador para registrar este fragment como ouvinte das views
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is put back only after super.onCreate, so later fragments do not
        // register on this one's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the base class's view when it returns one, and otherwise inflates the installments
        // layout.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_pedido_parcela_data, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields on view teardown keeps the fragment from holding the old
        // hierarchy; internalFindViewById returns null until a new view exists.
        contentView = null;
        textLegenda = null;
        textPrazo = null;
        parcelasGroup = null;
        viewGroupEmpty = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Each id is looked up inside contentView, and all four views must exist before
        // refreshViews runs.
        textLegenda = (TextViewIon) hasViews.internalFindViewById(R.id.textViewLegendaPrazo);
        textPrazo = (TextViewIon) hasViews.internalFindViewById(R.id.textViewPrazo);
        parcelasGroup = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewGroupParcelas);
        viewGroupEmpty = (EmptyView_) hasViews.internalFindViewById(R.id.viewGroupEmpty);
        refreshViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the view is created, so internalFindViewById can resolve ids against contentView.
        viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Each setter writes under the same key that injectArguments reads. build returns the base
     * type, with the arguments already attached.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ParcelaPedidoBaseFragment> {

        public ParcelaPedidoBaseFragment build() {
            ParcelaPedidoFragment fragment = new ParcelaPedidoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Builder legenda(String legenda) {
            args.putString("legenda", legenda);
            return this;
        }

        public Builder prazo(String prazo) {
            args.putString("prazo", prazo);
            return this;
        }

        /**
         * Stored as a Serializable. injectArguments reads it back with getSerializable and casts
         * it to ArrayList.
         */
        public Builder itens(ArrayList<PedidoParcelaData> itens) {
            args.putSerializable("itens", itens);
            return this;
        }
    }
}
