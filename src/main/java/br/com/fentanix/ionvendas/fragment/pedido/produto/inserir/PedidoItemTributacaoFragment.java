/*
 * Builds the label/value rows that show the prices and taxes of the current order item and
 * displays them in itemsView through a MergeItemAdapter. buildTributos decides the rows. Each row
 * depends on a UiConfig flag and on null checks of the item's presentation, taxes or taxation
 * data, and rows appear in the order the checks run. onSetup attaches a fresh adapter. The price,
 * quantity, discount, packaging, promotion and item-load callbacks call the parent handler first
 * and then refreshTributos. refreshTributos either creates the adapter or replaces the rows of the
 * one already attached.
 */
package br.com.fentanix.ionvendas.fragment.pedido.produto.inserir;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import androidx.core.util.Pair;

import java.util.ArrayList;

public class PedidoItemTributacaoFragment extends PedidoBaseFragment {

    /**
     * Container that receives the tax rows; refreshTributos does nothing while this is null, and
     * onSetup dereferences it without a check.
     */
    ViewGroupDynamic itemsView;

    /**
     * Reassigned whenever onSetup runs or refreshTributos finds no adapter on itemsView; later
     * refreshes reach the adapter through itemsView.getAdapter() rather than this field.
     */
    MergeItemAdapter tributosAdapter;

    /**
     * Returns early without an item, a view or a pedido. With no adapter attached it builds one
     * from getPedidoItem(); otherwise it swaps the attached adapter's rows for rows built from the
     * item passed in.
     */
    private void refreshTributos(PedidoItem pedidoItem) {

        if (pedidoItem == null || itemsView == null || !hasPedido()) {
            return;
        }

        if (itemsView.getAdapter() == null) {

            tributosAdapter = new MergeItemAdapter(getContext(), buildTributos(getPedidoItem()));

            itemsView.setAdapter((tributosAdapter));

        } else {

            itemsView.getAdapter().replaceItems(buildTributos(pedidoItem));

        }

    }

    /**
     * Returns a new list on every call and an empty one when the item is null, the fragment is not
     * alive or there is no pedido; each row is added independently, so turning a flag off only
     * removes that row.
     */
    private ArrayList<MergeItem> buildTributos (PedidoItem pedidoItem) {

        ArrayList<MergeItem> tributos = new ArrayList<>();

        if (pedidoItem == null || !isFragmentAlive() || getPedido() == null)
            return tributos;

        // Some flags are tested as booleans, while others are compared with the strings "Y" and
        // "T", where either string enables the row.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_VENDA)&& pedidoItem.getApresentacao() != null) {

            tributos.add(new MergeItem(R.string.preco_venda, pedidoItem.getApresentacao().getPrecoVendaComImpostos()));

        }

        if((UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_VENDA_S_ST).equals("Y")||UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_VENDA_S_ST).equals("T"))  && pedidoItem.getApresentacao() != null) {

            tributos.add(new MergeItem(R.string.preco_venda_sem_st, pedidoItem.getApresentacao().getPrecoVendaSemSt()));

        }

        if((UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_ST).equals("Y")||UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_ST).equals("T")) && pedidoItem.getImpostos() != null) {

            tributos.add(new MergeItem(R.string.st, pedidoItem.getApresentacao().getValorSt()));

        }

        // The two ICMS partilha rows are added as a pair, with no config flag, whenever the item's
        // taxes report partilha for OrigemPreco.TABELA.
        if (pedidoItem.getImpostos() != null && pedidoItem.getImpostos().isPossuiICMSPartilha(PedidoPrecoUtils.OrigemPreco.TABELA)) {

            tributos.add(new MergeItem(R.string.vldifficmspartilha, pedidoItem.getTributacao().getTributacaoPartilha().getVlDifAliqICMSPartilha()));

            tributos.add(new MergeItem(R.string.vlacresicmspartilha, pedidoItem.getTributacao().getTributacaoPartilha().getVlAcresAliqICMSPartilha()));

        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_ST_CALCULADO) && pedidoItem.getImpostos() != null) {

            // The value shown is the R.string.nao text when the item's ST type is SEM_ST and the
            // R.string.sim text for any other type.
            tributos.add(new MergeItem(R.string.st_calculado, getString(pedidoItem.getTipoST() == PedidoPrecoUtils.TipoSubstituicao.SEM_ST ? R.string.nao : R.string.sim)));

        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_VENDA_S_IPI) && pedidoItem.getApresentacao() != null) {

            tributos.add(new MergeItem(R.string.preco_venda_sem_ipi, pedidoItem.getApresentacao().getPrecoVendaSemIpi()));

        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_IPI) && pedidoItem.getImpostos() != null) {

            // The order setting IONV_PED_TOTAIS_CALCULADOS_COM_PRECO_SEM_IMPOSTO selects which IPI
            // percentage is used; the value is multiplied by 100 before percent formatting, so a
            // stored 0.05 is passed as 5.0.
            double perc = getPedido().getConfiguracoes().IONV_PED_TOTAIS_CALCULADOS_COM_PRECO_SEM_IMPOSTO.getValue() ? pedidoItem.getImpostos().getPercIPI_PrecoSemImpostos() : pedidoItem.getImpostos().getPercIPI_PrecoVenda();

            // A single row carries two values, the percentage and the IPI amount, each paired with
            // its own format type.
            tributos.add(new MergeItem(R.string.ipi, Pair.create(perc * 100.0, TextFormatter.FormatType.Percent), Pair.create(pedidoItem.getApresentacao().getValorIpi(), TextFormatter.FormatType.Currency)));

        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_S_IMPOSTOS) && pedidoItem.getImpostos() != null) {

            tributos.add(new MergeItem(R.string.preco_venda_sem_impostos, pedidoItem.getApresentacao().getPrecoSemImpostos()));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_C_IMPOSTOS).equals("Y")||UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_PRECO_C_IMPOSTOS).equals("T")) {

            tributos.add(new MergeItem(R.string.preco_venda_com_impostos, pedidoItem.getApresentacao().getPrecoVendaComImpostos()));

        }

        if((UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_IMPOSTOS).equals("Y")||UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_IMPOSTOS).equals("T")) && pedidoItem.getImpostos() != null) {

            tributos.add(new MergeItem(R.string.impostos, pedidoItem.getApresentacao().getValorImpostos()));

        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_REPASSE) && pedidoItem.getTributacao() != null && pedidoItem.getImpostos().getValorRepasse() != null) {

            tributos.add(new MergeItem(R.string.repasse, pedidoItem.getImpostos().getValorRepasse(),TextFormatter.FormatType.CurrencyCustom ));
            // The second repasse row sums two values: a repasse of 2.50 and a price with taxes of
            // 10.00 give 12.50.
            tributos.add(new MergeItem(R.string.repasse_com_preco_venda, pedidoItem.getImpostos().getValorRepasse() + pedidoItem.getApresentacao().getPrecoVendaComImpostos()));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_FECP) && pedidoItem.getTributacao() != null) {

            tributos.add(new MergeItem(R.string.fecp, pedidoItem.getImpostos().getValorFECP_PrecoVenda(), TextFormatter.FormatType.CurrencyCustom));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_IBS) && pedidoItem.getApresentacao() != null) {

            tributos.add(new MergeItem(R.string.valor_ibs, pedidoItem.getApresentacao().getValorIBS()));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_CBS) && pedidoItem.getApresentacao() != null){

            tributos.add(new MergeItem(R.string.valor_cbs, pedidoItem.getApresentacao().getValorCBS()));
        }
        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_ICMS) && pedidoItem.getTributacao() != null) {

            // A filial ICMS calculation version equal to 2 uses the overload that takes
            // OrigemPreco.VENDA; any other version uses the no-argument overload.
            if (getPedido().getFilial().getConfiguracoes().IONV_FIL_VERSAO_CALC_ICMS.equals(2)){

                tributos.add(new MergeItem(R.string.icms, pedidoItem.getImpostos().getValorICMS(PedidoPrecoUtils.OrigemPreco.VENDA), TextFormatter.FormatType.CurrencyCustom));
            } else {

                tributos.add(new MergeItem(R.string.icms, pedidoItem.getImpostos().getValorICMS(), TextFormatter.FormatType.CurrencyCustom));
            }


        }

        // The COMUM payment plan is looked up twice: once to check that it exists, and again to
        // read its variable-plan discount percentage.
        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_DESC_ACRESC_PLAN_VARIAVEL) && PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM) != null) {

            tributos.add(new MergeItem(R.string.perc_desc_acresc_plano_variavel,PaymentPlanHelper.getPlan(getPedido(), PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel(), TextFormatter.FormatType.Percent));
        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_IVA) && pedidoItem.getImpostos() != null) {

            tributos.add(new MergeItem(R.string.iva, pedidoItem.getImpostos().getIVA(), TextFormatter.FormatType.Percent));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_ALIQUOTA_ICMS_IN) && pedidoItem.getTributacao() != null) {

            // The internal ICMS rate is scaled by 100 for percent display; the external rate below
            // is scaled the same way.
            tributos.add(new MergeItem(R.string.aliquota_icms_interna, pedidoItem.getTributacao().getPercaliqicms1() * 100, TextFormatter.FormatType.Percent));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_ALIQUOTA_ICMS_EX) && pedidoItem.getTributacao() != null) {

            tributos.add(new MergeItem(R.string.aliquota_icms_externa, pedidoItem.getTributacao().getPercaliqicms2() * 100, TextFormatter.FormatType.Percent));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_CODIGO) && pedidoItem.getTributacao() != null) {

            tributos.add(new MergeItem(R.string.tributacao_codigo, pedidoItem.getTributacao().getCodtribut(), TextFormatter.FormatType.NormalText));

        }

        // NCM row is always added, with no config flag or null guard; CST row needs taxation data.
        tributos.add(new MergeItem(R.string.ncm, pedidoItem.getProduto().getDadosAdicionais().getNbm()));

        if (pedidoItem.getTributacao() != null) {
            tributos.add(new MergeItem(R.string.cst, pedidoItem.getTributacao().getCst()));
        }

        // The SUFRAMA, PIS and COFINS rows all read the sale-price variants of their values.
        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_SUFRAMA) && pedidoItem.getImpostos() != null) {

            tributos.add(new MergeItem(R.string.valor_suframa, pedidoItem.getImpostos().getValorSUFRAMA_PrecoVenda()));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_PIS) && pedidoItem.getImpostos() != null) {

            tributos.add(new MergeItem(R.string.valor_pis, pedidoItem.getImpostos().getValorPIS_PrecoVenda()));

        }

        if(UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_TRIB_VALOR_COFINS) && pedidoItem.getImpostos() != null) {

            tributos.add(new MergeItem(R.string.valor_cofins, pedidoItem.getImpostos().getValorCOFINS_PrecoVenda()));

        }

        return tributos;

    }

    @Override
    protected String getEventTag() {
        return null;
    }

    /**
     * Each change callback runs the parent handler before rebuilding the rows from
     * getPedidoItem().
     */
    @Override
    public void onPrecoVendaChanged(Double oldValue, Double value) {

        super.onPrecoVendaChanged(oldValue, value);

        refreshTributos(getPedidoItem());

    }

    @Override
    public void onQuantidadeChanged(Double oldValue, Double value) {

        super.onQuantidadeChanged(oldValue, value);

        refreshTributos(getPedidoItem());

    }

    /**
     * Requires itemsView to be bound already. It always creates a new adapter, which replaces any
     * adapter attached earlier.
     */
    @Override
    protected void onSetup() {

        if (!hasPedido() || getPedidoItem() == null)
            return;

        tributosAdapter = new MergeItemAdapter(getContext(), buildTributos(getPedidoItem()));

        itemsView.setAdapter((tributosAdapter));

    }

    @Override
    public void onDescontoChanged(Double oldValue, Double value) {

        super.onDescontoChanged(oldValue, value);

        refreshTributos(getPedidoItem());

    }

    @Override
    public void onEmbalagemChanged(ProdutoEmbalagem oldEmbalagem, ProdutoEmbalagem embalagem) {

        super.onEmbalagemChanged(oldEmbalagem, embalagem);

        refreshTributos(getPedidoItem());

    }

    /**
     * Unlike the other callbacks, this one rebuilds from the loaded item it receives rather than
     * from getPedidoItem().
     */
    @Override
    public void onItemLoadFinished(PedidoItem item) {

        super.onItemLoadFinished(item);

        refreshTributos(item);

    }

    @Override
    public void onItemPromocaoChanged(Promocao oldPromocao, Promocao promocao) {

        super.onItemPromocaoChanged(oldPromocao, promocao);

        refreshTributos(getPedidoItem());

    }

}
