/*
 * Row for a current-account history line, shown in one of two modes. The movement mode shows the
 * day, date, description, balance and a coloured change against the previous balance, plus an
 * optional product line and order block. The info mode shows a label and a message.
 * bindMovimentacao and setInfo each switch which panel is visible, so whichever runs last decides
 * what a reused row shows.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.HistoricoMovimentacaoCC;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import org.joda.time.LocalDate;

public class HistoricoMovimentacaoCCRowView
    extends RowView<HistoricoMovimentacaoCC>
{
    TextViewIon textData;
    TextViewIon textHistorico;
    TextViewIon textProduto;
    TextViewIon textNumped;
    TextViewIon textSaldo;
    TextViewIon textDia;
    TextViewIon textLabelInfo;
    TextViewIon textInfo;
    View viewMovimentacaoInfo;
    View viewPedidoInfo;
    View viewSpecialInfo;
    TextViewIon textDifference;

    public HistoricoMovimentacaoCCRowView(Context context)
    {
        super(context);
    }

    public void bindMovimentacao(HistoricoMovimentacaoCC movimentacao, int position){
        super.bind(movimentacao, position);

        // Restores the movement panel, in case setInfo swapped the panels on this reused row.
        viewSpecialInfo.setVisibility(View.GONE);
        viewMovimentacaoInfo.setVisibility(View.VISIBLE);

        // Zero-padded day of month, so the 5th becomes "05"; this line assumes the date is
        // non-null.
        textDia.setText(String.format("%02d", LocalDate.fromDateFields(movimentacao.getData()).getDayOfMonth()));

        textData.setValue(movimentacao.getData());

        textHistorico.setText(movimentacao.getHistorico());

        textSaldo.setValue(movimentacao.getSaldoAtual());

        // The change line appears only when the two balances differ; equal balances hide it with
        // GONE.
        if(movimentacao.getSaldoAnterior() != movimentacao.getSaldoAtual()){
            textDifference.setVisibility(View.VISIBLE);
            // For example, a previous balance of 100 and a current one of 150 give 50, shown green
            // as "+" plus the currency text. A current balance of 80 gives -20, shown red.
            double difference = movimentacao.getSaldoAtual() - movimentacao.getSaldoAnterior();
            int color;
            if(difference > 0){
                color = getResources().getColor(R.color.green_700);
                textDifference.setText("+" + TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, difference));
            }else{
                color = getResources().getColor(R.color.red_600);
                textDifference.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Currency, difference));
                // A negative change stays hidden unless the global setting
                // IONV_MOSTRA_VALOR_RATEIO_NEGATIVO is on. INVISIBLE keeps its layout space, and
                // the red colour is still applied.
                if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MOSTRA_VALOR_RATEIO_NEGATIVO)){
                    textDifference.setVisibility(View.INVISIBLE);
                }
            }

            textDifference.setTextColor(color);
        }else{
            textDifference.setVisibility(View.GONE);
        }

        // The product line needs only a code. If the description is null or empty, the localized
        // "desconhecido" string is shown in upper case after the formatted code.
        if(movimentacao.getCodProd() == null){
            textProduto.setVisibility(View.GONE);
        }else{
            textProduto.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(movimentacao.getDescricaoProd())){
                textProduto.setText(TextFormatter.integerFormat.format(movimentacao.getCodProd()) + " " + getContext().getString(R.string.desconhecido).toUpperCase());
            }else {
                textProduto.setText(TextFormatter.integerFormat.format(movimentacao.getCodProd()) + " " + movimentacao.getDescricaoProd());
            }
        }

        // The order block is shown only when an order number exists and is hidden otherwise, so a
        // reused row does not keep an earlier number.
        if(movimentacao.getNumPed() == null){
            viewPedidoInfo.setVisibility(View.GONE);
        }else{
            viewPedidoInfo.setVisibility(View.VISIBLE);
            textNumped.setValue(movimentacao.getNumPed());
        }
    }

    /**
     * infoType is a string resource id passed to setText(int); an id that is not a string resource
     * makes the lookup fail.
     */
    public void setInfo(int infoType, String message){
        viewSpecialInfo.setVisibility(View.VISIBLE);
        viewMovimentacaoInfo.setVisibility(View.GONE);

        textLabelInfo.setText(infoType);
        textInfo.setText(message);
    }

    public HistoricoMovimentacaoCCRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoricoMovimentacaoCCRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
