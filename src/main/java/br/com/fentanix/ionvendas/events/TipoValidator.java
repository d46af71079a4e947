/*
 * ErrorInfo subtype that overrides matchesCode to accept a fixed set of codes.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class TipoValidator extends ErrorInfo {

    @Override
    public boolean matchesCode(String code) {
        // Exact, case-sensitive match on three strings, with null rejected before any equals call:
        // "MIX" gives true, while "mix" or "Campanhas" give false.
        return code != null && (code.equals("TABELA") || code.equals("campanhas") || code.equals("MIX"));
    }
}
