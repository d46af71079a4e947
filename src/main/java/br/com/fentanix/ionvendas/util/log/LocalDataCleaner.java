/*
 * Wraps Firebase Analytics in a process-wide singleton whose collection flag is fixed at creation.
 * init builds the instance once, and getInstance returns it, or null before init. Each logging
 * method and setUser returns immediately when the flag is false.
 */
package br.com.fentanix.ionvendas.util.log;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.entity.system.IonToken;

import com.google.firebase.analytics.FirebaseAnalytics;


@SuppressLint("MissingPermission")
public final class LocalDataCleaner {

    /**
     * Null until init is first called.
     */
    private static LocalDataCleaner instance;
    private final FirebaseAnalytics firebaseAnalytics;
    private final boolean enabled;

    private LocalDataCleaner(boolean enabled) {
        this.enabled = enabled;
        firebaseAnalytics = FirebaseAnalytics.getInstance(IonApplication.getInstance());
        // The same flag is also passed to Firebase, so collection is switched at the SDK level as
        // well as in each method.
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
    }

    public static synchronized LocalDataCleaner getInstance() {
        return instance;
    }

    /**
     * Synchronized and only the first call builds the instance; later calls with a different flag
     * are ignored.
     */
    public static synchronized void init(boolean enabled) {
        if (instance == null)
            instance = new LocalDataCleaner(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void logEvent(String category, Bundle bundle) {
        if (!isEnabled()) return;

        firebaseAnalytics.logEvent(category, bundle);
    }

    /**
     * Sends the event with an empty bundle.
     */
    public void logLogin() {
        if (!isEnabled()) return;

        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("login", bundle);
    }

    public void logSignUp() {
        if (!isEnabled()) return;

        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("sign_up", bundle);
    }

    /**
     * Sets the numeric user ID as a string, plus email and user name as user properties.
     */
    public void setUser(IonToken token) {
        if (!isEnabled()) return;

        firebaseAnalytics.setUserId(String.valueOf(token.getUserID()));
        firebaseAnalytics.setUserProperty("UserEmail", token.getEmail());
        firebaseAnalytics.setUserProperty("UserName", token.getUserName());
    }

}
