package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PoliticaComercial;
import br.com.fentanix.ionvendas.entity.Promocao;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

public class PromocaoUtils {
    /**
     * Calcula o fator de desconto ou acréscimo a ser aplicado no preço de tabela do item
     * @param pPromocao - Promoção.
     * @return Double
     */
    public static Double getDiscountFactor(Promocao pPromocao) {
        if (pPromocao.getPercDesc() == null) {
            return null;
        } else {
            // Positive percentages are discounts, so 0.1 gives 0.9. Negative ones are markups, and
            // 1 plus their size gives a factor above 1: -0.1 gives 1.1.
            return pPromocao.getPercDesc() > 0 ? (1 - pPromocao.getPercDesc()) : (1 + Math.abs(pPromocao.getPercDesc()));
        }
    }

    /**
     * Calcula o preço com aplicação de desconto ou acréscimo a partir da promoção atual
     * @param pPedidoItem - Item de pedido.
     * @param pPromocao - Promoção.
     * @return Double
     */
    public static Double getPrecoComPromocao(PedidoItem pPedidoItem, Promocao pPromocao) {
        Double fator = getDiscountFactor(pPromocao);
        return fator != null && pPedidoItem != null ? pPedidoItem.getPrecoOriginal() * fator : null;
    }

    /**
     * Calcula o preço com aplicação de desconto ou acréscimo a partir da política comercial atual
     * @param pPoliticaComercial - Política comercial.
     * @return Double
     */
    public static Double getPrecoComPolitica(PoliticaComercial pPoliticaComercial) {
        PedidoItem lPedidoItem = SessionServiceProvider.getInstance().getItemAtual();

        if (lPedidoItem == null || lPedidoItem.getEstoque() == null) {
            return null;
        }

        double fator = 1.0;
        double lPrecoDesc = lPedidoItem.getPrecoAposDescontos();
        if (pPoliticaComercial != null) {
            // A null or zero policy percentage leaves the price unchanged (factor 1).
            fator = NumberUtils2.isNullOrZero(pPoliticaComercial.getPercDesc()) ? 1.0 : (1.0 - pPoliticaComercial.getPercDesc());
            PoliticaComercial lPoliticaComercialItem = lPedidoItem.getPromocao() != null ? lPedidoItem.getPromocao()
                    : lPedidoItem.getPoliticaComercial();
            // When the item already carries this same policy and the policy changes the table
            // price, the result is the table price with no further factor.
            if (lPoliticaComercialItem != null && pPoliticaComercial.isAlteraPrecoTabela() && lPoliticaComercialItem.equals(pPoliticaComercial)) {
                lPrecoDesc = lPedidoItem.getPrecoTabela();
                fator = 1.0;
            }
        }

        return lPrecoDesc * fator;
    }

    /**
     * Verifica se pPromocao1 tem o mesmo tipo de política e prioridade de produto maior ou igual à de pPromocao2
     * @param pPromocao1 - Promoção 1.
     * @param pPromocao2 - Promoção 2.
     * @return Boolean
     */
    public static boolean hasHigherPriority(Promocao pPromocao1, Promocao pPromocao2) {
        // Policy types must match; an equal product priority also counts as higher.
        return  pPromocao1.getPrioridadeTipopolitica() == pPromocao2.getPrioridadeTipopolitica() &&
                pPromocao1.getPrioridadeProduto() >= pPromocao2.getPrioridadeProduto();
    }

    /**
     * Valida uma promoção
     * @param pPromocao - Promoção.
     * @return boolean
     */
    public static boolean isValidPromocao(Promocao pPromocao) {
        return pPromocao != null && (pPromocao.getCodpromo() != 0);
    }

    /**
     * Verifica se pPromocao1 e pPromocao2 são a mesma promoção
     * @param pPromocao1 - Promoção 1.
     * @param pPromocao2 - Promoção 2.
     * @return Boolean
     */
    public static boolean isSamePromocao(Promocao pPromocao1, Promocao pPromocao2) {
        // Same promotion only when the code and the whole quantity range match.
        return (pPromocao1.getCodpromo() == pPromocao2.getCodpromo() &&
                pPromocao1.getQtIni() == pPromocao2.getQtIni() &&
                pPromocao1.getQtFim() == pPromocao2.getQtFim());
    }
}
