/*
 * On the UI thread, applies the loader's bonus type to the dialog and then hides the progress
 * indicator shown by loadData.
 */
package br.com.fentanix.ionvendas.dialogs;

class TributCfoUiUpdater implements Runnable {

    final TributCfoLoader loader;

    TributCfoUiUpdater(TributCfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.dialog.onTipoBonificacaoSelected(loader.bonificacao);
        loader.dialog.dismissProgress();
    }
}
