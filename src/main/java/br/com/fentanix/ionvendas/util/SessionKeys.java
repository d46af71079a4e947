/*
 * Derives the session key as TokenManager's database name for the current customer, user and
 * company. The other methods are small predicates that combine a key's presence with a task status
 * or a boolean flag.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.services.synchronization.TaskEvent;

public final class SessionKeys {
    public static String buildSessionKey() {
        final TokenManager tokenManager = TokenManager.getInstance();
        // Needs a logged-in current user and a current company; the key's format is whatever
        // buildDatabaseName produces.
        return tokenManager.buildDatabaseName(
                SessionManager.getInstance().getCurrentUser().getCustomerID(),
                SessionManager.getInstance().getCurrentUser().getUserID(),
                tokenManager.getCurrentCompany().getCompanyID()
        );
    }
    /**
     * POST_EXECUTE, ERROR and CANCELED count as final; a null key or null status is never final.
     */
    public static boolean isFinalStatus(String sessionKey, TaskEvent statusEvent) {
        if (sessionKey == null || statusEvent == null) {
            return false;
        }
        switch (statusEvent) {
            case POST_EXECUTE:
            case ERROR:
            case CANCELED:
                return true;
            default:
                return false;
        }
    }
    /**
     * True only when a key exists and the flag is false; isAbsentNotFlagged is the same test with
     * the key missing.
     */
    public static boolean isPresentNotFlagged(String sessionKey, boolean flag) {
        return sessionKey != null && !flag;
    }
    public static boolean isAbsentNotFlagged(String sessionKey, boolean flag) {
        return sessionKey == null && !flag;
    }
}
