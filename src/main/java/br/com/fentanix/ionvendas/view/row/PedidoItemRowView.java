/*
 * Row that shows one order item: code, description, barcode, unit, quantity, table and sale price,
 * discount, tax, line total and masks. All values are read from the item's embalagem and
 * apresentacao, and the fields must be assigned before bindItem runs.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;

import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.libraries.ionviews.TextViewIon;

@SuppressLint("NonConstantResourceId")
public class PedidoItemRowView extends RowView<PedidoItem> {
    TextViewIon codigoProduto;
    TextViewIon descricao;
    TextViewIon codigoBarras;
    TextViewIon unidade;
    TextViewIon quantidade;
    TextViewIon precoTabela;
    TextViewIon precoVenda;
    TextViewIon percDesconto;
    TextViewIon precoTotal;
    MaskGroupView maskGroup;
    TextViewIon valorImposto;

    public PedidoItemRowView(Context context) {
        super(context);
    }

    public void bindItem(PedidoItem item, int positon) {
        super.bind(item, positon);
        codigoProduto.setValue(item.getProtocolCode());
        descricao.setValue(item.getProduto().getDescricao());
        codigoBarras.setValue(item.getEmbalagem().getCodembalagem());
        unidade.setValue(item.getEmbalagem().getUnidade());
        // With the IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM setting on, the quantity is shown
        // in packages, e.g. quantidade 24 with qtunit 12 shows 2; otherwise 24 is shown as stored.
        quantidade.setValue(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM) ? item.getApresentacao().getQuantidade() / item.getEmbalagem().getQtunit() : item.getApresentacao().getQuantidade());
        precoTabela.setValue(item.getApresentacao().getPrecoTabela());
        precoVenda.setValue(item.getApresentacao().getPrecoVenda());
        // The per-unit tax is scaled by the raw quantity, not the package count above, e.g. 1.5 ×
        // 4 gives 6.0.
        valorImposto.setValue(item.getApresentacao().getValorImpostos() * item.getApresentacao().getQuantidade());
        percDesconto.setValue(item.getApresentacao().getPercentualDesconto());
        // The line total is computed here as sale price × raw quantity, e.g. 10.0 × 4 = 40.0, so
        // it does not change with the package-display setting.
        precoTotal.setValue(item.getApresentacao().getPrecoVenda() * item.getApresentacao().getQuantidade());
        maskGroup.setMasks(item.getMasks());
    }
}
