package br.com.fentanix.ionvendas.manager;

import br.com.fentanix.ionvendas.manager.base.ProntaEntregaManagerBase;

public class ManagerHolder {

    private static volatile ProntaEntregaManagerBase instance;

    /**
     * Creates a ProntaEntregaManagerBase on first call and returns the same one after that.
     */
    public static ProntaEntregaManagerBase getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock, so only one thread builds the instance.
            synchronized(ProntaEntregaManagerBase.class) {
                if (instance == null) {
                    instance = new ProntaEntregaManagerBase();
                }
            }
        }

        return instance;
    }
}
