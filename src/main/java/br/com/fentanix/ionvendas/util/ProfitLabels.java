/*
 * Picks the string resources for the profit label and its percentage label from one UI setting:
 * both give the cmv strings when it is true, and the lucratividade strings otherwise.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.UiConfig;

public final class ProfitLabels {

    public static int getProfitLabelRes() {
        return UiConfig.getInstance().getValue(UiConfig.getInstance().IONV_PEDIDO_EXIBIR_CMV_POR_LUCRATIVIDADE)
            ? R.string.cmv : R.string.lucratividade;
    }

    public static int getProfitPercentLabelRes() {
        return UiConfig.getInstance().getValue(UiConfig.getInstance().IONV_PEDIDO_EXIBIR_CMV_POR_LUCRATIVIDADE)
            ? R.string.perc_cmv : R.string.perc_lucratividade;
    }
}
