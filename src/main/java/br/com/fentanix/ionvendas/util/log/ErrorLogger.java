/*
 * Sends crash-report data to Firebase Crashlytics behind one static on/off flag. startSession
 * decides the flag from the OS level and the test environment, starts the analytics singleton with
 * the same value and tags the session ID. The user, company and key setters, exceptions and log
 * lines then go to Crashlytics only while the flag is on.
 */
package br.com.fentanix.ionvendas.util.log;

import android.os.Build;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.ReleaseInfo;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ErrorLogger {

    /**
     * Starts true, so calls made before startSession still reach Crashlytics.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void startSession(String sessionID) {
        // Crash reporting is off below Jelly Bean and in the test environment.
        setEnabled(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !IonApplication.getInstance().isTestEnvironment());
        // The analytics singleton is created once, so its flag is fixed by the first startSession;
        // later calls or setEnabled do not change it.
        LocalDataCleaner.init(isEnabled());

        if (isEnabled()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }

        // Goes through setCustomKey, so it is skipped while disabled.
        setCustomKey("SessionID", sessionID);
    }

    /**
     * Both keys go through setCustomKey, so this is a no-op while disabled.
     */
    public static void setCompanyInfo(IonCompanyEntry companyEntry) {
        setCustomKey("CompanyID", String.valueOf(companyEntry.getCompanyID()));
        setCustomKey("CompanyName", companyEntry.getCompanyName());
    }

    public static void setUserInfo(IonToken token) {
        if (!isEnabled()) return;

        FirebaseCrashlytics crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(String.valueOf(token.getUserID()));
        crashlytics.setCustomKey("UserEmail", token.getEmail());
        crashlytics.setCustomKey("UserName", token.getUserName());
        crashlytics.setCustomKey("DeviceID", token.getDeviceID());
        crashlytics.setCustomKey("CustomerID", String.valueOf(token.getCustomerID()));
        crashlytics.setCustomKey("CustomerName", token.getCustomerName());

        // The release date is formatted as date and time for the BuildDate key.
        crashlytics.setCustomKey("BuildDate", TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateTime, ReleaseInfo.releaseDate));
        crashlytics.setCustomKey("VersionName", "1.26.9.8880");

        // Needs LocalDataCleaner.init to have run, or getInstance returns null here.
        LocalDataCleaner.getInstance().setUser(token);
    }

    public static void setUserId(String userId) {
        if (!isEnabled()) return;

        // Sets the ID as the Crashlytics user ID.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    public static void logException(Throwable throwable) {
        if (!isEnabled()) return;

        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    /**
     * Writes a line to the log that goes with the next crash report.
     */
    public static void logMessage(String message) {
        if (!isEnabled()) return;

        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(message);
    }

    public static void setEnabled(boolean enabled) {
        ErrorLogger.enabled = enabled;
    }

    public static void setCustomKey(String key, String value) {
        if (!isEnabled()) return;

        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }
}
