/*
 * List row for an OfertaConcessaoItem with product code, description, packaging code and a status
 * checkbox. bindItem runs the base bind, fills the views and makes a row tap flip the item's
 * status. The new status is written onto the item itself, then shown in the checkbox and passed to
 * OnChangeConcessaoListener.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import br.com.fentanix.ionvendas.entity.oferta.OfertaConcessaoItem;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OfertaConcessaoItemRowView extends RowView<OfertaConcessaoItem> {

    TextViewIon textViewCodigo;

    TextViewIon textViewProduto;

    TextViewIon textViewCodembalagem;

    CheckBox checkBoxStatus;

    View row;

    OnChangeConcessaoListener changeListener;

    public OfertaConcessaoItemRowView(Context context) {
        super(context);
    }

    public void bindItem(final OfertaConcessaoItem item, int position) {
        // The base bind runs before the null check, so a null item still reaches it.
        super.bind(item, position);
        if (item == null)
            return;
        textViewCodigo.setValue(item.getCodprod());
        textViewProduto.setText(item.getDescricao());
        textViewCodembalagem.setText(item.getCodembalagem());
        checkBoxStatus.setChecked(item.getStatus());

        // Taps do nothing until a change listener is set. With one set, a tap on a checked item
        // stores false on it, unchecks the box and reports false.
        row.setOnClickListener((v) -> {
            if (changeListener != null) {
                boolean newStatus = !item.getStatus();
                item.setStatus(newStatus);
                checkBoxStatus.setChecked(newStatus);
                changeListener.onChangeConcessao(item, newStatus);
            }
        });

    }

    public void setOnChangeConcessao(OnChangeConcessaoListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeConcessaoListener {
        void onChangeConcessao(OfertaConcessaoItem item, boolean status);
    }

}
