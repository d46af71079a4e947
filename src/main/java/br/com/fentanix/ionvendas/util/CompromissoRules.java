/*
 * Static predicates that combine an appointment's status, origin and coordinate flag with boolean
 * GlobalConfig settings, which are read afresh on every call.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.settings.GlobalConfig;

public class CompromissoRules {
    /**
     * True only for status "F" with the finalized-dispensation setting on; a null status throws
     * NullPointerException.
     */
    public static boolean isFinalizadoSemCerca(VendedorCompromisso compromisso) {
        return compromisso.getStatus().equals("F") && GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_DISPENSA_CERCA_PED_COMPROMISSO_FINALIZADO);
    }

    public static boolean needsFenceJustification(VendedorCompromisso compromisso) {
        // False only when status is "J" and both justified-related settings are on; every other
        // status yields true.
        return !compromisso.getStatus().equals("J") ||
                (!GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_DISPENSA_CERCA_PED_COMPROMISSO_JUSTIFICADO) ||
                        !GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_CERCA_ELETRONICA_JUSTIFICATIVA));
    }

    public static boolean shouldCheckCoordinates(VendedorCompromisso compromisso) {
        boolean ignoreCoordenadas = !compromisso.isIgnoreCoordinates();
        boolean origemUsuario = compromisso.getOrigem().equals("USR");
        boolean dispensaPorCompromisso = GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_DISPENSA_CERCA_REQUISICAO_COMPROMISSOS);
        // Example: origin "USR" with the requisition-dispensation setting on gives false even when
        // coordinates are not ignored.
        return !(origemUsuario && dispensaPorCompromisso) && ignoreCoordenadas;
    }

}
