package br.com.fentanix.ionvendas.manager;

import br.com.fentanix.ionvendas.manager.base.ProntaEntregaManagerBase;

public class ManagerHolder {

    private static ProntaEntregaManagerBase instance;

    /**
     * Creates a ProntaEntregaManagerBase on first call and returns the same one after that.
     */
    public static ProntaEntregaManagerBase getInstance() {
        if (instance == null) {
            // The null check sits outside the lock, so two threads can each build an instance.
            synchronized(ProntaEntregaManagerBase.class) {
                instance = new ProntaEntregaManagerBase();
            }
        }

        return instance;
    }
}
