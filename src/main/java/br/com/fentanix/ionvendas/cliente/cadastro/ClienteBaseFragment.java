/*
 * Gives the client-registration fragments one way to reach the current client, which lives in the
 * ClienteManager singleton. Validation is turned on only when a client is loaded and its code is
 * nonzero. The undo, execute and add-contact hooks do nothing here, and subclasses override the
 * ones they need.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.fragment2.ValidatedFragment;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.util.UndoOperationUtil;
import br.com.fentanix.libraries.ionutilities.Logger;

public abstract class ClienteBaseFragment extends ValidatedFragment implements UndoOperationUtil.UndoListener<String> {

    @Override
    public boolean isValidationEnabled() {
        // A null client and a new client whose code is still 0 both leave validation off. The null
        // check short-circuits before getCodcli is called.
        return getCliente() != null && getCliente().getCodcli() != 0;
    }

    public Cliente getCliente() {
        // The null branch logs and returns null, so every caller must handle a missing client.
        if (getClienteManager().getCliente() == null) {
            Logger.info(logTag, "O cliente está nulo!!");
            return null;
        }
        return this.getClienteManager().getCliente();
    }

    public ClienteManager getClienteManager() {
        return ClienteManager.getInstance();
    }

    @Override
    public void onUndo(String key) {

    }

    @Override
    public void onExecute(String key) {

    }

    public void onAddContactClicked() {

    }
}
