/*
 * Shows one line item of a past order: product code and description, displayed quantity, table and
 * sale prices, discount, line tax and line total. The inflating subclass fills the view fields
 * before bindItem is called. UiConfig flags read on each bind choose the quantity unit and decide
 * whether the tax cell shows.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class HistoricoPedidoItemRowView extends RowView<PedidoItem> {

    TextViewIon codigoProduto;

    TextViewIon descricao;

    TextViewIon quantidade;

    TextViewIon precoTabela;

    TextViewIon precoVenda;

    TextViewIon percDesconto;

    TextViewIon precoTotal;

    TextViewIon valorImposto;

    LinearLayoutIon celulaValorImposto;

    public HistoricoPedidoItemRowView(Context context) {
        super(context);
    }

    public void bindItem(PedidoItem item, int position) {

        super.bind(item, position);

        codigoProduto.setValue(item.getProtocolCode());
        descricao.setValue(item.getProduto().getDescricao());

        // When the flag is on, the quantity is shown in packages: 24 units with qtunit 12 shows 2.
        // When it is off, 24 is shown as is.
        double qtdDexibir = UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM) ? item.getApresentacao().getQuantidade() / item.getEmbalagem().getQtunit() : item.getApresentacao().getQuantidade();

        quantidade.setValue(qtdDexibir);
        precoTabela.setValue(item.getApresentacao().getPrecoTabela());
        precoVenda.setValue(item.getApresentacao().getPrecoVenda());
        // Tax per unit times the raw unit quantity, not the displayed one: 0.50 × 24 gives 12.00.
        valorImposto.setValue(item.getApresentacao().getValorImpostos() * item.getApresentacao().getQuantidade());
        // INVISIBLE rather than GONE keeps the cell's space in the layout when taxes are hidden.
        celulaValorImposto.setVisibility(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_IMPOSTOS_DETALHE) ? View.VISIBLE : View.INVISIBLE);
        percDesconto.setValue(item.getApresentacao().getPercentualDesconto());
        // The line total is sale price × raw unit quantity, e.g. 3.00 × 24 = 72.00, whatever unit
        // the quantity field shows.
        precoTotal.setValue(item.getApresentacao().getPrecoVenda() * item.getApresentacao().getQuantidade());
    }
}
