/*
 * Shows the vacation (férias) period and drives the user's return from vacation: it checks
 * vacation status, offers to start a high-priority synchronization, then swaps in a pending
 * database and sends the user to login. setupScreen registers a broadcast receiver whose sync
 * events (PRE_EXECUTE, PROGRESS_UPDATE, POST_EXECUTE, ERROR) update the footer text, progress bar
 * and buttons. The returnRequested flag links the two halves: requestReturnSync sets it, and only
 * when it is set does POST_EXECUTE go on to performReturn. Views are bound before setupScreen
 * runs, and the receiver is unregistered in onDestroy.
 */
package br.com.fentanix.ionvendas.activity.ferias;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.activity.login.LoginActivity_;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.database.DatabaseSwitchManager;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.services.synchronization.SynchronizationService;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;
import br.com.fentanix.ionvendas.util.DatabaseMaintenance;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import androidx.appcompat.app.AlertDialog.Builder;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;

@SuppressLint("Registered")
public class FeriasActivity extends BaseActivity
{
    View container;
    TextViewIon periodoText;
    TextViewIon feriasMessage;
    TextViewIon footerMessage;
    ProgressBar progressBar;
    /**
     * Sync progress in percent (0–100), recomputed on each PROGRESS_UPDATE and reset to null on
     * POST_EXECUTE, so null means no sync is running on this screen.
     */
    Integer currentProgress;
    /**
     * Kept as a nullable Boolean: null and false both mean no return was requested. It becomes
     * true only in requestReturnSync, and retryReturnIfRequested reads it to decide whether a
     * finished sync should complete the return.
     */
    Boolean returnRequested;

    MaterialButton updateButton;
    ImageButtonIon closeButton;

    /**
     * Receiver for BROADCAST_SYNC_NOTIFY events. It is created and registered in setupScreen and
     * released in onDestroy.
     */
    protected app.events.broadcast.EventReceiver broadcastManager;

    /**
     * Handler for the update/retry button: it re-runs the vacation check, and any exception thrown
     * while starting it is shown in an ErrorDialog.
     */
    void onUpdateClicked()
    {
        try
        {

            checkVacationStatus();

        }
        catch (Exception ex)
        {

            ErrorDialog.showException(this, ex);

        }
    }

    void onCloseClicked()
    {
        finish();
    }

    /**
     * Needs the views already bound, because the callback writes to footerMessage, progressBar and
     * the buttons. If a local vacation record exists, its period is shown; otherwise the remote
     * status is checked right away.
     */
    public void setupScreen ()
    {
        setLightStatusBar(container, this);

        broadcastManager = app.events.broadcast.BroadcastManager.newReceiver();
        broadcastManager.addAction("BROADCAST_SYNC_NOTIFY");
        broadcastManager.setCallback(new app.events.broadcast.ReceiverCallback()
        {
            @Override
            public void onEvent(Context context, final app.events.broadcast.BroadcastEvent event)
            {
                // The sync service sends the event type under the "event" extra. The switch
                // handles only four values, and any other type changes nothing.
                TaskEvent taskEvent =  (TaskEvent) event.getExtra("event");
                switch (taskEvent)
                {
                    case ERROR:{

                        footerMessage.setText(R.string.mensagem_ferias_erro);
                        closeButton.setVisibility(View.VISIBLE);
                        updateButton.setVisibility(View.VISIBLE);
                        updateButton.setText(R.string.tente_novamente);
                        Log.d("DEBUG_STATUS", "ERROR " + currentProgress);

                        Exception exception = (Exception) event.getExtra("exception");
                        // Shown only when the error carries a non-empty message, which is parsed
                        // as HTML so that markup in it is rendered in the toast.
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage()))
                        {
                            Toast.makeText(FeriasActivity.this, Html.fromHtml(exception.getMessage()), Toast.LENGTH_LONG).show();
                        }

                    } break;

                    case PROGRESS_UPDATE:{
                        Log.d("DEBUG_STATUS", "PROGRESS_UPDATE " + currentProgress);
                        String message = (String) event.getExtra("message");
                        Double progress = (Double) event.getExtra("percent");

                        footerMessage.setText(message);

                        if (progressBar != null && progress != null)
                        {
                            progressBar.setVisibility(View.VISIBLE);
                            // The percent extra is a fraction, so 0.42 becomes (int) 42.0 = 42, on
                            // the 0–100 scale that PRE_EXECUTE set with setMax(100).
                            currentProgress = (int) (progress * 100.0);
                            progressBar.setProgress(currentProgress);

                        }
                    } break;

                    case PRE_EXECUTE:{
                        Log.d("DEBUG_STATUS", "PRE_EXECUTE ");
                        footerMessage.setVisibility(View.VISIBLE);
                        footerMessage.setText(getString(R.string.sincronizando));

                        // PRE_EXECUTE touches progressBar without a null check, unlike
                        // PROGRESS_UPDATE.
                        progressBar.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(250).playOn(progressBar);
                        progressBar.setProgress(0);
                        progressBar.setMax(100);

                    } break;

                    case POST_EXECUTE:{
                        footerMessage.setText(R.string.mensagem_ferias_post_execute);
                        Log.d("DEBUG_STATUS", "POST_EXECUTE " + currentProgress);
                        // The bar is set to GONE only after the 250 ms fade-out ends, so the
                        // animation stays visible.
                        YoYo.with(Techniques.FadeOut).duration(250).onEnd(new YoYo.AnimatorCallback()
                        {
                            @Override
                            public void call(Animator animator)
                            {
                                progressBar.setVisibility(View.GONE);
                            }
                        }).playOn(progressBar);
                        currentProgress = null;

                        // This is where a sync started by requestReturnSync continues into
                        // performReturn. Other syncs that finish while returnRequested is unset
                        // stop here.
                        retryReturnIfRequested();

                    } break;
                }
            }
        });

        // Registered on the application context rather than the activity, which is why onDestroy
        // must unregister it explicitly.
        broadcastManager.register(IonApplication.getInstance());

        if (FeriasManagerSingleton.getInstance().hasFerias())
        {
            periodoText.setValue(FeriasManagerSingleton.getInstance().getFerias().getPeriodo().toString());
        }
        else
            checkVacationStatus();

    }

    @Override
    protected int getThemeRes ()
    {
        return (R.style.AppTheme_CompanyIngress);
    }

    @Override
    protected int getDarkThemeRes ()
    {
        return (R.style.AppTheme_CompanyIngress);
    }


    @Override
    public void finish()
    {

        super.finish();

    }

    @Override
    public void onBackPressed()
    {
    }

    @SuppressLint("RestrictedApi")
    void checkVacationStatus ()
    {
        runOnUiThread(() ->
        {
            showLoading();
        });
        try
        {
            // The user is treated as still on vacation unless the manager reports that no remote
            // vacation record exists. In that case only an informational dialog is shown.
            boolean isInVacation = !FeriasManagerSingleton.getInstance().hasNoRemoteFerias();

            if (isInVacation)
            {
                runOnUiThread(() ->
                {
                    Builder builder = new Builder(this);
                    builder.setTitle(R.string.ferias);
                    builder.setMessage(R.string.msg_err_em_ferias);
                    builder.setPositiveButton(R.string.entendi, (dialogInterface, i) ->
                    {
                        dialogInterface.dismiss();
                    });

                    builder.show();
                });
            }
            else
            {
                // Called directly and not through runOnUiThread, so it relies on an override that
                // posts the dialog to the main thread when this method runs in the background.
                showReturnDialog();
            }
        }
        catch (Exception ex)
        {
            runOnUiThread(() ->
            {
                Builder builder = new Builder(this);
                builder.setTitle(R.string.oops);
                builder.setMessage(ex.toString());
                builder.setPositiveButton("OK", null);
                builder.show();
            });
        }
        finally
        {
            runOnUiThread(() -> dismissProgressDialog());
        }
    }

    public double getAvailableSpace(String pathname)
    {
        double bytesAvailable = DatabaseMaintenance.getSpareSpaceMb(IonApplication.getInstance(), pathname);
        return (bytesAvailable);
    }


    /**
     * Despite its name, this returns DatabaseMaintenance.hasInsufficientSpace, so true means the
     * database path lacks room and the return is refused.
     */
    public boolean hasAvailableSpace (String pathname)
    {
       return DatabaseMaintenance.hasInsufficientSpace(IonApplication.getInstance(), pathname);
    }

    void showReturnDialog ()
    {
        Builder builder = new Builder(this);
        builder.setTitle("Retorno de Férias");
        builder.setMessage(R.string.retorno_ferias);
        builder.setPositiveButton("Verificar", ( dialogInterface, i) ->
        {
            TokenManager manager = TokenManager.getInstance();

            // Asks the token manager to validate and request a full database before the sync
            // starts.
            manager.validateAndRequestFullDatabase();

            requestReturnSync();
        });
        builder.setNegativeButton("Depois", null);
        builder.show();
    }

    private void requestReturnSync()
    {
        final TokenManager manager = TokenManager.getInstance();

        String database = manager.getCurrentDbPath();
        // The space check runs before any view changes, so a refusal leaves the screen in its
        // current state.
        if (hasAvailableSpace(database))
        {
            // The spare-space figure has its sign flipped and is formatted as an integer for the
            // out-of-space message.
            double freeSpace = getAvailableSpace(database) * -1;
            runOnUiThread(() ->
            {
                Builder builderError = new Builder(FeriasActivity.this);
                builderError.setTitle(R.string.oops);
                builderError.setMessage(getString(R.string.ferias_database_mensagem_sem_espaco_disponivel, TextFormatter.format(FeriasActivity.this, TextFormatter.FormatType.Integer, freeSpace)));
                builderError.setPositiveButton("OK", null);
                builderError.show();
            });
            return;
        }

        // Hides the retry, footer and close controls while the sync runs. The ERROR case makes the
        // retry and close buttons visible again.
        feriasMessage.setText(R.string.mensagem_ferias_aguarde);
        feriasMessage.setTextSize(20);
        updateButton.setVisibility(View.GONE);
        footerMessage.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        // Força a execução do Sincronização
        com.pixplicity.easyprefs.library.Prefs.putBoolean("sync_requested_by_user", true);

        // Must be set before the sync starts, so that the POST_EXECUTE broadcast triggers
        // performReturn.
        returnRequested = true;

        int customerID = SessionManager.getInstance().getCurrentUser().getCustomerID();
        int userID = SessionManager.getInstance().getCurrentUser().getUserID();
        int companyID = manager.getCurrentCompany().getCompanyID();

        // The target database name is built from the current user's customer and user IDs and the
        // current company ID, and that name is the one synchronized.
        String databaseName = manager.buildDatabaseName(customerID, userID, companyID);
        SynchronizationService.startSynchronization(IonApplication.getInstance(), databaseName, SynchronizationService.Priority.HIGH);
    }

    /**
     * Opens login and closes this screen, so the back stack does not return to it.
     */
    void goToLogin()
    {
        Intent intent = LoginActivity_.intentBuilder(this).get();
        startActivityWithAnswerEvents(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Checks isRegistered before unregistering, and nulls the receiver so a second call does
        // nothing.
        if (broadcastManager != null && broadcastManager.isRegistered())
        {
            broadcastManager.unregister(IonApplication.getInstance());
            broadcastManager = null;

        }
    }

    @Override
    public String getScreenName()
    {
        return FeriasActivity.class.getSimpleName();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes vacation data each time the screen comes to the foreground. setupScreen reads
        // that data only once, after the views are bound.
        FeriasManagerSingleton.getInstance().refreshFerias();
    }

    /**
     * Restores the footer error text and the retry and close buttons that requestReturnSync hid,
     * then shows the exception message in a dialog. It touches views, so it must run on the main
     * thread.
     */
    void showError(Exception ex)
    {
        footerMessage.setVisibility(View.VISIBLE);
        footerMessage.setText(R.string.mensagem_ferias_erro);
        updateButton.setVisibility(View.VISIBLE);
        updateButton.setText(R.string.tente_novamente);
        closeButton.setVisibility(View.VISIBLE);

        // Dialog
        Builder dialog = new Builder(this);
        dialog.setTitle(R.string.oops);
        dialog.setMessage(ex.getMessage());
        dialog.setPositiveButton("OK", null);
        dialog.show();

    }

    private void retryReturnIfRequested ()
    {
        // Boolean.TRUE.equals treats a null flag as false, so no unboxing NullPointerException
        // occurs.
        if (!Boolean.TRUE.equals(returnRequested))
            return;

        performReturn();
    }

    void performReturn()
    {
        try
        {
            // Switch de Database detectado. Coloca a Database como principal
            if (DatabaseSwitchManager.getInstance().hasPendingDatabase())
            {
                DatabaseSwitchManager.getInstance().switchPendingDatabases(this);

                TokenManager manager = TokenManager.getInstance();
                // Runs startup maintenance against the connections the token manager reports, so
                // the newly promoted database is prepared before login.
                DatabaseMaintenance.runStartupMaintenance(this, manager.checkDatabaseConnections(), false, null);
            }

            // Clears local vacation data before leaving, so the next check does not see the old
            // period.
            FeriasManagerSingleton.getInstance().clearLocal();
            goToLogin();
        }
        catch (Exception ex)
        {
            Log.e("FeriasActivity", "Não foi possivel concluir o retorno de férias", ex);
            showError(ex);
        }
    }

}
