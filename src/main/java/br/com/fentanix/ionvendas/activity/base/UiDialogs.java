package br.com.fentanix.ionvendas.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Html;

import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Progress dialogs of the screens and the breadcrumbs that the screens leave in the crash reports.
 */
public final class UiDialogs {

  private UiDialogs() {
  }

  public static void logDebug(String message) {
    log("D", message);
  }

  public static void logInfo(String message) {
    log("I", message);
  }

  public static void logWarning(String message) {
    log("W", message);
  }

  public static void logError(Throwable throwable, String message) {
    log("E", message);
    ErrorLogger.logException(throwable);
  }

  public static void logException(Throwable throwable, String message) {
    log("W", message);
    ErrorLogger.logException(throwable);
  }

  private static void log(String level, String message) {
    if (ErrorLogger.isEnabled()) {
      FirebaseCrashlytics.getInstance().log(level + "/" + message);
    }
  }

  public static boolean isDialogShowing(Dialog dialog) {
    return dialog != null && dialog.isShowing();
  }

  /**
   * Indeterminate dialog with a message that the user cannot dismiss; an open one only gets the new
   * message.
   */
  public static ProgressDialog showOrUpdateProgress(ProgressDialog dialog, String message, Activity activity) {
    return showOrUpdateProgress(dialog, message, false, activity);
  }

  public static ProgressDialog showOrUpdateProgress(ProgressDialog dialog, String message, boolean cancelable, Activity activity) {
    if (!isDialogShowing(dialog) || !dialog.isIndeterminate()) {
      dismiss(dialog);
      dialog = new ProgressDialog(activity);
      dialog.setIndeterminate(true);
    }
    if (message != null) {
      dialog.setMessage(Html.fromHtml(message));
    }
    dialog.setCancelable(cancelable);
    if (!dialog.isShowing() && !activity.isFinishing()) {
      dialog.show();
    }
    return dialog;
  }

  /**
   * Dialog with a horizontal bar, for work whose progress the screen reports.
   */
  public static ProgressDialog showProgressableDialog(ProgressDialog dialog, String message, Activity activity) {
    if (!isDialogShowing(dialog) || dialog.isIndeterminate()) {
      dismiss(dialog);
      dialog = new ProgressDialog(activity);
      dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      dialog.setIndeterminate(false);
      dialog.setCancelable(false);
    }
    if (message != null) {
      dialog.setMessage(Html.fromHtml(message));
    }
    if (!dialog.isShowing() && !activity.isFinishing()) {
      dialog.show();
    }
    return dialog;
  }

  public static ProgressDialog showOrUpdateProgressWithMax(ProgressDialog dialog, String message, int value, int max, Activity activity) {
    dialog = showProgressableDialog(dialog, message, activity);
    dialog.setMax(max);
    dialog.setProgress(value);
    return dialog;
  }

  public static void setProgressMax(ProgressDialog dialog, int max) {
    dialog.setMax(max);
  }

  public static void setProgressValue(ProgressDialog dialog, int value) {
    dialog.setProgress(value);
  }

  private static void dismiss(Dialog dialog) {
    if (isDialogShowing(dialog)) {
      dialog.dismiss();
    }
  }
}
