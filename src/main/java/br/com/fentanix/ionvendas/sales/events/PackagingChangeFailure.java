/*
 * A packaging change error that keeps the original and replacement ProdutoEmbalagem alongside the
 * message passed to ErrorInfo.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class PackagingChangeFailure extends ErrorInfo {

    private final ProdutoEmbalagem originalPackaging;
    private final ProdutoEmbalagem replacementPackaging;

    /**
     * Both packagings are stored as given, without null checks, and the final fields keep them
     * fixed for the error's lifetime, so the getters always return these same references.
     */
    public PackagingChangeFailure(String message, ProdutoEmbalagem originalPackaging, ProdutoEmbalagem replacementPackaging) {
        super(message);
        this.originalPackaging = originalPackaging;
        this.replacementPackaging = replacementPackaging;
    }

    public ProdutoEmbalagem getReplacementPackaging() {
        return replacementPackaging;
    }

    public ProdutoEmbalagem getOriginalPackaging() {
        return originalPackaging;
    }
}
