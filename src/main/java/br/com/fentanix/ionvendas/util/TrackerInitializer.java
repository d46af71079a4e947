/*
 * Starts the tracker library once, then routes its logs to ErrorLogger and resumes attendance,
 * journey and location tracking. If the library is already initialized, initTracker returns before
 * any receivers are registered again. Location uses LocationManager2 when GlobalConfig
 * IONV_ROTAS_2 is enabled, and LocationTracker.syncState otherwise.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceNotifications;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.iontracker.IonTracker;

public final class TrackerInitializer {

    public static void initTracker() {

        // apenas se não estive inicializado a lib.
        if (IonTracker.isInitialized())
            return;

        IonTracker.initialize(IonApplication.getInstance(), AttendanceNotifications.buildNotification(),
                12345678, IonApplication.getInstance().isTestEnvironment());

        // Tracker debug logging follows the developer preference for saving the tracker log.
        IonTracker.getInstance().setDebugLogging(DeveloperPrefs.isSaveTrackerLog(IonApplication.getInstance()));

        // A null callback means tracker messages go only to ErrorLogger.
        setTrackerCallback(null);

        // Attendance and journey are resumed only after the tracker is initialized and its log
        // listener is set.
        AttendanceManager.getInstance().registerReceivers();
        AttendanceManager.getInstance().resumeAttendance();
        JourneyManager.getInstance().resumeJourney();

        // inicia recepção de localizações.

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ROTAS_2)) {
            LocationManager2.getInstance().registerLocationReceiver(IonApplication.getInstance());
            LocationManager2.getInstance().checkAndStartGps();
        }
        else {
            LocationTracker.getInstance().syncState();
        }
    }

    /**
     * Installs a log listener that always sends each tracker message to ErrorLogger and then
     * forwards it to the given callback, if there is one.
     */
    public static void setTrackerCallback(IonTracker.LogListener callback){

        IonTracker.getInstance().setLogListener((message) -> {

            ErrorLogger.logMessage(message);
            // repassa a mensagem ao callback informado, se houver.
            if (callback != null){
                callback.onLog(message);
            }
        });
    }
}
