/*
 * Shows one item of a discount-authorization request: product code and description, table price,
 * quantity, sale price, discount, line total and a status label. Negotiated statuses also get a
 * second set of counter values. bindItem derives one isNegotiation flag from the status; when it
 * holds, the original sale values are struck through and the counter columns are filled and shown,
 * otherwise they are hidden. The view fields are assigned by PedidoAutorizacaoDescRowView_, and
 * the item's status and product must be non-null because both are dereferenced without checks.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import static br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem.StatusAutorizationDesc.APROVADO;
import static br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem.StatusAutorizationDesc.CONTRAPROPOSTA;
import static br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem.StatusAutorizationDesc.NEGOCIADO;
import static br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO;
import static br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSA_ACEITA;

public class PedidoAutorizacaoDescRowView extends RowView<OrderAuthorizationDescItem> {

    TextViewIon codeView;

    TextViewIon descriptionView;

    TextViewIon tabelaPriceView;

    TextViewIon quantityView;

    TextViewIon salePriceView;

    TextViewIon discountView;

    TextViewIon totalPriceView;

    /**
     * Counter values are filled and shown only for CONTRAPROPOSTA, NEGOCIADO, RECUSADO and
     * RECUSA_ACEITA items.
     */
    TextViewIon counterPriceView;

    TextViewIon counterDiscountView;

    TextViewIon counterTotalView;

    TextViewIon counterReasonView;

    View reasonCell;

    /**
     * A plain TextView whose text and background color together show the status, or the
     * conta_corrente marker.
     */
    TextView statusView;

    public PedidoAutorizacaoDescRowView(Context context) {
        super(context);
    }

    public PedidoAutorizacaoDescRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedidoAutorizacaoDescRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(OrderAuthorizationDescItem dataSet, int dataPosition){
        super.bind(dataSet, dataPosition);

        // isNegotiation below ends up true for exactly CONTRAPROPOSTA, RECUSADO, NEGOCIADO and
        // RECUSA_ACEITA, and false for APROVADO and any other status.
        boolean hasCounterProposal = dataSet.getStatus().equals(CONTRAPROPOSTA);
        boolean isRecused = hasCounterProposal || dataSet.getStatus().equals(RECUSADO);
        boolean isNegociated = (dataSet.getStatus().equals(NEGOCIADO) || dataSet.getStatus().equals(RECUSA_ACEITA)) && !dataSet.getStatus().equals(APROVADO);
        boolean hasReason = dataSet.getMotivoContraProposta() != null && !dataSet.getMotivoContraProposta().isEmpty();
        // Negotiated items show the original values struck through next to the counter values
        boolean isNegotiation = isNegociated || isRecused || dataSet.getStatus().equals(RECUSADO);

        // When isDescontaCCRca is set, the conta_corrente label on a red background replaces the
        // status text and color.
        if(dataSet.isDescontaCCRca()) {
            statusView.setText(R.string.conta_corrente);
            statusView.setBackground(ContextCompat.getDrawable(getContext(), R.color.default_red_dark));
        } else {
            statusView.setText(dataSet.getStatus().getDescricao());
            statusView.setBackground(ContextCompat.getDrawable(getContext(), dataSet.getStatus().getColor()));
        }


        codeView.setValue(dataSet.getProduto().getCodprod());
        descriptionView.setValue(dataSet.getProduto().getDescricao());
        tabelaPriceView.setValue(dataSet.getPTabela());
        quantityView.setValue(dataSet.getQtd());

        salePriceView.setValue(dataSet.getPVenda());
        // The discount is multiplied by 100 for display, so 0.15 shows as 15.
        discountView.setValue(dataSet.getDesconto() * 100d);
        // The line total is sale price times quantity, for example 10.50 × 3 = 31.50.
        totalPriceView.setValue(dataSet.getPVenda() * dataSet.getQtd());

        // Strike-through flags are set for negotiated items and cleared otherwise, so a recycled
        // row does not keep them from an earlier negotiated item.
        salePriceView.setPaintFlags(isNegotiation ? salePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : salePriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        discountView.setPaintFlags(isNegotiation ? discountView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : discountView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        totalPriceView.setPaintFlags(isNegotiation ? totalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : totalPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        if(isNegotiation) {
            // For example, a CONTRAPROPOSTA with sale price 10, counter price 9, counter discount
            // 0.1 and quantity 4 shows 9, 10 and 36 beside the struck-through original values.
            if(dataSet.getStatus().equals(CONTRAPROPOSTA) || dataSet.getStatus().equals(NEGOCIADO)) {
                counterPriceView.setValue(dataSet.getValorContraProposta());
                counterDiscountView.setValue(dataSet.getDescontoContraProposta() * 100d);
                counterTotalView.setValue(dataSet.getValorContraProposta() * dataSet.getQtd());
                counterReasonView.setValue(dataSet.getMotivoContraProposta());
            }else if(dataSet.getStatus().equals(RECUSADO) || dataSet.getStatus().equals(RECUSA_ACEITA)){
                counterPriceView.setValue(dataSet.getPTabela());
                counterDiscountView.setValue(0);
                counterTotalView.setValue(dataSet.getPTabela() * dataSet.getQtd());
            }
        }

        // Non-negotiated items hide these with GONE, which collapses their space; any old values
        // stay in the views but are not visible.
        counterPriceView.setVisibility(isNegotiation ? VISIBLE : GONE);
        counterDiscountView.setVisibility(isNegotiation ? VISIBLE : GONE);
        counterTotalView.setVisibility(isNegotiation ? VISIBLE : GONE);
        // A null or empty reason hides the cell even for a counter-proposal.
        reasonCell.setVisibility((isNegotiation && hasReason) ? VISIBLE : GONE);
    }


}
