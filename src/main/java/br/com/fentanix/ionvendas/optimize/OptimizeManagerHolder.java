package br.com.fentanix.ionvendas.optimize;

import br.com.fentanix.ionvendas.optimize.base.DatabaseOptimizer;

/**
 * getInstance builds a plain DatabaseOptimizer. The check runs outside the lock, so concurrent
 * first calls can each create an instance.
 */
public class OptimizeManagerHolder extends DatabaseOptimizer {
    private static DatabaseOptimizer instance;

    public static DatabaseOptimizer getInstance() {
        if (instance == null) {
            synchronized (DatabaseOptimizer.class) {
                instance = new DatabaseOptimizer();
            }
        }

        return instance;
    }
}
