/*
 * Performs sale arithmetic in BigDecimal built from Double.toString, so inputs such as 0.1 enter
 * in their short decimal form rather than as their binary expansion. The global rounding-mode
 * setting picks the behaviour, and the mode-dependent methods reread it on each call. In mode 1,
 * operands go to 6 places and results to the configured sale decimals. Mode 3 multiplies exactly,
 * and other values skip the final rounding.
 */
package br.com.fentanix.ionvendas.util;

import android.util.Log;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Utilitarios de calculos configurados por modo de arredondamento.
 */
public class CalcUtil {

    /**
     * Mode 3 returns the exact product, and mode 1 returns the 6-place product rounded half-up to
     * sale decimals. Any other mode divides by 1 - discount, so 90 with 0.1 gives 100, and a
     * discount of 1 yields Infinity.
     */
    public static double grossAmount(Pedido pedido, PedidoItem item, double value, double discount) {
        switch (GlobalConfig.getInstance().getValue(GlobalConfig.ION_MODO_ARREDONDAMENTO_CALCULOS)) {
            case 3:
                return multiplyExact(value, discount);

            case 1:
                double rounded = multiplyRounded(value, discount);
                return RoundUtils.round(rounded,
                        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA),
                        RoundUtils.RoundMode.ROUND_HALF_UP);

            default:
                return value / (1 - discount);
        }
    }

    // Arredondamento padrao nas casas decimais de venda, conforme o modo configurado.
    public static double roundDefault(double value) {
        return roundByMode(value, false, RoundUtils.RoundMode.ROUND_HALF_UP);
    }

    // Arredondamento direto sem flags nem GlobalConfig.
    public static double roundTo(double value, int decimals) {
        // Rounds half-even, unlike the half-up default used by the other rounding methods here.
        return RoundUtils.roundHalfEven(value, decimals);
    }

    // Aplica flags no ponto final de calculo sem alterar RoundUtils.
    public static double roundWithFlags(double value, int flags, RoundUtils.RoundMode defaultMode) {
        // Bit 1 forces half-up over defaultMode. Bit 2 rounds to 6 places and wins over bit 4,
        // which rounds to sale decimals, so flags 6 gives 6 places. With neither bit set, rounding
        // follows roundByMode for a non-total value.
        RoundUtils.RoundMode mode = ((flags & 1) > 0) ? RoundUtils.RoundMode.ROUND_HALF_UP : defaultMode;

        if ((flags & 2) > 0) {
            return RoundUtils.round(value, 6, mode);
        }

        if ((flags & 4) > 0) {
            return RoundUtils.round(value, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA), mode);
        }

        return roundByMode(value, false, mode);
    }

    public static double roundSale(double value, boolean totalValue) {
        return roundByMode(value, totalValue, RoundUtils.RoundMode.ROUND_HALF_UP);
    }

    /**
     * Only mode 1 rounds, keeping 6 places for totals and the sale decimals for other values;
     * every other mode returns the value untouched.
     */
    public static double roundByMode(double value, boolean totalValue, RoundUtils.RoundMode mode) {
        switch (GlobalConfig.getInstance().getValue(GlobalConfig.ION_MODO_ARREDONDAMENTO_CALCULOS)) {
            case 1:
                if (totalValue) {
                    return RoundUtils.round(value, 6, mode);
                } else {
                    return RoundUtils.round(value, GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA), mode);
                }

            default:
                return value;
        }
    }

    /**
     * Returns the value unchanged when NumberUtils2 reports the discount as null or zero.
     * Otherwise 100 with 0.15 gives 85; mode 1 routes the factor and the product through the
     * 6-place helpers before rounding half-up to sale decimals.
     */
    public static double applyDiscount(double value, double discount) {
        if (!NumberUtils2.isNullOrZero(discount)) {
            if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_MODO_ARREDONDAMENTO_CALCULOS)
                    == 1) {
                return RoundUtils.round(
                        multiplyRounded(value, subtractRounded(1, discount)),
                        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA),
                        RoundUtils.RoundMode.ROUND_HALF_UP);
            } else {
                return multiplyExact((1.0 - discount), value);
            }
        }

        return value;
    }

    /**
     * Divides to 10 decimals, rounding half-up. A zero divisor, or a NaN or infinite input that
     * BigDecimal cannot parse, is logged and yields 0.0 instead of throwing.
     */
    public static double safeDivide(double dividendo, double divisor) {
        try {
            BigDecimal bdDividendo = new BigDecimal(Double.toString(dividendo));
            BigDecimal bdDivisor = new BigDecimal(Double.toString(divisor));
            return bdDividendo.divide(bdDivisor, 10, RoundingMode.HALF_UP).doubleValue();

        } catch (ArithmeticException ae) {
            Log.d("CalcUtil", "Erro: Divisão por zero! " + ae.getMessage(), ae);
            return 0.0;

        } catch (Exception ex) {
            Log.d("CalcUtil", ex.getMessage(), ex);
            return 0.0;
        }
    }

    /**
     * Both operands are set to 6 places and the quotient is truncated toward zero, so 7.5 and 2
     * give 3. A zero divisor throws ArithmeticException.
     */
    public static double integerDivide(double dividendo, double divisor) {
        BigDecimal bdDividendo = new BigDecimal(Double.toString(dividendo)).setScale(6, RoundingMode.HALF_UP);
        BigDecimal bdDivisor = new BigDecimal(Double.toString(divisor)).setScale(6, RoundingMode.HALF_UP);
        return bdDividendo.divideToIntegralValue(bdDivisor).doubleValue();
    }

    /**
     * Outside mode 3, only p1 is rounded to 6 places (1.2345678 becomes 1.234568) and the product
     * itself stays unrounded.
     */
    public static double multiplyRounded(double p1, double p2) {
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_MODO_ARREDONDAMENTO_CALCULOS)
                == 3) {
            return multiplyExact(p1, p2);
        }

        BigDecimal bd1 = new BigDecimal(Double.toString(p1)).setScale(6, RoundingMode.HALF_UP);
        BigDecimal bd2 = new BigDecimal(Double.toString(p2));
        BigDecimal result = bd1.multiply(bd2);

        return result.doubleValue();
    }

    public static double multiplyExact(double p1, double p2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(p1));
        BigDecimal bd2 = new BigDecimal(Double.toString(p2));
        BigDecimal result = bd1.multiply(bd2);
        return result.doubleValue();
    }

    /**
     * The remainder's sign follows the numerator. Working in 6-place decimals makes 0.3 and 0.1
     * give exactly 0, where a double % would not.
     */
    public static double remainder(double numerador, double divisor) {
        BigDecimal bdNumerador = new BigDecimal(Double.toString(numerador));
        BigDecimal bdDivisor = new BigDecimal(Double.toString(divisor));

        bdNumerador = bdNumerador.setScale(6, RoundingMode.HALF_UP);
        bdDivisor = bdDivisor.setScale(6, RoundingMode.HALF_UP);

        BigDecimal remainder = bdNumerador.remainder(bdDivisor);
        return remainder.doubleValue();
    }

    /**
     * Only the minuend is rounded to 6 places; the subtrahend enters as it is.
     */
    public static double subtractRounded(double minuendo, double subtraendo) {
        BigDecimal bdMinuendo = new BigDecimal(Double.toString(minuendo)).setScale(6, RoundingMode.HALF_UP);
        return bdMinuendo.subtract(new BigDecimal(Double.toString(subtraendo))).doubleValue();
    }

    public static boolean isRemainderZero(double valor, double divisor) {
        return remainder(valor, divisor) == 0;
    }

    public static boolean isNonPositive(double valor) {
        // Rounding to 6 places first makes a value such as 0.0000004 count as non-positive.
        BigDecimal bdValor = new BigDecimal(Double.toString(valor)).setScale(6, RoundingMode.HALF_UP);
        return bdValor.doubleValue() <= 0.0;
    }
}
