package br.com.fentanix.ionvendas.ferias;

public class FeriasManagerSingleton extends FeriasManager {
    private static FeriasManager instance;

    /**
     * Obtém a instância do gerenciador de férias.
     *
     * @return Instância do gerenciador
     */
    public static FeriasManager getInstance() {
        if (instance == null) {
            // The null check sits outside the lock and is not repeated inside it, so two threads
            // arriving together can each build and assign a separate instance.
            synchronized (FeriasManager.class) {
                instance = new FeriasManager();
            }
        }
        return instance;
    }
}
