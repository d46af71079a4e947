/*
 * Holds the views and data for a screen of order installments: a caption, a payment term and the
 * list of installments. A subclass binds the four view fields and fills the public data fields
 * before it calls refreshViews. refreshViews puts the two texts in place, builds a fresh adapter
 * for the installments, and shows the empty view when there are none.
 */
package br.com.fentanix.ionvendas.pedidoparcela.ui;

import android.view.View;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter4.PedidoParcelaDataAdapter;
import br.com.fentanix.ionvendas.entity.PedidoParcelaData;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.view.EmptyView_;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;

public class ParcelaPedidoBaseFragment extends IonFragment {

    TextViewIon textLegenda;
    TextViewIon textPrazo;
    ViewGroupDynamic parcelasGroup;
    EmptyView_ viewGroupEmpty;

    public String legenda;
    public String prazo;
    public ArrayList<PedidoParcelaData> itens;

    /**
     * Requires bound views and a non-null itens list, and the activity must be a BaseActivityRoot.
     * An empty list (size 0) shows the empty view, and any other size hides it.
     */
    void refreshViews() {
        this.textLegenda.setText(this.legenda);
        this.textPrazo.setText(this.prazo);

        PedidoParcelaDataAdapter adapter = new PedidoParcelaDataAdapter((BaseActivityRoot) this.getActivity(), this.itens);
        this.parcelasGroup.setAdapter(adapter);
        this.viewGroupEmpty.setVisibility(this.itens.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
