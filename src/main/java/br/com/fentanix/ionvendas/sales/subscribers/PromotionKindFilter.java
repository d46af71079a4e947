/*
 * An ErrorInfo whose matchesCode override accepts only four fixed promotion-kind codes.
 */
package br.com.fentanix.ionvendas.sales.subscribers;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class PromotionKindFilter extends ErrorInfo {

    @Override
    public boolean matchesCode(String code) {
        // The comparison is exact and case-sensitive: "ofertas" matches, but "Ofertas" or "
        // combos" do not, and a null code returns false before any equals call.
        return code != null && (code.equals("ofertas")
            || code.equals("brindes")
            || code.equals("campanhas")
            || code.equals("combos"));
    }
}
