/*
 * Picks readable text for an exception: empty for null, the cause's toString when its own message
 * is null or empty and a cause exists, else the message.
 */
package br.com.fentanix.ionvendas.exception;

public class ExceptionUtil {

    public static String getMessage(Exception ex) {
        if (ex == null) {
            return "";
        } else if ((ex.getMessage() == null || ex.getMessage().isEmpty()) && ex.getCause() != null) {
            return ex.getCause().toString();
        } else {
            return ex.getMessage();
        }
    }
}
