/*
 * Blocks the app until a synchronization succeeds. showBlockedState picks a message, either a
 * pending-database notice or the sync interval limit, and subscribes to BROADCAST_SYNC_NOTIFY.
 * retrySync goes through retryCheckStorage, which either shows a space error or switches to the
 * syncing state and calls startSync. Broadcast events drive the progress bar and, on POST_EXECUTE,
 * call onSyncCompleted, which installs any pending database and opens login only once SyncThrottle
 * stops requiring a sync. showError is the shared way back to the retry and exit buttons.
 */
package br.com.fentanix.ionvendas.activity.sincronizacao;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.database.DatabaseSwitchManager;
import br.com.fentanix.ionvendas.sync.SyncThrottle;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;
import br.com.fentanix.ionvendas.util.DatabaseMaintenance;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;

/**
 * Activity exibida quando o intervalo desde a ultima sincronizacao ultrapassa o limite configurado.
 *
 * <p>Bloqueia a navegacao ate que o usuario sincronize ou saia do aplicativo.</p>
 */
public class BloqueioSincronizacaoActivity extends BaseActivity {

    /**
     * Root view passed to setLightStatusBar in showBlockedState.
     */
    View container;

    TextViewIon messageText;

    TextViewIon footerText;

    ProgressBar progressBar;

    MaterialButton syncButton;

    MaterialButton exitButton;

    TextViewIon dismissText;

    /**
     * Kept so onDestroy can unregister the receiver from the application context; it is replaced
     * each time showBlockedState subscribes.
     */
    protected EventReceiver syncListener;

    /**
     * With a pending database, the button text switches to the update label, because startSync
     * will then install that database instead of downloading. Otherwise the message is formatted
     * with the configured sync interval.
     */
    void showBlockedState() {
        BaseActivity.setLightStatusBar(container, this);
        SyncThrottle throttle = SyncThrottle.getInstance();
        if (DatabaseSwitchManager.getInstance().hasPendingDatabase()) {
            messageText.setText(R.string.bloqueio_sincronizacao_mensagem_base_pendente);
            syncButton.setText(R.string.atualizar);
            LogManager.info(getScreenName(), "Uso do sistema bloqueado: base de dados aguardando instalação");
        } else {
            messageText.setText(getString(R.string.bloqueio_sincronizacao_mensagem, throttle.getSyncInterval()));
            LogManager.info(
                    getScreenName(),
                    "Uso do sistema bloqueado. Dias sem sincronizar: %s (limite %s)",
                    throttle.getCurrentSyncElapsed(),
                    throttle.getSyncInterval());
        }
        dismissText.setVisibility(View.GONE);
        subscribeSyncNotifications();
    }

    /**
     * Hides every action so no second sync or exit can start while one runs. Progress starts at 0
     * on a 0–100 scale that PROGRESS_UPDATE fills in.
     */
    void showSyncingState() {
        syncButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        dismissText.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(R.string.bloqueio_sincronizacao_aguarde);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setMax(100);
    }

    /**
     * finishAffinity closes this activity and the ones below it in the task that share its
     * affinity.
     */
    void exitApp() {
        finishAffinity();
    }

    void retrySync() {
        retryCheckStorage();
    }

    /**
     * A pending database is installed before the throttle is checked. If the interval is still
     * above the limit afterwards, the screen stays blocked with an error instead of moving to
     * login.
     */
    void onSyncCompleted() {
        try {
            if (DatabaseSwitchManager.getInstance().hasPendingDatabase()) {
                DatabaseSwitchManager.getInstance().switchPendingDatabases(BloqueioSincronizacaoActivity.this);
                // Maintenance runs only when a switch happened, and it uses the result of
                // TokenManager's connection check.
                DatabaseMaintenance.runStartupMaintenance(BloqueioSincronizacaoActivity.this, TokenManager.getInstance().checkDatabaseConnections(), false, null);
            }

            if (SyncThrottle.getInstance().isSyncRequired()) {
                LogManager.warn(getScreenName(), "Sincronização concluida, mas o intervalo continua acima do limite");
                showError(getString(R.string.bloqueio_sincronizacao_pendente));
                return;
            }

            goToLogin();
        } catch (Exception ex) {
            LogManager.warn(ex, getScreenName(), "Não foi possivel concluir a liberação do sistema");
            ErrorLogger.logException(ex);
            showError(ex.getMessage());
        }
    }

    /**
     * A database that is already downloaded is applied directly, and no new sync is requested.
     */
    void startSync() {
        if (DatabaseSwitchManager.getInstance().hasPendingDatabase()) {
            LogManager.info(getScreenName(), "Base de dados ja baixada e aguardando instalação. Aplicando");
            onSyncCompleted();
            return;
        }

        TokenManager tokenManager = TokenManager.getInstance();
        // Marks the sync as requested by the user before the service starts.
        com.pixplicity.easyprefs.library.Prefs.putBoolean("sync_requested_by_user", true);
        // The service receives the database name of the current token and company.
        String hashLicenca = tokenManager.buildDatabaseNameFromEntry(tokenManager.loadCurrentToken(), tokenManager.getCurrentCompany());
        // Passes the application instance as context, not this activity.
        SynchronizationService.startSynchronization(IonApplication.getInstance(), hashLicenca, SynchronizationService.Priority.HIGH);
    }

    /**
     * Calling finish after starting login removes the block screen from the back stack.
     */
    void goToLogin() {
        startActivityWithAnswerEvents(LoginActivity_.intentBuilder(this).get());
        finish();
    }

    /**
     * Brings back both buttons, with the retry label on the sync button, so the user can retry or
     * exit.
     */
    void showError(String message) {
        syncButton.setVisibility(View.VISIBLE);
        syncButton.setText(R.string.tente_novamente);
        exitButton.setVisibility(View.VISIBLE);
        dismissText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText(TextUtils.isEmpty(message) ? getString(R.string.bloqueio_sincronizacao_erro) : message);
    }

    /**
     * Suspends SyncThrottle, then opens login the same way a successful sync does.
     */
    void dismissBlockManually() {
        LogManager.warn(getScreenName(), "Bloqueio dispensado manualmente em modo desenvolvedor");
        SyncThrottle.getInstance().suspend();
        goToLogin();
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_Sincronizacao;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_Sincronizacao;
    }

    @Override
    public String getScreenName() {
        return "BloqueioSincronizacaoActivity";
    }

    /**
     * super.onBackPressed is not called, so the back key does not finish this screen.
     */
    @Override
    public void onBackPressed() {
        // A navegacao deve permanecer bloqueada ate a sincronizacao ser concluida.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver was registered on the application context, not on this activity, so it
        // outlives the screen unless it is removed here. Clearing the field stops a second
        // unregister.
        if (syncListener != null && syncListener.isRegistered()) {
            syncListener.unregister(IonApplication.getInstance());
            syncListener = null;
        }
    }

    /**
     * Each call creates and registers a new receiver and stores it in syncListener.
     */
    private void subscribeSyncNotifications() {
        EventReceiver receiver = BroadcastManager.newReceiver();
        receiver.addAction("BROADCAST_SYNC_NOTIFY");
        receiver.setCallback((context, data) -> {
                    TaskEvent eventType = (TaskEvent) data.getExtra("event");
                    switch (eventType) {
                        case PRE_EXECUTE:
                            footerText.setVisibility(View.VISIBLE);
                            footerText.setText(R.string.sincronizando);
                            progressBar.setVisibility(View.VISIBLE);
                            break;
                        // percent is scaled by 100 against the bar's max of 100, and the cast
                        // truncates: 0.5 becomes 50 and 0.999 becomes 99. A null percent or an
                        // empty message leaves that part unchanged.
                        case PROGRESS_UPDATE:
                            String message = (String) data.getExtra("message");
                            Double percent = (Double) data.getExtra("percent");
                            if (!TextUtils.isEmpty(message)) {
                                footerText.setText(message);
                            }
                            if (progressBar != null && percent != null) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress((int) (percent * 100));
                            }
                            break;
                        // POST_EXECUTE does not open login directly, because onSyncCompleted still
                        // checks the throttle first.
                        case POST_EXECUTE:
                            footerText.setText(R.string.bloqueio_sincronizacao_aguarde);
                            onSyncCompleted();
                            break;
                        // A missing exception extra passes null, which showError turns into the
                        // generic error text.
                        case ERROR:
                            Exception exception = (Exception) data.getExtra("exception");
                            showError(exception != null ? exception.getMessage() : null);
                            break;
                        // Cancellation shows the generic error, so the retry and exit buttons come
                        // back.
                        case CANCEL_REQUESTED:
                        case CANCELED:
                            showError(null);
                            break;
                    }
                });
        syncListener = receiver;
        receiver.register(IonApplication.getInstance());
    }

    /**
     * Recheca o espaco disponivel antes de iniciar novamente a sincronizacao.
     */
    void retryCheckStorage() {
        // Space is checked at the current database path before any syncing UI is shown.
        String location = TokenManager.getInstance().getCurrentDbPath();
        if (DatabaseMaintenance.hasInsufficientSpace(IonApplication.getInstance(), location)) {
            double mb = DatabaseMaintenance.getSpareSpaceMb(IonApplication.getInstance(), location);
            // The spare value is negated and rounded for the message: -120.4 MB is shown as "120".
            showError(getString(R.string.ferias_database_mensagem_sem_espaco_disponivel, String.valueOf(Math.round(mb * -1))));
        } else {
            // The syncing state is set first so the buttons are hidden before startSync runs.
            showSyncingState();
            startSync();
        }
    }
}
