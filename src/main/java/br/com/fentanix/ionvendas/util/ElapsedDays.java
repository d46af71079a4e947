/*
 * Computes the whole days elapsed over two optional intervals and tests the larger count against a
 * minimum.
 */
package br.com.fentanix.ionvendas.util;

import java.util.concurrent.TimeUnit;

public final class ElapsedDays {

    /**
     * An interval counts only when its start is positive and its end is not before the start. Days
     * are truncated, so 36 hours give 1. Returns the larger count, or -1 when neither interval
     * counts.
     */
    public static long maxElapsedDays(long inicio1, long fim1, long inicio2, long fim2) {
        long dias1 = -1;
        long dias2 = -1;

        if (inicio1 > 0 && fim1 >= inicio1) {
            dias1 = TimeUnit.MILLISECONDS.toDays(fim1 - inicio1);
        }

        if (inicio2 > 0 && fim2 >= inicio2) {
            dias2 = TimeUnit.MILLISECONDS.toDays(fim2 - inicio2);
        }

        if (dias1 == -1 && dias2 == -1) {
            return -1;
        }

        return Math.max(dias1, dias2);
    }

    public static boolean isElapsedAtLeast(long cadastro, long ultimoPedido, long ultimoOrcamento, long now, int minimoDiasNecessariosParaInativo) {
        if (minimoDiasNecessariosParaInativo <= 0) {
            return false;
        }

        if (cadastro <= 0 && ultimoOrcamento <= 0) {
            return false;
        }

        // The pairs passed in are cadastro to ultimoPedido and ultimoOrcamento to now.
        long diasUltimaAtividade = maxElapsedDays(cadastro, ultimoPedido, ultimoOrcamento, now);

        if (diasUltimaAtividade == -1) {
            return false;
        }

        return diasUltimaAtividade >= minimoDiasNecessariosParaInativo;
    }

}
