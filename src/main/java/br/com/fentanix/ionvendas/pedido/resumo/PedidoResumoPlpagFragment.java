package br.com.fentanix.ionvendas.pedido.resumo;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.entity.PedidoFlexivel;
import br.com.fentanix.ionvendas.entity.PoliticaIncentivo;
import br.com.fentanix.ionvendas.adapter4.PedidoParcelaAdapter;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

public class PedidoResumoPlpagFragment extends PedidoResumoBaseFragment {
    /**
     * Campo para exibição do número de parcelas do plano de pagamento
     */

    TextViewIon numParcelasView;

    /**
     * Exibe o número de parcelas
     */

    TextViewIon parcelasView;

    /**
     * Exibe o total do pedido
     */

    TextViewIon totalPedidoView;

    /**
     * View que exibe os dados da política de incentivo do pedido
     */

    TextViewIon politicaView;

    /**
     * View que exibe o intervalo do pedido
     */

    TextViewIon intervaloView;

    /**
     * Exibe o intervalo máximo das parcelas, em dias
     */

    TextViewIon maxParcelasIntervaloView;

    /**
     * Exibe o intervalo mínimo das parcelas, em dias
     */

    TextViewIon minParcelasIntervaloView;

    /**
     * Prazo adicional dado pela política
     */

    TextViewIon prazoAdicionalView;

    /**
     * Prazo total (prazo médio + prazo concedido)
     */

    TextViewIon prazoTotalView;

    /**
     * Campo para exibição do prazo concedido
     */

    TextViewIon prazoConcedidoView;

    /**
     * Desconto adicional dado pela política
     */

    TextViewIon descAdicionalView;

    /**
     * Container dos dados de prazo adicional
     */

    View prazoContainerView;

    /**
     * Exibe as parcelas do pedido
     */

    ViewGroupDynamic parcelasInfoGroup;

    @Override
    protected void onContentReady() {
        super.onContentReady();

        loadContent();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void loadContent() {
        super.loadContent();

        // Logs why nothing is shown and leaves every view untouched when the fragment is dead, no
        // pedido is set or the views are not bound yet.
        if(!isFragmentAlive() || getPedido() == null || !isDataLoaded()) {
            logUiState(String.format(
                "Nenhum dado será exibido, pois o estado é inválido ou o pedido está nulo (estado válido? %b | Pedido nulo? %b)",
                isFragmentAlive(), getPedido() == null
            ));

            return;
        }

        PedidoFlexivel pedidoFlexivel = getPedido().getPedidoFlexivel();

        // Without pedido flexível data only a short toast is shown and every field keeps its
        // previous text.
        if (pedidoFlexivel == null) {
            Toast.makeText(
                getContext(),
                "Não há dados de pedido flexível disponíveis para exibição",
                Toast.LENGTH_SHORT
            ).show();

            return;
        }

        // Each line asks PaymentPlanHelper again for the COMUM plan; all of them read the same
        // pedido and kind.
        minParcelasIntervaloView.setText(String.format(
            "%s dias",
            PaymentPlanHelper
                .getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM)
                .getDiasminparcela()
        ));
        maxParcelasIntervaloView.setText(String.format(
            "%s dias",
            PaymentPlanHelper
                .getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM)
                .getDiasmaxparcela()
        ));
        numParcelasView.setText(String.valueOf(PaymentPlanHelper
            .getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM)
            .getNumParcelas()
        ));
        // Overwritten further down, where the prazo concedido is added and the " dias" suffix
        // appended.
        prazoTotalView.setText(String.valueOf(
            PaymentPlanHelper
                .getPlan(
                    getPedido(),
                    PaymentPlanHelper.PaymentPlanKind.COMUM
                )
                .getPrazomedio()
        ));
        totalPedidoView.setValue(
            getPedido().getTotalizadores().getPrecoVenda()
        );

        intervaloView.setValue(pedidoFlexivel.getIntervalo());
        parcelasView.setValue(pedidoFlexivel.getParcelasPedido());
        // The text is the prazo médio plus the prazo concedido; with 30 and 15 it shows "45 dias",
        // provided both values are numbers, since string concatenation would otherwise just join
        // them.
        prazoTotalView.setText(
            PaymentPlanHelper
                .getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM)
                .getPrazomedio()
            + pedidoFlexivel.getPrazoConcedido()
            + " dias"
        );

        prazoTotalView.setText(
            PaymentPlanHelper
                .getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM)
                .getPrazomedio()
            + pedidoFlexivel.getPrazoConcedido()
            + " dias"
        );

        /*
         Se houver um objeto de politica de incentivo carregado, exibe a descrição.
         */

        PoliticaIncentivo politica = pedidoFlexivel.getPoliticaIncentivo();

        if (politica != null) {
            politicaView.setText(politica.getDescricao());
        } else {
            // "---" stands in for a missing politica so that old text from an earlier pedido does
            // not stay on screen.
            politicaView.setText("---");
        }

        /*
         Se houver informações de prazo adicional, exibe o componente de prazo adicional, com seu
         respectivo valor.
         */

        if (politica != null && politica.hasPrazoAdicional()) {
            // The prazo block is shown only when the politica has a prazo adicional and hidden
            // otherwise.
            prazoContainerView.setVisibility(View.VISIBLE);

            prazoAdicionalView.setText(
                politica.getPrazoAdicional()
                + (politica.getPrazoAdicional() == 1 ? " dia" : " dias")
            );

            prazoConcedidoView.setValue(pedidoFlexivel.getPrazoConcedido());
        } else {
            prazoAdicionalView.setText("---");
            prazoContainerView.setVisibility(View.GONE);
        }

        /*
         Se houver informações sobre desconto adicional, exibe o componente de desconto adicional,
         juntamente com seu valor percentual.
         */

        if (politica != null && politica.hasDescontoAdicional()) {
            // The percentage is stored as a fraction and scaled for display, so 0.05 is shown as
            // 5.
            descAdicionalView.setValue(politica.getPercDesc() * 100.0);
        } else {
            descAdicionalView.setText("---");
        }

        // The parcelas group gets a new adapter on each load that reaches this point.
        PedidoParcelaAdapter parcelasAdapter = new PedidoParcelaAdapter(getContext(), pedidoFlexivel.getParcelas());
        parcelasInfoGroup.setAdapter(parcelasAdapter);
    }
}
