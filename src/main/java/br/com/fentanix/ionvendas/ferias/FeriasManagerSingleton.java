package br.com.fentanix.ionvendas.ferias;

public class FeriasManagerSingleton extends FeriasManager {
    private static volatile FeriasManager instance;

    /**
     * Obtém a instância do gerenciador de férias.
     *
     * @return Instância do gerenciador
     */
    public static FeriasManager getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock, so only one thread
            // builds and assigns the instance.
            synchronized (FeriasManager.class) {
                if (instance == null) {
                    instance = new FeriasManager();
                }
            }
        }
        return instance;
    }
}
