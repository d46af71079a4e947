/*
 * Detects HTTP 401 failures carried by either of two exception types and opens the login screen
 * for them. The handle* overloads chain downward, filling in a null message and force=false.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;

import br.com.fentanix.ionvendas.activity.login.LoginApiActivity_;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonHttpException;

public class LoginUtil {

    /**
     * True only for code 401 on one of the two types. Any other exception, and null, yields false
     * because instanceof is false for null.
     */
    public static boolean isUnauthorized(Exception exception) {
        return (exception instanceof IonHttpException && ((IonHttpException) exception).getCode() == 401) ||
                (exception instanceof IonException && ((IonException) exception).getCode() == 401);
    }

    public static void openLogin(Context context, String message, String alternateUrl, boolean force) {
        LoginApiActivity_.intentBuilder(context)
                .withTagCallback(message)
                .withDataCallback(alternateUrl)
                .withAutenticacaoObrigatoriaApi3(force)
                .start();
    }

    public static boolean handleUnauthorized(Context context, Exception exception) {
        return handleUnauthorizedWithMessage(context, exception, null);
    }

    public static boolean handleUnauthorizedWithMessage(Context context, Exception exception, String message) {
        return handleUnauthorizedWithOptions(context, exception, message, false);
    }

    /**
     * The return value tells callers whether the login screen was started, so they know whether
     * they still have to handle the exception. No alternate URL is ever passed from here.
     */
    public static boolean handleUnauthorizedWithOptions(Context context, Exception exception, String message, boolean force) {
        if (isUnauthorized(exception)) {
            openLogin(context, message, null, force);
            return true;
        } else {
            return false;
        }
    }

}
