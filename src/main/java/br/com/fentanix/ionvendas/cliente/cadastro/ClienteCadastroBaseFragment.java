/*
 * Gives the customer-registration fragments one shared customer and session, both read from the
 * ClienteManager singleton, and turns validation off unless a subclass overrides it.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.fragment2.ValidatedFragment;
import br.com.fentanix.ionvendas.clients.ClienteManager;

public abstract class ClienteCadastroBaseFragment extends ValidatedFragment {

    public Cliente getCliente() {
        return getCadastroSession().getCliente();
    }

    public ClienteManager getCadastroSession() {
        return ClienteManager.getInstance();
    }

    @Override
    public boolean isValidationEnabled() {
        // Every subclass that does not override this reports validation as disabled.
        return false;
    }

}
