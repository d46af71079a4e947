/*
 * Static checks that use an order's configuration and sale type to decide whether a subscription
 * sale type is required and whether either set of commercial conditions may be edited.
 */
package br.com.fentanix.ionvendas.bll.intelligence;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;

import java.util.List;

public final class OrderConditionRules {

    /**
     * The sale condition number is turned into text before the lookup, so list entries must be
     * strings, such as "3" for condition 3. A missing list gives false.
     */
    public static boolean requiresSubscriptionSaleType(Pedido pedido) {
        List configurationList = ConfigAttributesBase.getConfigurationList(
                pedido.getConfiguracoes().IONV_PED_OBRIGAR_TIPOS_VENDA_ASSINATURA_CLIENTE
        );
        String condVenda = Integer.toString(pedido.getTipoVenda().getCondVenda());
        return configurationList != null && configurationList.contains(condVenda);
    }

    /**
     * Editing is blocked when the setting is "Y" or "C", or when the order is complementary. A
     * value of "P" still allows editing here.
     */
    public static boolean canEditCommercialConditions(Pedido pedido) {
        return !pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("Y")
                && !pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("C")
                && !pedido.isPedidoComplementar();
    }

    /**
     * Mirrors the primary check with "P" and "C" swapped: "P" blocks here and "C" does not. "Y"
     * and complementary orders block both checks.
     */
    public static boolean canEditCommercialConditionsSecondary(Pedido pedido) {
        return !pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("Y")
                && !pedido.getConfiguracoes().IONV_PED_BLOQ_CONDICOES_COMERCIAIS.getValue().equals("P")
                && !pedido.isPedidoComplementar();
    }
}
