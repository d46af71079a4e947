/*
 * Rounds money values half-even, either to the number of decimals set in GlobalConfig or to a
 * given scale. NaN and the infinities are returned unchanged instead of being rounded.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

public class SaleValueUtil {

    public static double roundSaleValue(double valor) {
        return roundToScale(valor, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue());
    }

    public static double roundToScale(double valor, int casasDecimais) {
        if (Double.isNaN(valor) || valor == Double.POSITIVE_INFINITY || valor == Double.NEGATIVE_INFINITY) {
            return valor;
        }
        return RoundUtils.roundHalfEven(valor, casasDecimais);
    }
}
