/*
 * Numeric helpers that add null-returning parsers, a finite-value check and step rounding to the
 * inherited NumberUtils2.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.libraries.ionutilities.NumberUtils2;

public class NumericUtil extends NumberUtils2 {

    /**
     * Rejects null, NaN and both infinities, so any other value can be used in arithmetic and
     * formatting.
     */
    public static boolean isValidDouble(Double d) {
        return d != null &&
                !d.isNaN() &&
                d != Double.POSITIVE_INFINITY &&
                d != Double.NEGATIVE_INFINITY;
    }

    /**
     * Any exception, including the one thrown for null input, yields null. Double.parseDouble
     * trims surrounding whitespace, while Integer.parseInt below does not.
     */
    public static Double parseDoubleOrNull(String source) {
        try {
            return Double.parseDouble(source);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static Integer parseIntOrNull(String source) {
        try {
            return Integer.parseInt(source);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Truncates to int first, then rounds to a step that grows with size. Below 100 it uses
     * multiples of 5 (12.9 gives 10, 13 gives 15). From 100 to 999 it uses multiples of 50, with
     * the direction set by the remainder mod 100 (349 gives 300, 375 gives 400). Above 1000 it
     * uses multiples of 100 (1249 gives 1200). Exactly 1000 matches no branch and is returned as
     * is.
     */
    public static double roundToStep(double valor) {
        int dValor = (int) valor;
        if (dValor < 100) {
            if ((dValor % 5) < 3) {
                while (dValor % 5 != 0) {
                    dValor -= 1;
                }
            } else {
                while (dValor % 5 != 0) {
                    dValor += 1;
                }
            }
        } else if (dValor < 1000) {
            if ((dValor % 100) < 50) {
                while (dValor % 50 != 0) {
                    dValor -= 1;
                }
            } else {
                while (dValor % 50 != 0) {
                    dValor += 1;
                }
            }
        } else if (dValor > 1000) {
            if ((dValor % 100) < 50) {
                while (dValor % 100 != 0) {
                    dValor -= 1;
                }
            } else {
                while (dValor % 100 != 0) {
                    dValor += 1;
                }
            }
        }
        return dValor;
    }
}
