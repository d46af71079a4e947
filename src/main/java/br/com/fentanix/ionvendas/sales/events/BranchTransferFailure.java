/*
 * An error record for a failed branch transfer: the message goes to ErrorInfo, while the source
 * and target Filial are kept in final fields and read back through the two getters.
 */
package br.com.fentanix.ionvendas.sales.events;

import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.error.ErrorInfo;

public class BranchTransferFailure extends ErrorInfo {

    private final Filial sourceBranch;

    private final Filial targetBranch;

    public BranchTransferFailure(String message, Filial sourceBranch, Filial targetBranch) {
        super(message);
        this.sourceBranch = sourceBranch;
        this.targetBranch = targetBranch;
    }

    public Filial getTargetBranch() {
        return targetBranch;
    }

    public Filial getSourceBranch() {
        return sourceBranch;
    }
}
