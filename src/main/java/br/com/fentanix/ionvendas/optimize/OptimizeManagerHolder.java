package br.com.fentanix.ionvendas.optimize;

import br.com.fentanix.ionvendas.optimize.base.DatabaseOptimizer;

/**
 * getInstance builds a plain DatabaseOptimizer. The check is repeated inside the lock, so concurrent
 * first calls share one instance.
 */
public class OptimizeManagerHolder extends DatabaseOptimizer {
    private static volatile DatabaseOptimizer instance;

    public static DatabaseOptimizer getInstance() {
        if (instance == null) {
            synchronized (DatabaseOptimizer.class) {
                if (instance == null) {
                    instance = new DatabaseOptimizer();
                }
            }
        }

        return instance;
    }
}
