package br.com.fentanix.libraries.ionutilities;

import java.math.BigDecimal;

public class RoundUtils {

    // Cada modo carrega o valor da constante correspondente de BigDecimal
    public enum RoundMode {
        // Round up mode
        ROUND_UP(0),

        // Round down mode
        ROUND_DOWN(1),

        // Round ceiling mode
        ROUND_CEILING(2),

        // Round floor mode
        ROUND_FLOOR(3),

        // Round half up mode
        ROUND_HALF_UP(4),

        // Round half down mode
        ROUND_HALF_DOWN(5),

        // Round half even mode
        ROUND_HALF_EVEN(6),

        /**
         * Throws ArithmeticException when rounding would be needed.
         */
        ROUND_UNNECESSARY(7);

        private int value;

        RoundMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    public static double roundHalfEven(double value, int scale) {
        return round(value, scale, RoundMode.ROUND_HALF_EVEN);
    }

    /**
     * Goes through Double.toString so 2.675 rounds as written, not as its binary value.
     */
    public static double round(double value, int scale, RoundMode roundMode) {
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(scale, roundMode.getValue());
        return bd.doubleValue();
    }

    /**
     * Drops the fraction toward zero, e.g. -2.7 gives -2.0; a null value throws.
     */
    public static double truncate(Double value) {
        Double result = 0d;
        if(value > 0) {
            result = Math.floor(value);
        } else {
            result = Math.ceil(value);
        }
        return result;
    }
}
