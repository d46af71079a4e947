/*
 * Reacts to connectivity broadcasts by checking internet access on a background thread, with
 * goAsync keeping the broadcast alive until the check ends. A static flag holds the last known
 * state across broadcasts; when it was false and the connection is now up with a current database,
 * token and user, the communication and alerts services restart with all their sync targets. The
 * result code is 1 on success and -1 when any step throws.
 */
package br.com.fentanix.ionvendas.managers.broadcasts.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Starts false, so the first broadcast after process start counts as a reconnection.
     */
    private static boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Keeping the broadcast alive while the check runs in background
        final BroadcastReceiver.PendingResult pendingResult = goAsync();

        // Whether the last known state was disconnected
        final boolean wasDisconnected = !connected;
        // The network check runs off the main thread, where onReceive is called.
        Thread hasInternetConnectionThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Requesting current status
                    connected = ConnectivityHelper.getInstance().hasInternetConnection();

                    // Restarting sync services after reconnecting
                    if (wasDisconnected && ConnectivityHelper.getInstance().hasInternetConnection() &&
                            TokenManager.getInstance().hasCurrentDatabase() && TokenManager.getInstance().loadCurrentToken() != null && SessionManager.getInstance().getCurrentUser() != null) {

                        // Each service gets its own Bundle, so the two "Threads" values do not
                        // overwrite each other.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Threads", CommunicationService.SyncTarget.All);
                        ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, bundle);

                        bundle = new Bundle();
                        bundle.putSerializable("Threads", AlertsService.AlertsThreads.All);
                        ServicesManager.getInstance().startService(ServicesManager.ServiceType.AlertsServices, bundle);
                    }

                    // Marking as succeeded
                    pendingResult.setResultCode(1);
                } catch (Exception ex) {

                    // Marking as failed
                    pendingResult.setResultCode(-1);
                    ErrorLogger.logException(ex);
                }
                // Runs after both the success and failure paths, releasing the broadcast exactly
                // once.
                pendingResult.finish();
            }
        });
        hasInternetConnectionThread.start();
    }
}
