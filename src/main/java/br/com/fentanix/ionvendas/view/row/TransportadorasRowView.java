/*
 * Row for one freight negotiation: carrier code and name, freight percentage, pickup branch and
 * minimum order value. An alert icon shows when the current order's sale price total is below that
 * minimum, and tapping it shows an explanatory toast.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.FreteNegociacao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import net.steamcrafted.materialiconlib.MaterialIconView;

import org.apache.commons.lang3.StringUtils;

public class TransportadorasRowView extends RowView<FreteNegociacao> {
    TextViewIon textViewCode;

    TextViewIon textViewTransportador;

    TextViewIon textViewValorMin;

    TextViewIon textViewPercFrete;

    TextViewIon textViewFilialRetira;

    MaterialIconView iconAlertValorMinPedido;

    public TransportadorasRowView(Context context) {
        super(context);
    }

    public void bindItem(FreteNegociacao entity, int index) {
        super.bind(entity, index);

        textViewCode.setValue(entity.getCodfornec());
        // The stored value is multiplied by 100 for display, so 0.05 shows as 5.0.
        textViewPercFrete.setValue(entity.getPercfrete() * 100.0);
        textViewTransportador.setText(entity.getFornecedor());

        //Se codigo de filial estiver vazio
        if (StringUtils.isEmpty(entity.getCodfilialretira())) {
            textViewFilialRetira.setText("---");
        } else {
            textViewFilialRetira.setText(entity.getCodfilialretira());
        }

        //Se valor minimo de pedido for maior que 0
        if (entity.getVlminimopedido() > 0) {
            textViewValorMin.setValue(entity.getVlminimopedido());

            //Verifica se o pedido atual atende ao valor minimo de pedido
            if (PrintServiceProvider.getInstance().getPedido() != null && PrintServiceProvider.getInstance().getPedido()
                    .getTotalizadores().getPrecoVenda() < entity.getVlminimopedido()) {
                //EXIBE O ALERTA
                iconAlertValorMinPedido.setVisibility(View.VISIBLE);

            } else {
                //NAO EXIBE O ALERTA
                iconAlertValorMinPedido.setVisibility(View.GONE);
            }
        } else {
            //Não há valor mínimo de pedido
            textViewValorMin.setText(R.string.nao_ha);
            // The icon is given a visibility in every branch, so its state depends only on the
            // entity being bound.
            iconAlertValorMinPedido.setVisibility(View.GONE);
        }

        //Botões de Alerta
        iconAlertValorMinPedido.setOnClickListener(v -> {
            Toast.makeText(getContext(), R.string.info_pedido_abaixo_valor_min, Toast.LENGTH_LONG).show();
        });
    }

}
