/*
 * Runs on a worker thread to load the CFOP list into the dialog's tributCfos field, then posts a
 * TributCfoUiUpdater to the UI thread with the bonus type it was given.
 */
package br.com.fentanix.ionvendas.dialogs;

import br.com.fentanix.ionvendas.bll.TributCfoBll;
import br.com.fentanix.ionvendas.entity.TipoBonificacao;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

class TributCfoLoader implements Runnable {

    final TipoBonificacao bonificacao;
    final TipoBonificacaoDialog dialog;

    TributCfoLoader(TipoBonificacaoDialog dialog, TipoBonificacao bonificacao) {
        this.dialog = dialog;
        this.bonificacao = bonificacao;
    }

    @Override
    public void run() {

        TributCfoBll bll = new TributCfoBll();

        try {
            // If the query throws, the exception is logged and the field keeps its previous value,
            // which may be null.
            dialog.tributCfos = bll.listTributCfo();
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }

        // If the dialog has no activity by now, no UI update is posted.
        if (dialog.getActivity() != null) {
            dialog.getActivity().runOnUiThread(new TributCfoUiUpdater(this));
        }
    }
}
