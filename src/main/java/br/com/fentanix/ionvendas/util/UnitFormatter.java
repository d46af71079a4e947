package br.com.fentanix.ionvendas.util;

import br.com.fentanix.libraries.ionutilities.RoundUtils;

import java.util.Locale;

public class UnitFormatter {
    /**
     * Converte bytes em uma representação com a unidade de medida correspondente (B, KB, MB ou GB).
     * @param bytes valor em bytes.
     * @return string representando o valor na unidade de medida apropriada.
     */
    public static String formatBytes(long bytes) {
        long value;
        String umd;

        // The value is formatted with %d, so fractions are lost. Integer division happens before
        // rounding, so 1536 bytes gives "1 KB".
        if (0 < bytes && bytes < 1024) {
            value = bytes;
        } else if (1024 <= bytes && bytes < 1024 * 1024) {
            value = (long) RoundUtils.round(bytes / (1024), 1, RoundUtils.RoundMode.ROUND_HALF_UP);
        } else if(1024 * 1024 <= bytes && bytes < 1024 * 1024 * 1024) {
            value = (long) RoundUtils.round(bytes / ((1024) * (1024)), 1, RoundUtils.RoundMode.ROUND_HALF_UP);
        } else {
            value = (long) RoundUtils.round(bytes / ((1024) * (1024) * (1024)), 1, RoundUtils.RoundMode.ROUND_HALF_UP);
        }

        // Zero starts at 0 here but takes the GB branch above, so 0 prints "0 B". Negative input
        // gets a GB value with the "GB" unit.
        if (0 <= bytes && bytes < 1024) {
            umd = "B";
        } else if (1024 <= bytes && bytes < 1024 * 1024) {
            umd = "KB";
        } else if (1024 * 1024 <= bytes && bytes < 1024 * 1024 * 1024) {
            umd = "MB";
        } else {
            umd = "GB";
        }

        return String.format(Locale.getDefault(), "%d %s", value, umd);
    }

    /**
     * Converte metros em uma representação com a unidade de medida correspondente (Km ou metros).
     * @param meters valor em metros.
     * @return string representando o valor na unidade de medida apropriada.
     */
    public static String formatDistance(long meters) {
        long value;
        String umd;

        // Zero and negative meters fall to the Km branch. Integer division truncates, so 1999
        // gives "1 Km".
        if (0 < meters && meters < 1000) {
            value = meters;
        } else {
            value = (long) RoundUtils.round(meters / 1000, 1, RoundUtils.RoundMode.ROUND_HALF_UP);
        }

        if (0 < meters && meters < 1000) {
            umd = "metros";
        } else {
            umd = "Km";
        }

        return String.format(Locale.getDefault(), "%d %s", value, umd);
    }
}
