/*
 * Formats an amount for display with TextFormatter: the currency format without a symbol, or the
 * integer format when the global stock decimal-places setting is zero or negative.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

public class CurrencyFormatter {
    public static String formatCurrency(double Valor) {
        int CasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE);
        TextFormatter.FormatType formatType = TextFormatter.FormatType.CurrencyNoSymbol;
        if (CasasDecimais <= 0) {
            formatType = TextFormatter.FormatType.Integer;
        }
        return TextFormatter.format(IonApplication.getInstance(), formatType, Valor);
    }
}
