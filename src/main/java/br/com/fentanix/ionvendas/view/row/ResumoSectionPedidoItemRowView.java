/*
 * Row that shows one PedidoItemGroupAdapter.SectionRow: its title, its summed price and its total,
 * written into three TextViewIon fields.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;

import br.com.fentanix.ionvendas.adapter4.PedidoItemGroupAdapter;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ResumoSectionPedidoItemRowView extends RowView<PedidoItemGroupAdapter.SectionRow> {
    /**
     * These stay null until an inflating subclass assigns them, and bindItem needs all three.
     */
    TextViewIon description,amount,total;

    public ResumoSectionPedidoItemRowView(Context context) {
        super(context);
    }

    public void bindItem(PedidoItemGroupAdapter.SectionRow entity, int position) {
        super.bind(entity, position);
        amount.setValue(entity.getSumPrice());
        total.setValue(entity.getTotal());
        description.setText(entity.getTitle());
    }

}
