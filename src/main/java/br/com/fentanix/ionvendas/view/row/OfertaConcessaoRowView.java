/*
 * Shows one PoliticaOferta as a row. bind copies its mask, description and discount percentage
 * into three child views, which initViews looks up by id. The PedidoItem given to setPedidoItem is
 * only stored here, and OfertaConcessaoSaldoRowView reads it to compute values from the item's
 * totals.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.util.AttributeSet;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaOferta;
import br.com.fentanix.ionvendas.view.MaskView;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class OfertaConcessaoRowView extends RowView<PoliticaOferta> {

    MaskView maskView;
    TextViewIon descricaoText;
    TextViewIon percDescText;

    PedidoItem pedidoItem;

    public OfertaConcessaoRowView(Context context) {
        super(context);
    }

    public OfertaConcessaoRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfertaConcessaoRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null offer returns at once and leaves the views showing whatever they held before.
     */
    public void bind(PoliticaOferta politicaOferta, int position) {
        if (politicaOferta == null) {
            return;
        }

        maskView.setMask(politicaOferta.getMask());
        descricaoText.setValue(politicaOferta.getDescricao());
        // The percentage is multiplied by 100 for display, so 0.15 shows as 15.
        percDescText.setValue(politicaOferta.getPercDesc() * 100);
    }

    protected void initViews() {
        maskView = (MaskView) findViewById(R.id.maskView);
        descricaoText = (TextViewIon) findViewById(R.id.textViewDescricao);
        percDescText = (TextViewIon) findViewById(R.id.textViewDesc);
    }

    public void setPedidoItem(PedidoItem pedidoItem) {
        this.pedidoItem = pedidoItem;
    }
}
