/*
 * Base activity for the app's screens. It applies the light or dark theme before creation, swaps a
 * content view with a loading overlay, and keeps one progress dialog whose flags decide how it is
 * shown again after recreation. On each resume it runs the business-hour, working-day, idle-lock,
 * time-clock, clock-check and low-battery prompts. A broadcast receiver registered in onCreate and
 * onResume, and unregistered in onPause and onDestroy, turns permission and GPS events into
 * runtime requests and settings resolutions. Their answers come back through
 * onRequestPermissionsResult and onActivityResult to hooks that subclasses can override.
 */
package br.com.fentanix.ionvendas.activity.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.dialog.AlternatePasswordDialogFragment;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.filechooser.FileChooserUtils;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.location.LocationTracker;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.services.util.NtpTimeChecker;
import br.com.fentanix.ionvendas.settings.ConfigItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.TaskDescriptionHelper;
import br.com.fentanix.ionvendas.util.TrackerInitializer;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.widgets.TypefaceHelper;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import permission.callbacks.PermissionManager;
import com.pixplicity.easyprefs.library.Prefs;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Call order matters. onCreate sets the theme, receivers and launcher. onPostCreate finds the
 * views. Only after that do the loading toggles work, and onResume runs its checks every time the
 * screen returns.
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends BaseActivityRoot {
  /**
   * The android.R.id.content container, looked up in onPostCreate; it is null before that.
   */
  private ViewGroup rootView;
  /**
   * The view with id viewContent, faded out while loading. It stays null when the layout lacks
   * that id, and then setLoadingState throws.
   */
  private ViewGroup contentView;
  /**
   * Receives permission and GPS broadcasts on the application context; it is registered only while
   * the activity is resumed or being created.
   */
  private EventReceiver permissionHandler;

  /**
   * One dialog is reused by every show method and cleared by dismissProgressDialog.
   * progressDialogShown marks the progress variants and progressDialogWithMessage marks the
   * message variant; onPostCreate reads both to show the dialog again.
   */
  private ProgressDialog progressDialog;
  public boolean progressDialogWithMessage;
  public boolean progressDialogShown;

  /**
   * Read in onCreate from the platform short animation time and used for both fades in
   * setLoadingState.
   */
  private int animationDuration;
  /**
   * Message passed to the dialog that onPostCreate shows again; nothing in this class assigns it.
   */
  public String pendingMessage;
  private View loadingView;
  private ProgressWheel progressWheel;
  private TextView loadingMessageView;

  /**
   * Created in onCreate and handed to the password dialog. On forceFinish it resets the pause
   * timestamp and dismisses that dialog.
   */
  private ResultReceiverIon resultReceiver;
  /**
   * Idle-lock password dialog under the tag "mAutenticacaoDialogFragment"; onCreate finds it again
   * after recreation so the receiver stays attached.
   */
  private AlternatePasswordDialogFragment authDialog;
  /**
   * Told about resume and pause only when it is non-null.
   */
  private LifecycleListener lifecycleListener;
  /**
   * Registered in onCreate. The callback field holds only the latest callback given to
   * launchActivityForResult, and every result goes to that one.
   */
  private ActivityResultLauncher<Intent> activityResultLauncher;
  private ActivityResultCallback<ActivityResult> activityResultCallback;

  /**
   * onResume uses this value to seed showHoursResults, so returning false suppresses the
   * low-battery dark-theme prompt.
   */
  protected boolean isThemeSwitchAllowed() {
    return true;
  }

  /**
   * onCreate applies a theme only when this and getDarkThemeRes are both non-zero; returning 0
   * from either one skips ThemeHelper.applyTheme.
   */
  protected int getThemeRes() {
    return R.style.AppTheme;
  }

  protected int getDarkThemeRes() {
    return R.style.AppTheme_Dark;
  }

  /**
   * String resource set on the loading overlay's message view in setupLoadingView.
   */
  public int getLoadingMessageRes() {
    return R.string.aguarde;
  }

  /**
   * Optional observer told after the host's onResume and onPause work.
   */
  public interface LifecycleListener {

    void onHostResumed(BaseActivity activity);

    void onHostPaused(BaseActivity activity);
  }

  /**
   * Does nothing below API 23. Otherwise it ORs the light-status-bar flag into the existing flags,
   * so other flags are kept, and paints the bar white so dark icons stay readable.
   */
  public static void setLightStatusBar(View decor, Activity activity) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }

    decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    activity.getWindow().setStatusBarColor(Color.WHITE);
  }

  /**
   * Runs only when a viewContent exists. It reuses a viewLoading already in the layout or inflates
   * view_loading and appends it to the root. It then tints the wheel with colorAccent, sets the
   * message, and starts the overlay hidden.
   */
  @SuppressLint("InflateParams")
  private void setupLoadingView(ViewGroup rootLayout) {
    if (contentView == null) {
      contentView = rootLayout.findViewById(R.id.viewContent);
    }
    if (contentView != null) {
      loadingView = rootLayout.findViewById(R.id.viewLoading);
      if (loadingView == null) {
        // With a null parent the view is not attached, so the next line adds it to the root
        // explicitly.
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        rootLayout.addView(loadingView);
      }

      progressWheel = loadingView.findViewById(R.id.progressBar);
      if (progressWheel != null) {
        progressWheel.setBarColor(ThemeHelper.getThemeColor(this, R.attr.colorAccent));
      }

      loadingMessageView = loadingView.findViewById(R.id.textViewMessage);
      if (loadingMessageView != null) {
        loadingMessageView.setText(getLoadingMessageRes());
      }

      loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * Same as setLoadingState with hideContentOnFadeOut false.
   */
  public void setLoading(boolean loading) {
    setLoadingState(loading, false);
  }

  /**
   * When a fragment is already registered under tag, that one is returned and the instance passed
   * in is dropped. commitAllowingStateLoss lets the commit run even after state was saved, but
   * such a transaction may then be lost on restore.
   */
  public Fragment addFragmentIfAbsent(int containerViewId, Fragment fragment, String tag) {
    Fragment fragmentRecuperado = findFragmentByTag(tag);

    if (fragmentRecuperado == null) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(containerViewId, fragment, tag);
      fragmentTransaction.commitAllowingStateLoss();
    } else {
      fragment = fragmentRecuperado;
    }

    return fragment;
  }


  /**
   * Routed through UiDialogs.logInfo only, without LogManager.
   */
  public void logDebug(String action) {
    UiDialogs.logInfo(action);
  }

  public void logError(Throwable throwable, String action) {
    UiDialogs.logError(throwable, action);
  }

  /**
   * Writes to three sinks: LogManager, Logger and UiDialogs. tag comes from BaseActivityRoot.
   */
  public void logInfo(String msg) {
    LogManager.info(tag, msg);
    Logger.debug(tag, msg);
    UiDialogs.logDebug(msg);
  }

  public void logWarn(String msg) {
    LogManager.warn(tag, msg);
    UiDialogs.logWarning(msg);
  }

  public void logWarnWithThrowable(Throwable t, String msg) {
    LogManager.warn(tag, msg);
    UiDialogs.logException(t, msg);
  }


  public void showErrorSnackbarRes(int stringRes) {
    showErrorSnackbar(getString(stringRes));
  }

  /**
   * Writes the message into the action bar subtitle, tinted with the error color, instead of a
   * snackbar. It does nothing without an action bar, and the text stays until something replaces
   * the subtitle.
   */
  public void showErrorSnackbar(String msg) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setSubtitle(TypefaceHelper.colorize(
          this,
          msg,
          TypefaceHelper.getErrorColor(this)
      ));
    }
  }

  public void showSuccessSnackbarRes(int stringRes) {
    showSuccessSnackbar(getString(stringRes));
  }

  /**
   * Replaces the action bar title with the message in the success color. It does nothing when
   * there is no action bar.
   */
  public void showSuccessSnackbar(String msg) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(TypefaceHelper.colorize(
          this,
          msg,
          TypefaceHelper.getSuccessColor(this)
      ));
    }
  }

  /**
   * Picks which view fades in and which fades out. With loading true, the overlay becomes visible
   * at full alpha and the content is hidden at once. With loading false, the content fades from 0
   * to 1 over animationDuration while the overlay fades to 0 and is then removed from layout.
   */
  public void setLoadingState(boolean loading, final boolean hideContentOnFadeOut) {
    Logger.info(tag, "setLoading = " + loading);
    final View viewFadeOut = loading ? contentView : loadingView;
    final View viewFadeIn = loading ? loadingView : contentView;

    // Both views exist only after onPostCreate has run setupLoadingView with a viewContent
    // present.
    if (viewFadeOut == null || viewFadeIn == null) {
      throw new IonRuntimeException("setLoading não funciona, pois viewContent ou viewLoading está nulo! Verifique se a View principal do Fragment possui ID igual a viewContent. Lembre-se também que a chamada NÃO deve ser usada dentro de @AfterViews em Activities, pois onPostCreate é chamado depois.");
    }

    viewFadeIn.setVisibility(View.VISIBLE);

    // Showing the overlay is instant and showing the content is animated; the two cases are told
    // apart by comparing view ids.
    if (viewFadeIn.getId() == loadingView.getId()) {
      viewFadeIn.setAlpha(1);
      viewFadeOut.setVisibility(View.GONE);
    } else {
      // Alpha starts at 0 so the fade always begins from invisible, even when the view was still
      // partly visible.
      viewFadeIn.setAlpha(0);
      viewFadeIn.animate().alpha(1).setDuration(animationDuration)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              viewFadeIn.setVisibility(View.VISIBLE);
              viewFadeIn.setAlpha(1);
            }
          });
      viewFadeOut.animate().alpha(0).setDuration(animationDuration)
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              viewFadeOut.setVisibility(View.GONE);
              viewFadeOut.setVisibility(hideContentOnFadeOut && viewFadeOut == contentView ? View.INVISIBLE : View.GONE);
            }
          });
    }
  }

  public void onLoadingChanged(boolean loading) {
  }

  /**
   * Uses the same value of 8 that elevationView uses.
   */
  public void resetToolbarElevation() {
    setToolbarElevation(8);
  }

  /**
   * Does nothing below API 21 or without an action bar.
   */
  public void setToolbarElevation(float dp) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (getSupportActionBar() != null) {
        getSupportActionBar().setElevation(dp);
      }
    }
  }

  /**
   * showProgressDialog, or another show method, must run first; otherwise this throws instead of
   * creating a dialog.
   */
  public void setProgressDialogValue(int value) {
    if (progressDialog != null) {
      UiDialogs.setProgressValue(progressDialog, value);
    } else {
      throw new IonRuntimeException("O progress dialog está nulo. Garanta que showProgressDialog() foi chamado anteriormente.");
    }
  }

  public void setViewElevation(View view, float dp) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      view.setElevation(dp);
    }
  }

  /**
   * Hands progressDialog to UiDialogs without a null check, unlike setProgressDialogValue.
   */
  public void setProgressDialogMax(int value) {
    UiDialogs.setProgressMax(progressDialog, value);
  }

  /**
   * Reconnects a receiver to a dialog fragment found by tag, for example after recreation. It
   * returns null when no fragment has that tag. The cast is unchecked, so a fragment of another
   * type fails only where the caller uses it as D.
   */
  protected <D extends BaseDialogFragment> D attachResultReceiver(String key, ResultReceiverIon receiverIon) {
    D dialogFragment = (D) getSupportFragmentManager().findFragmentByTag(key);
    if (dialogFragment != null && receiverIon != null) {
      dialogFragment.setResultReceiver(receiverIon);
    }

    return dialogFragment;
  }

  protected void showAlertRes(int tituloRes, int messageRes) {
    showAlertDialog(getString(tituloRes), getString(messageRes));
  }

  public Fragment findFragmentByTag(String key) {
    return getSupportFragmentManager().findFragmentByTag(key);
  }

  /**
   * The message is parsed as HTML, so tags render and a literal angle bracket must be escaped. The
   * single OK button has no listener and only closes the dialog.
   */
  protected void showAlertDialog(String titulo, String mensagem) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle(titulo);
    alertDialog.setMessage(Html.fromHtml(mensagem));
    alertDialog.setPositiveButton(R.string.ok, null);
    alertDialog.show();
  }

  /**
   * Syncs and stamps the last check only when the vacation date is in the future. Any exception is
   * logged and swallowed so onResume keeps going.
   */
  protected void processVacations() {
    try {
      if (FeriasManagerSingleton.getInstance().isFeriasDateInFuture()) {
        FeriasManagerSingleton.getInstance().syncFerias();
        FeriasManagerSingleton.getInstance().saveLastCheck();
      }
    } catch (Exception ex) {
      LogManager.error(tag, "Erro ao processar ferias", ex);
    }
  }

  /**
   * Marks the dialog as the message variant. progressDialogWithMessage is true only if UiDialogs
   * reports the dialog as showing, so a failed show leaves nothing for onPostCreate to show again.
   */
  public void showProgressDialog(String message) {
    progressDialog = UiDialogs.showOrUpdateProgress(progressDialog, message, this);

    progressDialogShown = false;
    progressDialogWithMessage = UiDialogs.isDialogShowing(progressDialog);
  }

  /**
   * The field is nulled so the next show builds a fresh dialog. Calling this again does nothing
   * because of the null check.
   */
  public void dismissProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
      progressDialogShown = false;
      progressDialogWithMessage = false;

      logDebug("dismissProgressDialog()");
    }
  }
  public <T> T getGlobalValue(ConfigItem<T> settingsItem) {
    return GlobalConfig.getInstance().getValue(settingsItem);
  }

  /**
   * Marks the dialog as the progress variant, which onPostCreate shows again with
   * showProgressDialogSimple.
   */
  public void showProgressDialogWithMax(String message, int value, int max) {
    progressDialog = UiDialogs.showOrUpdateProgressWithMax(progressDialog, message, value, max, this);

    progressDialogShown = UiDialogs.isDialogShowing(progressDialog);
    progressDialogWithMessage = false;
  }

  public void showLoading() {
    showLoadingMessage(null);
  }

  public ViewGroup getRootView() {
    return rootView;
  }

  public void showLoadingRes(int res) {
    showLoadingMessage(getString(res));
  }

  /**
   * Falls back to the root container when the layout has no viewContent.
   */
  public ViewGroup getContentContainer() {
    return contentView != null ? contentView : rootView;
  }

  public void showLoadingMessage(String message) {
    showLoadingMessageCancelable(message, false);
  }

  /**
   * Shared by showLoading, showLoadingRes and showLoadingMessage, which pass a null message or
   * false for cancelable.
   */
  public void showLoadingMessageCancelable(String message, boolean cancelable) {
    progressDialog = UiDialogs.showOrUpdateProgress(progressDialog, message, cancelable, this);

    progressDialogShown = false;
    progressDialogWithMessage = UiDialogs.isDialogShowing(progressDialog);
  }

  public void showLoadingCancelable(boolean cancelable) {
    showLoadingMessageCancelable(null, cancelable);
  }

  /**
   * Sets the progress flag rather than the message flag, so isProgressDialogShowing reports it.
   */
  public void showProgressDialogSimple(String message) {
    progressDialog = UiDialogs.showProgressableDialog(progressDialog, message, this);

    progressDialogShown = UiDialogs.isDialogShowing(progressDialog);
    progressDialogWithMessage = false;
  }

  public <T> T getUiValue(ConfigItem<T> settingsItem) {

    return UiConfig.getInstance().getValue(settingsItem);

  }
  /**
   * checkWorkingDay is inside the same try. An exception from either call leads to
   * showHoursResult(null), which skips the closing dialog and goes to the idle-lock check.
   */
  protected void checkBusinessHours() {
    try {
      BusinessHours.HoursResult hoursResultTmp = BusinessHours.checkAllHours();

      this.showHoursResult(hoursResultTmp);

      checkWorkingDay();
    } catch (Exception exUtil) {
      this.showHoursResult(null);
    }

  }

  public View getContentView() {
    return contentView;
  }

  /**
   * When non-business days are not allowed, it shows a dialog that cannot be cancelled and whose
   * OK finishes the activity and ends the process. If the activity is already destroyed, no dialog
   * can be attached, so it exits at once.
   */
  protected void checkWorkingDay() {
    if (!BusinessHours.isNonBusinessDayAllowed()) {
      if (!this.isActivityDestroyed()) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Aviso!");
        builder.setMessage(R.string.msg_err_dia_nao_util_geral_e_localidade);

        DialogInterface.OnClickListener listener = (dialog, which) -> {
          this.finish();

          System.exit(0);
        };
        builder.setPositiveButton("Ok", listener);
        builder.setCancelable(false);

        builder.show();
      } else {
        this.finish();

        System.exit(0);
      }

    }

    // Resets the pause timestamp in every case, after showHoursResult has already measured the
    // idle time against it.
    AppPreferences.setPauseApplicationNow(this);
  }

  public View getLoadingView() {
    return loadingView;
  }

  /**
   * A result with code 0 closes the app through a dialog, or directly when destroyed. Any other
   * code, or null, goes on to the idle-lock check.
   */
  protected void showHoursResult(BusinessHours.HoursResult hoursResult) {

    if (hoursResult != null && hoursResult.getCode() == 0) {
      if (!this.isActivityDestroyed()) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Horário Comercial");
        builder.setMessage(hoursResult.getMessage());
        builder.setCancelable(false);

        DialogInterface.OnClickListener listener = (dialog, which) -> {
          this.finish();

          System.exit(0);
        };

        builder.setPositiveButton(R.string.ok, listener);

        builder.show();
      } else {
        this.finish();

        System.exit(0);
      }
    } else {
      // A timeout of zero or less turns the lock off. The authDialog check keeps a second
      // dialog from stacking while one is open. For example, with a 10 minute timeout a 12 minute
      // pause prompts with "12", but exactly 10 minutes does not, because the test is strictly
      // greater.
      int passwordMinutes = AppPreferences.getLoginPauseApplicationMinutes(this);
      if (passwordMinutes > 0) {
        if (this.authDialog == null || !this.authDialog.isAdded()) {
          // Joda-Time local clock, compared with the stored pause time written by onPause and the
          // reset calls.
          LocalDateTime agora = LocalDateTime.now();

          // time elapsed since the application was last paused
          org.joda.time.Minutes interval = org.joda.time.Minutes.minutesBetween(AppPreferences.getPauseApplication(this), agora);

          int minutes = interval.getMinutes();

          if (minutes > passwordMinutes) {
            final String message = this.getString(R.string.sistema_inoperante_por_x_minutos, "" + minutes) +
                "  " + this.getString(R.string.informe_senha_continuar_utilizando);

            // The shared resultReceiver answers forceFinish by resetting the pause time and
            // dismissing this dialog.
            authDialog = AlternatePasswordDialogFragment.newInstance(message, true, resultReceiver);
            // onCreate and the receiver look the dialog up by this same tag.
            authDialog.show(this.getSupportFragmentManager(), "mAutenticacaoDialogFragment");
          }
        }
      }
    }

    // Restarts the idle measurement from now, so each resume measures only the pause that came
    // just before it.
    AppPreferences.setPauseApplicationNow(this);
  }

  /**
   * Posts to the main handler so it can be called from background threads. The progress dialog is
   * dismissed first; aborted-alert exceptions get a short toast and any other exception gets the
   * error dialog.
   */
  protected void handleError(final Exception ex) {
    IonApplication.getInstance().getMainHandler().post(() -> {
      this.dismissProgressDialog();

      if (ex instanceof IonAlertsAbortedException || ex instanceof IonAlertsAbortedRuntimeException) {
        Toast.makeText(BaseActivity.this, R.string.operacao_cancelada_title, Toast.LENGTH_SHORT).show();
      } else {
        ErrorDialog.showException(BaseActivity.this, ex);
      }
    });
  }


  public void elevationView(View prioViewSpace) {
    setViewElevation(prioViewSpace, 8);
  }

  /**
   * Both the variant flag and the live showing state must hold.
   */
  public boolean isProgressDialogWithMessageShowing() {
    return this.progressDialogWithMessage && UiDialogs.isDialogShowing(progressDialog);
  }

  public boolean isProgressDialogShowing() {
    return this.progressDialogShown && UiDialogs.isDialogShowing(progressDialog);
  }

  /**
   * False once the activity is finishing or destroyed.
   */
  public boolean isActivityAlive() {
    return !isDestroyed() && !isFinishing();
  }

  /**
   * Requests with codes other than the three handled here go to super.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // single file picker
    if (requestCode == 32765) {
      Uri[] uris = FileChooserUtils.getSelectedUris(requestCode, resultCode, data, 32765);
      // Exactly one Uri counts as a selection; none, more than one, or null calls
      // onImagePickCancelled.
      if (uris != null && uris.length == 1) {
        onSingleImageSelected(androidx.documentfile.provider.DocumentFile.fromSingleUri(this, uris[0]));
      } else {
        onImagePickCancelled();
      }
    // multiple file picker
    } else if (requestCode == 32764) {
      Uri[] uris = FileChooserUtils.getSelectedUris(requestCode, resultCode, data, 32764);
      // Only a null array counts as cancelled; an empty array still reaches
      // onMultipleImagesSelected with zero files.
      if (uris != null) {
        androidx.documentfile.provider.DocumentFile files[] = new androidx.documentfile.provider.DocumentFile[uris.length];
        for (int i = 0; i < uris.length; i++) {
         files[i] = androidx.documentfile.provider.DocumentFile.fromSingleUri(this, uris[i]);
        }

        onMultipleImagesSelected(files);
      } else {
        onImagesCancelled();
      }
    // GPS settings resolution
    } else if (requestCode == 32766) {
      // 32766 is the code passed for GPS resolutions in onCreate. Cancelling shows an explanation,
      // and other result codes are ignored.
      switch (resultCode) {
        case Activity.RESULT_OK:
          LogManager.info("LocationManagerV2", "Usuário aceitou as alterações de precisao de GPS sugeridas");
          break;
        case Activity.RESULT_CANCELED:
          LogManager.warn("LocationManagerV2", "Usuário escolheu nao realizar as alteracoes de GPS que foram sugeridas.");
          DialogUtils.showOk(this, ThemeHelper.isDarkTheme(), this.getString(R.string.precisao_gps),
              this.getString(R.string.precisao_gps_message));
          break;
        default:
          break;
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Empty hooks for the picker results; subclasses override the ones they need.
   */
  protected void onImagePickCancelled() {

  }

  protected void onSingleImageSelected(androidx.documentfile.provider.DocumentFile file) {

  }

  protected void onImagesCancelled() {

  }

  protected void onMultipleImagesSelected(androidx.documentfile.provider.DocumentFile[] files) {

  }

  /**
   * Back and the toolbar home button both go to navigateBack.
   */
  @Override
  public void onBackPressed() {
    navigateBack();
  }

  /**
   * The theme is applied before super.onCreate so the window is built with it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (getThemeRes() != 0 && getDarkThemeRes() != 0) {
      ThemeHelper.applyTheme(this, getThemeRes(), getDarkThemeRes());
    }

    super.onCreate(savedInstanceState);

    animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);


    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setHomeButtonEnabled(true);
    }

    // Only forceFinish is acted on; other results are ignored here.
    this.resultReceiver = new ResultReceiverIon((receiverIon, resultCode, resultData, forceFinish) -> {
      if (forceFinish) {
        AppPreferences.setPauseApplicationNow(IonApplication.getInstance());

        dismissDialogFragment("mAutenticacaoDialogFragment");
      }
    });


    // After recreation the password dialog survives in the fragment manager but would lose its
    // receiver, so the receiver is attached again.
    this.authDialog = (AlternatePasswordDialogFragment) this.getSupportFragmentManager().findFragmentByTag("mAutenticacaoDialogFragment");
    if (this.authDialog != null) {
      this.authDialog.setResultReceiver(this.resultReceiver);
    }

    permissionHandler = BroadcastManager.newReceiver();
    permissionHandler.addAction("ANDROID_PERMISSION_DENIED");
    permissionHandler.addAction("ANDROID_PERMISSION_GRANTED");
    permissionHandler.addAction("ANDROID_PERMISSION_REQUEST_FOR_RESULT");
    permissionHandler.addAction("ANDROID_GPS_HIGH_ACCURACY_FOR_RESULT");
    permissionHandler.addAction("ANDROID_GPS_START_RESOLUTION_FOR_RESULT");
    permissionHandler.setCallback((context, event) -> {
      switch (event.getAction()) {
        // Opens the system resolution dialog for the LocationSettingsResult sent in the event; its
        // answer reaches onActivityResult under 32766.
        case "ANDROID_GPS_START_RESOLUTION_FOR_RESULT":
          Object response = event.getExtra("result");
          if (response instanceof LocationSettingsResult) {
            LocationSettingsResult locationSettingsResult = (LocationSettingsResult) response;


            Status status = locationSettingsResult.getStatus();
            try {
              status.startResolutionForResult(this, 32766);
            } catch (IntentSender.SendIntentException e) {
              ErrorLogger.logException(e);
            }
          }
          break;

        case "ANDROID_GPS_HIGH_ACCURACY_FOR_RESULT":
          // Runs only when high-precision validation is configured. IONV_ROTAS_2 chooses between
          // LocationManager2 and LocationTracker.
          if (getGlobalValue(GlobalConfig.ION_GPS_VALIDAR_ALTA_PRECISAO)) {
            if (getGlobalValue(GlobalConfig.IONV_ROTAS_2)) {
              LocationManager2.getInstance().validateGpsPrecision(this, 32766);
            } else {
              LocationTracker.getInstance().validateGpsAccuracy(this, 32766);
            }
          }
          break;
        case "ANDROID_PERMISSION_REQUEST_FOR_RESULT":
          // Skipped while another request is pending. A single "permission" extra takes the
          // single-permission call, and otherwise the "permissions" array is used; messageDenied
          // defaults to -1, which onRequestPermissionsResult treats as no message.
          if (!PermissionManager.getInstance(IonApplication.getInstance()).isPendingRequest()) {
            String permission = event.getExtraOrDefault("permission", null);
            if (permission == null) {
              PermissionManager.getInstance(IonApplication.getInstance()).requestPermissions(this, (String[]) event.getExtra("permissions"),
                  32767,
                  event.getExtraOrDefault("messageDenied", -1).intValue()
              );
            } else {
              PermissionManager.getInstance(IonApplication.getInstance()).requestPermission(this, permission, 32767,
                  event.getExtraOrDefault("messageDenied", -1).intValue());
            }
          }
          break;

      }
    });
    // Registered here and again in onResume; both places check isRegistered or run once per
    // creation.
    permissionHandler.register(IonApplication.getInstance());

    // registerForActivityResult must run before the activity is started, so it is done in
    // onCreate; the result is forwarded to the latest stored callback.
    activityResultLauncher = this.registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
          if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(result);
          }
        });

    TaskDescriptionHelper.applyTaskDescription(this);
  }

  /**
   * The dialog is dismissed before super.onDestroy so its window is not left attached to a dead
   * activity.
   */
  @Override
  protected void onDestroy() {
    this.dismissProgressDialog();

    super.onDestroy();

    if (this.permissionHandler.isRegistered()) {
      this.permissionHandler.unregister(IonApplication.getInstance());
    }

    if (this.activityResultLauncher != null) {
      this.activityResultLauncher.unregister();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns true for home whether or not a subclass handled it, so super never sees that item.
    if (item.getItemId() == android.R.id.home) {
      if (!isHomeHandled()) {
        navigateBack();
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Subclasses return true to take over the home button themselves.
   */
  public boolean isHomeHandled() {
    return false;
  }

  /**
   * Records the pause time that showHoursResult later measures against, and stops broadcast
   * handling while the activity is not visible.
   */
  @Override
  protected void onPause() {
    super.onPause();

    AppPreferences.setPauseApplicationNow(this);

    if (this.permissionHandler.isRegistered()) {
      this.permissionHandler.unregister(IonApplication.getInstance());
    }

    if (this.lifecycleListener != null) {
      this.lifecycleListener.onHostPaused(this);
    }
  }

  /**
   * Views are looked up here, after subclasses have set their content in onCreate. The progress
   * variant wins when both flags are set.
   */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

    setupLoadingView(rootView);

    if (this.progressDialogShown) {
      this.showProgressDialogSimple(this.pendingMessage);
    } else if (this.progressDialogWithMessage) {
      this.showLoadingMessage(this.pendingMessage);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only results for PermissionManager's request code are handled. Each grant result is paired
    // by index with its permission; for example, GRANTED and DENIED for CAMERA and LOCATION give
    // one permission in each list.
    if (requestCode == PermissionManager.getInstance(IonApplication.getInstance()).getRequestCode()) {
      List<String> permissionsGranted = new ArrayList<>();
      List<String> permissionsDenied = new ArrayList<>();

      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          permissionsGranted.add(permissions[i]);
        } else {
          permissionsDenied.add(permissions[i]);
        }
      }

      // Granted permissions are reported before denied ones, and an empty list skips its callback.
      if (!permissionsGranted.isEmpty()) {
        String permissionsGrantedJ[] = new String[permissionsGranted.size()];
        permissionsGranted.toArray(permissionsGrantedJ);

        onPermissionsGranted(permissionsGrantedJ);
      }

      if (!permissionsDenied.isEmpty()) {
        String permissionsDeniedJ[] = new String[permissionsDenied.size()];
        permissionsDenied.toArray(permissionsDeniedJ);

        onPermissionsDenied(permissionsDeniedJ);

        // A denied-message code of -1 means no explanation dialog is shown.
        if (PermissionManager.getInstance(IonApplication.getInstance()).getDeniedMessageCode() != -1) {
          DialogUtils.showOk(
              this,
              ThemeHelper.isDarkTheme(),
              getString(R.string.permissao_acesso),
              getString(PermissionManager.getInstance(IonApplication.getInstance()).getDeniedMessageCode()));
        }
      }
    }
  }

  /**
   * Both hooks forward to PermissionManager's shared callbacks with a null first argument.
   */
  protected void onPermissionsGranted(String permissions[]) {
    PermissionManager.getInstance(IonApplication.getInstance()).getCallbacks().onPermissionGranted(null, permissions);
  }

  protected void onPermissionsDenied(String permissions[]) {
    PermissionManager.getInstance(IonApplication.getInstance()).getCallbacks().onPermissionDenied(null, permissions);
  }

  /**
   * Runs its checks in order: vacation sync, tracker, receiver, listener, business hours, time
   * clock or clock check, battery prompt, then the theme match.
   */
  @Override
  protected void onResume() {
    super.onResume();

    final boolean dbImported = AppPreferences.isDataBaseImportedTests(this);
    // Vacation sync is skipped when the test database has been imported.
    if (!dbImported) {
      this.processVacations();
    }

    if (Prefs.getBoolean("newConfigurationSystemUsed", false)) {
      TrackerInitializer.initTracker();
    }

    if (!this.permissionHandler.isRegistered()) {
      this.permissionHandler.register(IonApplication.getInstance());
    }

    if (this.lifecycleListener != null) {
      this.lifecycleListener.onHostResumed(this);
    }

    // Starts from isThemeSwitchAllowed and is cleared when the time-clock dialog is shown, so the
    // battery prompt is not stacked on top of it.
    boolean showHoursResults = isThemeSwitchAllowed();
    // Business-hour, working-day and idle-lock checks run only when a current database exists.
    if (TokenManager.getInstance().hasCurrentDatabase()) {
      this.checkBusinessHours();
    }

    // Time clock on but not clocked in: OK only finishes this activity, unlike the business-hour
    // dialogs, which also end the process.
    if (JourneyManager.getInstance().isTimeClockEnabled() && !JourneyManager.getInstance().isWorking()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);

      builder.setTitle("Controle de Ponto Eletrônico");
      builder.setMessage("O recurso de controle de ponto eletrônico foi ativado e você precisa registrar o ponto de entrada para usar o sistema. O sistema será fechado e você deve fazer login novamente.");
      builder.setCancelable(false);

      DialogInterface.OnClickListener listener = (dialog, which) -> {
        this.finish();
      };
      builder.setPositiveButton("Ok", listener);

      builder.show();

      showHoursResults = false;
    } else if (getGlobalValue(GlobalConfig.IONV_HABILITAR_PONTO_ELETRONICO) || getGlobalValue(GlobalConfig.IONV_BLOQUEAR_SISTEMA_ATE_VALIDAR_DATA_HORA)) {
      // The callback shows "Verificando..." while the check runs and dismisses the dialog when it
      // ends.
      NtpTimeChecker.showDateWarning(this, show -> {
        if (show) {
          this.showLoadingMessage("Verificando...");
        } else {
          this.dismissProgressDialog();
        }
      });
    }

    // Needs every condition at once: theme setting 0, prompts allowed, battery below 15 (14
    // qualifies, 15 does not), the battery alert off, the light theme, and the preference still
    // true.
    if (getGlobalValue(GlobalConfig.IONV_TEMA_SISTEMA) == 0 &&
        showHoursResults &&
        IonApplication.getInstance().getBatteryLevel() < 15 &&
        !IonApplication.getInstance().isBatteryAlertOn() &&
        !ThemeHelper.isDarkTheme() && Prefs.getBoolean("battery_alert_theme", true)) {

      // Cleared before the dialog is shown, so the prompt appears at most once unless the
      // preference is set to true again.
      Prefs.putBoolean("battery_alert_theme", false);

      AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
      builder.setTitle("Mudar para o tema escuro?");
      builder.setMessage("A bateria do seu aparelho está fraca. Mudar para o tema escuro pode prolongar sua duração.");

      builder.setPositiveButton(R.string.title_tema_escuro, (dialog, which) -> {
        ThemeHelper.changeTheme(BaseActivity.this, ThemeHelper.ThemeMode.DARK);
      });

      builder.setNegativeButton(R.string.cancelar, null);

      builder.show();
    }

    // re-apply the theme when the activity's theme does not match the current mode
    boolean dontShowRestartDialog = ThemeHelper.getThemeBoolean(this, R.attr.darkTheme);
    // Either mismatch, a light-theme activity in dark mode or a dark-theme activity in light mode,
    // calls ThemeHelper.setDarkTheme; a matching theme does nothing.
    if (!dontShowRestartDialog && ThemeHelper.isDarkTheme()) {
      ThemeHelper.setDarkTheme(this);
    } else if (dontShowRestartDialog && !ThemeHelper.isDarkTheme()) {
      ThemeHelper.setDarkTheme(this);
    }

  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  /**
   * The callback is stored before launching, so the launcher's result handler always finds it.
   */
  public void launchActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> activityResultCallback) {
    this.activityResultCallback = activityResultCallback;
    this.activityResultLauncher.launch(intent);
  }
}
