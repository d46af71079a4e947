/*
 * Shows one product line of a gift rule: its code, description, unit, ordered quantity and an
 * optional multiple, all read from the ItemRegraBrinde in bindItem.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.entity.ItemRegraBrinde;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class PedidoBrindeDetalheRegraRowView extends RowView<ItemRegraBrinde> {

    TextViewIon textViewCodigoProduto;

    TextViewIon textViewDescricao;

    TextViewIon textViewEmbalagem;

    TextViewIon textViewQtdPedido;

    View check;

    TextViewIon textViewMultiplo;

    View containerMultiplo;

    private BrindeRegraCallbacks callbacks;

    public interface BrindeRegraCallbacks {

    }

    public PedidoBrindeDetalheRegraRowView(Context context) {
        super(context);
    }

    public PedidoBrindeDetalheRegraRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedidoBrindeDetalheRegraRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final ItemRegraBrinde regra, int position) {
        super.bind(regra, position);

        textViewCodigoProduto.setValue(regra.getCodprod());
        // The description is upper-cased for display, while the unit is shown as given.
        textViewDescricao.setText(regra.getDescricao().toUpperCase());

        textViewEmbalagem.setText(regra.getUnidade());

        textViewQtdPedido.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Decimal, regra.getQtPedido()));

        // The check mark flags products already in the order: any quantity above zero shows it, so
        // 0.0 hides it and 1.0 shows it.
        check.setVisibility(regra.getQtPedido() > 0.0 ? View.VISIBLE : View.GONE);

        // The multiple appears only when it is non-null, non-zero and positive, so a value of -2
        // also keeps the container hidden.
        if (!NumberUtils2.isNullOrZero(regra.getMultiplo()) && regra.getMultiplo() > 0) {
            textViewMultiplo.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Decimal, regra.getMultiplo()));
            containerMultiplo.setVisibility(View.VISIBLE);
        } else
            containerMultiplo.setVisibility(View.GONE);
    }

    public BrindeRegraCallbacks getOnBrindeRegraCallbacks() {
        return callbacks;
    }

    public void setOnBrindeRegraCallbacks(BrindeRegraCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
