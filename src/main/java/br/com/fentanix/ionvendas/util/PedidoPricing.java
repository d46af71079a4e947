/*
 * Pricing rules for order items, each chosen from the order's configuration values and the item's
 * presentation flex limits. The rules cover which branch code serves an item, which base price a
 * price origin reads, and which price feeds profitability under each processing mode. They also
 * decide which progressive commission tiers apply within the flex limits and with what effective
 * percentage, and whether package selling is allowed. Every method is static and reads its inputs
 * through getters on the order, item and commission objects.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.entity.ComissaoProgressiva;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;

import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.List;

/**
 * Centraliza a lógica de negócio para a precificação de itens de pedido,
 * interpretando as configurações em tempo de execução para aplicar a regra correta.
 *
 */
public final class PedidoPricing
{

    /**
     * Precedence runs in this order: table mode 5 uses the sales table's stock branch; otherwise
     * the promotional item's pickup branch when it has one; otherwise the order's pickup branch,
     * falling back to the order's own branch.
     */
    public static String getFilialCodigo(Pedido pedido, final PedidoItem itemPromocao)
    {
        final String result;
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5)
        {
            result = pedido.getTabelaVenda().getCodFilialEstoque();
        } else if (itemPromocao != null && itemPromocao.getFilialRetira() != null)
        {
            result = itemPromocao.getFilialRetira().getCodFilial();
        } else
        {
            result = (pedido.getFilialRetira() == null? pedido.getFilial():pedido.getFilialRetira()).getCodFilial();
        }
        return result;
    }


    /**
     * Any origin value not listed in the switch leaves the result at 0.
     */
    public static double getPrecoByType(PedidoItem item, PedidoPrecoUtils.OrigemPreco origemPreco) {
        double precoBase = 0;
        switch (origemPreco) {
            case VENDA:
                precoBase = item.getPrecoVenda();
                break;
            case TABELA:
                precoBase = item.getPrecoTabela();
                break;
            case CONTA_CORRENTE:
                precoBase = item.getPrecoBaseContaCorrente();
                break;
        }
        return precoBase;
    }

    /**
     * The order supplies only the mode, and every price comes from promocaoPrincipal, which must
     * be non-null. Mode 1 adds the rounded transfer value to the base price, and mode 2 takes the
     * price without taxes. Mode 3 adds ST, IPI and FECP to the price without taxes, and mode 4
     * subtracts ICMS from it. Any other mode falls back to the base price for the origin.
     */
    public static double getPrecoLucratividade(Pedido pedido,final PedidoItem promocaoPrincipal,
                                               PedidoPrecoUtils.OrigemPreco origemPreco) {
        double result = 0;

        int modo = pedido.getConfiguracoes().IONV_MODO_PROCESSAMENTO_LUCRATIVIDADE.getValue();
        switch (modo)
        {
            case 1:
                result =  CalcUtil.roundDefault(ObjectFallbacks.firstNonZero(0.0,
                        promocaoPrincipal.getImpostos().getValorRepasse()) + getPrecoByType(promocaoPrincipal, origemPreco));
                break;
            case 2:
                result = promocaoPrincipal.getImpostos().getValorPrecoSemImpostos(origemPreco);
                break;
            case 3:
                result = promocaoPrincipal.getImpostos().getValorPrecoSemImpostos(origemPreco) +
                        promocaoPrincipal.getImpostos().getValorST(origemPreco) +
                        promocaoPrincipal.getImpostos().getValorIPI(origemPreco) +
                        ObjectFallbacks.firstNonZero(0.0, promocaoPrincipal.getImpostos().getValorFECP(origemPreco));
                break;
            case 4:
                result = promocaoPrincipal.getImpostos().getValorPrecoSemImpostos(origemPreco) -
                        promocaoPrincipal.getImpostos().getValorICMS();
                break;
            default:
                result = getPrecoByType(promocaoPrincipal, origemPreco);
                break;
        }
        return result ;
    }

    /**
     * Sorts a copy of the item's tiers by ascending percini, then keeps those that pass
     * isComissaoAplicavel. The result stays in ascending order, and the item's own list is not
     * reordered.
     */
    public static List<ComissaoProgressiva> getComissoesAplicaveis(PedidoItem item) {
        List<ComissaoProgressiva> comissoesAplicaveis = new ArrayList<>();

        List<ComissaoProgressiva> comissoesOrdenadas =
                Ordering.natural().onResultOf(ComissaoProgressiva::getPercini)
                        .sortedCopy(item.getComissoesProgressivas());

        for (ComissaoProgressiva comissao : comissoesOrdenadas) {
            if (isComissaoAplicavel(item, comissao)) {
                comissoesAplicaveis.add(comissao);
            }
        }
        return comissoesAplicaveis;
    }

    /**
     * A positive percfim is capped at the item's maximum flex discount: percfim 8 with a maximum
     * of 5 gives 5, and percfim 3 gives 3. A zero or negative percfim is returned unchanged.
     */
    public static double getPercentualComissaoEfetivo(PedidoItem item, ComissaoProgressiva ctp) {
        double maxPercentualFlex = item.getApresentacao().getPercentualFlexMaxDesconto();
        final boolean isDesconto = ctp.getPercfim() > 0;
        if (isDesconto) {
            if (maxPercentualFlex < ctp.getPercfim()) {
                return maxPercentualFlex;
            } else {
                return ctp.getPercfim();
            }
        }
        return ctp.getPercfim();
    }


    /**
     * Verifica se a venda por embalagem se aplica ao item no pedido atual.
     *
     * @param pedido O pedido atual.
     * @param pais O item do pedido.
     * @return true se a venda por embalagem se aplica, false caso contrário.
     */
    public static boolean isEmbalagemAplicavel(Pedido pedido, PedidoItem pais) {
        // Needs at least one of the three enabling flags, and the table mode must not be 4, 5 or
        // 6.
        return (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue() ||
                pais.getProduto().isProdutoFrios() ||
                pedido.getConfiguracoes().IONV_PED_HABILITAR_EMBALAGEM_MASTER.getValue()
        ) &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 4 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 5 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() != 6;
    }

    /**
     * A positive percini marks a discount tier, which applies when the maximum flex discount
     * reaches percini. Other tiers compare the negated maximum flex surcharge with percfim. For
     * example, a surcharge limit of 4 gives -4, which is <= -3 and applies, but is not <= -5 and
     * does not.
     */
    public static boolean isComissaoAplicavel(PedidoItem item, ComissaoProgressiva comissaoProgressiva) {
        double maxFlexAcrescimo = ( item.getApresentacao().getPercentualFlexMaxAcrescimo()) * -1;
        double maxFlexDesconto = item.getApresentacao().getPercentualFlexMaxDesconto();
        final boolean isDesconto = comissaoProgressiva.getPercini() > 0;
        if (isDesconto) {
            if (maxFlexDesconto >= comissaoProgressiva.getPercini()) {
                return true;
            }
        } else if (maxFlexAcrescimo <= comissaoProgressiva.getPercfim()) {
            return true;
        }
        return false;
    }
}
