package br.com.fentanix.ionvendas.sync;

import android.content.Context;
import android.os.SystemClock;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.database.DatabaseSwitchManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.ElapsedDays;

import java.util.Date;

public class SyncThrottle {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private final static SyncThrottle instance = new SyncThrottle();

    /**
     * Static and volatile: a suspend from one thread is seen by the next isSyncRequired call on
     * any thread.
     */
    private volatile static boolean suspended = false;

    private SyncThrottle() {}

    private String buildSyncFileName(IonToken token, IonCompanyEntry company) {
        // Prepara o nome do arquivo e das propriedades
        String cryptoName = TokenManager.getInstance().buildDatabaseNameFromEntry(token, company);

        // The stored sync times are keyed by this file name, so each token and company pair has
        // its own history.
        return cryptoName + ".s3db";
    }

    public static SyncThrottle getInstance() {
        return instance;
    }

    private long getLastSyncElapsed(IonToken token, IonCompanyEntry company) {
        // Obtém o ultimo elapsed da sincronização ativa armazenado
        return AppPreferences.getLastSyncElapseRealtimeMillis(IonApplication.getInstance().getBaseContext(),
                                                              buildSyncFileName(token, company));
    }

    private long getLastSyncTime(IonToken token, IonCompanyEntry company) {
        // Obtém o último horário da sincronização ativa armazenado
        Context ctx = IonApplication.getInstance().getBaseContext();

        String syncFile = buildSyncFileName(token, company);

        // The UTC value takes priority; any value of zero or below falls back to the other stored
        // time.
        long lastSyncTimeUtc = AppPreferences.getLastSyncTimeUtcMillis(ctx, syncFile);
        if (lastSyncTimeUtc > 0) {
            return lastSyncTimeUtc;
        }

        // Caso não exista, usa o outro valor armazenado
        return AppPreferences.getLastSyncTimeMillis(ctx, syncFile);
    }

    /**
     * Indica se uma sincronização específica já respeitou o intervalo ou não. O cálculo é
     * efetuado tanto através da data do sistema como do SystemClock.elapsedRealtime().
     * @param token Token do usuário logado.
     * @param company Empresa em que o usuário está logado.
     * @return True se a sincronização está expirada. False em caso contrário.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isSyncExpired(IonToken token, IonCompanyEntry company) {

        // With no session or no company the sync never counts as expired, so the caller is not
        // forced to sync.
        if (token == null || company == null) {
            return false;
        }

        // Obtém a diferença de tempo
        return ElapsedDays.isElapsedAtLeast(
                getLastSyncTime(token, company),
                new Date().getTime(),
                getLastSyncElapsed(token, company),
                SystemClock.elapsedRealtime(),
                getSyncInterval());
    }

    /**
     * Indica se é necessário sincronizar: existe uma base pendente ou o intervalo da
     * sincronização atual expirou. Sempre falso enquanto a verificação estiver suspensa.
     * @return True se a sincronização é necessária. False em caso contrário.
     */
    public boolean isSyncRequired() {

        // Se estiver suspenso, não verifica
        if (suspended) {
            // Suspension takes priority even over a pending database.
            return false;
        }

        // Verifica se tem base pendendte
        if (DatabaseSwitchManager.getInstance().hasPendingDatabase()) {
            // A pending database forces a sync regardless of the interval.
            return true;
        }

        // Obtém os dados da sincronização atual
        IonToken activeToken = TokenManager.getInstance().loadCurrentToken();
        IonCompanyEntry activeCompany = TokenManager.getInstance().getCurrentCompany();

        // Verifica se expirou o intervalo
        return isSyncExpired(activeToken, activeCompany);
    }

    public void suspend() {
        suspended = true;
    }

    public int getSyncInterval() {
        return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTERVALO_SEM_SINCRONIZACAO_NOVA_BASE).intValue();
    }

    public long getSyncElapsed(IonToken token, IonCompanyEntry company) {
        if (token == null || company == null) {
            // A value of -1 means there is no active session or company, not a measured age.
            return -1;
        }

        // Obtém a diferença de tempo
        return ElapsedDays.maxElapsedDays(
                getLastSyncTime(token, company),
                new Date().getTime(),
                getLastSyncElapsed(token, company),
                SystemClock.elapsedRealtime());
    }

    public long getCurrentSyncElapsed() {
        return getSyncElapsed(TokenManager.getInstance().loadCurrentToken(),
                              TokenManager.getInstance().getCurrentCompany());
    }

    public void resume() {
        suspended = false;
    }
}
