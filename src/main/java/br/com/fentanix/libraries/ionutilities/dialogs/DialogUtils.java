/*
 * Static helpers that build an ActionDialog from a title, message and positive button text, apply
 * the theme, attach an optional click callback and show it at once. Every entry point funnels into
 * configureAndShow, and all except showFromResources return the shown dialog so the caller can
 * dismiss or update it.
 */
package br.com.fentanix.libraries.ionutilities.dialogs;

import android.content.Context;

import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog.AlertDialogCallback;

public class DialogUtils {

    public static ActionDialog show(Context ctx, Boolean darkTheme, String title, String message, String positiveButtonText) {
        return showWithListener(ctx, darkTheme, title, message, positiveButtonText, null);
    }

    public static ActionDialog showWithListener(Context ctx, Boolean darkTheme, String title, String message, String positiveButtonText, AlertDialogCallback listener) {
        final ActionDialog.ActionDialogBuilder b = new ActionDialog.ActionDialogBuilder(ctx, title, positiveButtonText);
        b.setMessage(message);
        return configureAndShow(b, darkTheme, listener);
    }

    public static ActionDialog showOk(Context ctx, boolean darkTheme, String title, String message) {
        // The primitive flag is boxed to Boolean on the way through show; no listener is attached,
        // so the dialog can be cancelled.
        return show(ctx, darkTheme, title, message, "OK");
    }

    /**
     * The three string resource ids are resolved before anything is built; an unknown id throws
     * Resources.NotFoundException and no dialog appears.
     */
    public static void showFromResources(Context ctx, Boolean darkTheme, int title, int message, int positevButtonText) {
        String t = ctx.getString(title);
        String m = ctx.getString(message);
        String p = ctx.getString(positevButtonText);
        showWithListener(ctx, darkTheme, t, m, p, null);
    }

    // Only dialogs without a listener can be cancelled
    private static ActionDialog configureAndShow(ActionDialog.ActionDialogBuilder b, Boolean darkTheme, AlertDialogCallback listener) {
        b.setDarkTheme(darkTheme);
        ActionDialog d = b.build();
        d.setCallback(listener);
        d.setCancelable(listener == null);
        d.show();
        return d;
    }
}
