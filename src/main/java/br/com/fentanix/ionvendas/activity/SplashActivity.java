/*
 * Decides where the app goes after launch. Once the views are bound, showVersionAndCheckUpdate
 * shows and records the app version. startSplashTimer then resumes sync throttling, checks
 * database connections, runs startup maintenance and starts background services, before a timer of
 * at least one second moves to the UI thread to pick the next screen. The checks run in a fixed
 * order: company admission when the database is not connected or a token was passed, then a
 * blocking dialog when the always-finish-activities setting is on, then vacation, then blocked
 * sync, and login otherwise. Screens open with a shared-element transition where possible, and
 * fall back to a plain start with no animation if that throws.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.activity.ferias.FeriasActivity_;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.activity.sincronizacao.BloqueioSincronizacaoActivity_;
import br.com.fentanix.ionvendas.broadcast.JobSchedulerHelper;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.sync.SyncThrottle;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.DatabaseMaintenance;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * The main splash Activity
 *
 */
@SuppressLint("Registered")
public class SplashActivity extends BaseActivityRoot
{
    /**
     * Shared-element sources for the transition into the next screen; the subclass assigns them
     * when the layout's views are bound, so they are null before then.
     */
    View logoView;
    View appNameView;
    /**
     * Filled from the launching intent's extras; a non-empty value sends the user to company
     * admission instead of login.
     */
    String                          token;
    /**
     * Filled from the launching intent's extras and passed through unchanged to the login screen.
     */
    boolean                         exportingDatabase;


    @Override
    public String getScreenName()
    {
        return null;
    }

    @Override
    public boolean isScreenRotationTracked() {
        return false;
    }

    /**
     * Pairs the logo and app-name views with the transition names "logo" and "nome_app"; the
     * target screen must give its views the same names for them to animate across.
     */
    private ActivityOptionsCompat createSharedElementOptions(SplashActivity activity) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                androidx.core.util.Pair.create(logoView, "logo"),
                androidx.core.util.Pair.create(appNameView, "nome_app"));
    }

    /**
     * Reads the global developer setting that destroys each activity as soon as it leaves the
     * foreground; any non-zero value counts as on, and an absent setting defaults to 0, which
     * counts as off.
     */
    private boolean isAlwaysFinishActivitiesEnabled()
    {
        return Settings.Global.getInt(getContentResolver(), "always_finish_activities", 0) != 0;
    }

    /**
     * The subclass overrides this to run one second later on the UI thread, so finishSplash gives
     * a delayed finish while a direct finish() call is immediate.
     */
    void finishSplash()
    {
        finish();
    }

    void openLoginScreen()
    {
        try
        {
            // CLEAR_TASK together with NEW_TASK makes login the root of a fresh task, dropping the
            // splash and anything beneath it.
            Intent loginIntent = LoginActivity_
                .intentBuilder(this)
                .withExportingDatabase(exportingDatabase)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                .get();
            ContextCompat.startActivity(this, loginIntent, createSharedElementOptions(this).toBundle());
            // The finish is put off by one second so the splash window stays alive while the
            // shared-element transition runs.
            logoView.postDelayed(this::finish, 1000);
        } catch (Exception e)
        {
            // Fallback when the animated start throws: the same intent and flags, started without
            // transition options.
            openActivity(LoginActivity_
                .intentBuilder(this)
                .withExportingDatabase(exportingDatabase)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                .get());
            // Turns off the default window animation for the fallback start.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * The subclass override runs this on a background executor, so the blocking checks below stay
     * off the UI thread; all screen changes are posted back with runOnUiThread.
     */
    public void startSplashTimer()
    {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Start time is taken before the checks so the delay below counts them toward the
        // one-second minimum.
        final long startTime = System.currentTimeMillis();
        SyncThrottle.getInstance().resume();
        // Captured once as final, so the timer's decision uses the connection state from this
        // moment.
        final boolean databaseConnected = TokenManager.getInstance().checkDatabaseConnections();
        DatabaseMaintenance.runStartupMaintenance(this, databaseConnected, true, () -> {});
        JobSchedulerHelper.startBackgroundServices(this);
        final SplashActivity splashActivity = this;
        // The delay is 1000 ms minus the time already spent; if the checks took 300 ms the timer
        // fires after 700 ms, and if they took 1500 ms Math.max clamps the delay to 0 so it fires
        // at once.
        new Timer().schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                runOnUiThread(() -> {
                    // Order sets precedence: a missing connection or a passed token wins over
                    // every other branch, so the developer-setting, vacation and sync checks are
                    // reached only when connected and without a token. TextUtils.isEmpty treats a
                    // null token as empty.
                    if (!databaseConnected || !TextUtils.isEmpty(token))
                    {
                        try
                        {
                            // Only CLEAR_TOP is used here, so unlike the login path the existing
                            // task is kept.
                            Intent intent = CompanyAdmissionActivity_.createIntentBuilder(splashActivity)
                                                                      .setToken(token)
                                                                      .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                                      .get();
                            ActivityOptionsCompat options = createSharedElementOptions(SplashActivity.this);
                            ContextCompat.startActivity(SplashActivity.this, intent, options.toBundle());
                            logoView.postDelayed(SplashActivity.this::finish, 1000);
                        } catch (Exception e)
                        {
                            // Clearing the exit transition before the plain start stops the window
                            // from playing the shared-element exit.
                            getWindow().setExitTransition(null);
                            CompanyAdmissionActivity_.createIntentBuilder(SplashActivity.this)
                                                      .setToken(token)
                                                      .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                      .start();
                            overridePendingTransition(0, 0);
                            finishSplash();
                        }
                    } else if (isAlwaysFinishActivitiesEnabled())
                    {
                        // The dialog cannot be cancelled, so the user must either leave, which
                        // finishes the splash, or open developer settings, which leaves the splash
                        // in place.
                        new AlertDialog.Builder(splashActivity)
                            .setTitle("Segurança")
                            .setMessage(R.string.modo_desenvolvedor)
                            .setCancelable(false)
                            .setPositiveButton(R.string.sair, (dialog, which) -> SplashActivity.this.finish())
                            .setNegativeButton(R.string.configuracoes, (dialog, which) -> {
                                Intent intenDesenvolvedor =
                                        new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                                SplashActivity.this.startActivity(intenDesenvolvedor);
                            })
                            .show();
                    } else if (FeriasManagerSingleton.getInstance().hasFerias())
                    {
                        openVacationScreen();
                    } else if (SyncThrottle.getInstance().isSyncRequired())
                    {
                        openBlockedSyncScreen();
                    } else
                    {
                        openLoginScreen();
                    }
                });
            }
        }
        , Math.max(0, 1000 - (System.currentTimeMillis() - startTime)));
    }

    /**
     * Finishes through finishSplash, so the finish is delayed by one second, while
     * openBlockedSyncScreen calls finish() directly and ends at once.
     */
    private void openVacationScreen() {
        openActivity(FeriasActivity_.builder(this).get());
        finishSplash();
    }

    private void openBlockedSyncScreen() {
        openActivity(BloqueioSincronizacaoActivity_.builder(this).get());
        finish();
    }

    public void showVersionAndCheckUpdate()
    {
        // Sets the inherited log tag that LogManager.debug uses below.
        tag = "SplashActivity";
        final String version = "1.26.9.8880";
        ((TextView)findViewById(R.id.textViewVersion)).setText(version);
        ThemeHelper.setStatusBarColor(this, R.color.cyan_700);
        // Defaulting to the current version makes a first run with nothing stored read as
        // unchanged, so nothing is logged; the stored value is then overwritten, so the message
        // appears only on the first launch after an update.
        String last_version = com.pixplicity.easyprefs.library.Prefs.getString("current_version", version);
        com.pixplicity.easyprefs.library.Prefs.putString("current_version", version);
        if(!last_version.equals(version)){
            LogManager.debug(tag, "Usuário atualizou a versão. Estava na versão " + last_version + " e agora a versão atual é " + version);
        }

        // Called last, so the version text and status-bar colour are set before the routing work
        // begins.
        startSplashTimer();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Drops both the exit and the shared-element exit transitions once the splash is no longer
        // visible.
        getWindow().setExitTransition(null);
        getWindow().setSharedElementExitTransition(null);
    }

    /**
     * Back presses are swallowed; the splash leaves only through the routing in startSplashTimer.
     */
    @Override
    public void onBackPressed()
    {
        // Do nothing
    }
}
