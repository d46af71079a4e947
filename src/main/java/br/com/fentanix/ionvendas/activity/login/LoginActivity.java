/*
 * Runs the login screen: it fills a company spinner from the stored token, accepts a typed
 * password or a strong biometric, and on success sends the user to the overview screen or to a
 * time-clock entry dialog. setupScreen wires the views, registers a receiver that closes the
 * screen when a company is added, and starts loadCompanies, whose background thread hands the list
 * to bindCompanies on the UI thread. login runs its checks on a new background thread that writes
 * the shared fields, then posts its outcome back through runOnUiThread. setLoginEnabled toggles
 * the login button and the loading overlay and is called from most paths.
 */
package br.com.fentanix.ionvendas.activity.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CompanyAdmissionActivity_;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.activity.inicio.VisaoGeralActivity_;
import br.com.fentanix.ionvendas.bll.AssociationRuleService;
import br.com.fentanix.ionvendas.bll.SessionBll;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.auth.AuthManagerV3;
import br.com.fentanix.ionvendas.ferias.FeriasManagerSingleton;
import br.com.fentanix.ionvendas.journey.JourneyManager;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaBaseException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaCauseException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaIssueException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaMessageException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaSimpleException;
import br.com.fentanix.ionvendas.prontaentrega.exception.ProntaEntregaWrappedException;
import br.com.fentanix.ionvendas.prontaentrega.listener.ProntaEntregaEventListener;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.pedidoia.holder.PedidoIaManagerHolder;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.dialog.ExtendedAlertDialog;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.managers.attendance.AttendanceManager;
import br.com.fentanix.ionvendas.managers.auth.exceptions.IonUnauthorizedException;
import br.com.fentanix.ionvendas.preferences.AppDatSync;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.LicenseChecks;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.services.ia.DownloadRecomendationSystemDataService;
import br.com.fentanix.ionvendas.services.ia.ProjecaoVendaService;
import br.com.fentanix.ionvendas.services.image.CheckImagesConsistencyService;
import br.com.fentanix.ionvendas.services.util.CheckInternalFilesExpirationService;
import br.com.fentanix.ionvendas.services.util.NtpTimeChecker;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.TrackerInitializer;
import br.com.fentanix.ionvendas.util.BiometricSupport;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.UnitFormatter;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.util.log.LocalDataCleaner;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.SpinnerWrapper;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.events.broadcast.BroadcastManager;
import app.events.broadcast.EventReceiver;
import app.events.click.DebouncedClickListener;

import com.pixplicity.easyprefs.library.Prefs;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executor;

import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

/**
 * The view fields below are used without null checks, except warningView, so they must be bound
 * before setupScreen and onResume run.
 */
@SuppressLint("Registered")
public class LoginActivity extends BaseActivityRoot {

  /**
   * Made visible only when reauthRequired is set, so the user can type the password again.
   */
  protected View passwordContainer;
  protected TextViewIon passwordMessage;
  /**
   * Hidden in onResume whenever the biometric prompt is not started, which uncovers the password
   * form.
   */
  protected View loadingView;
  Spinner companySpinner;
  TextViewIon userNameText;
  View warningView;
  ImageViewIon fingerprintIcon;
  TextView fingerprintText;
  IonMaterialEditText passwordField;
  ImageButtonIon loginButton;
  /**
   * Position of the last real company the user picked, or -1 until bindCompanies preselects one.
   * It is used to move the spinner back when the add-company entry is chosen.
   */
  int selectedCompanyIndex = -1;
  /**
   * Replaced as a whole by loadCompanies on a background thread and read by login's thread. It may
   * end with a synthetic entry whose ID is -1, which stands for adding a company.
   */
  ArrayList<IonCompanyEntry> companies = new ArrayList<>();
  View loadingOverlay;
  /**
   * When true, onResume skips the biometric prompt, login forces a fresh server authentication,
   * loadCompanies leaves out the add-company entry, and proceedToHome finishes without opening the
   * home screen.
   */
  boolean reauthRequired;
  /**
   * Blocks back navigation. Together with a failed authentication, it keeps the screen open in
   * proceedToHome.
   */
  boolean sessionExpired;
  String pendingError;
  /**
   * One-shot flag that onResume consumes.
   */
  boolean showBaseRequestNotice;
  /**
   * Set to true by enableBackNavigation during setupScreen; until then a back press does nothing.
   */
  private boolean canGoBack = false;
  /**
   * Registered on the application context rather than on the activity, so onDestroy has to
   * unregister it.
   */
  private EventReceiver companyAddedReceiver;
  private SpinnerWrapper<IonCompanyEntry> companyWrapper;
  /**
   * Written by login's background thread in the reauthentication branch and read on the UI thread.
   * It only matters when reauthRequired is set.
   */
  private boolean authenticated;
  private boolean expiringSoon = false;
  /**
   * Stays null on devices without biometric support; startFingerprint and onPause check for this.
   */
  private BiometricPrompt biometricPrompt;
  /**
   * Debounces taps on the login button so a double tap does not start two login threads.
   */
  private DebouncedClickListener clickGuard;
  String passwordHint;

  /*
   * Event handlers
   * */

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The prompt exists only on supported devices. Its callbacks run on the main executor, so they
    // can change views directly.
    if (BiometricSupport.isBiometricSupported(this)) {
      Executor executor = ContextCompat.getMainExecutor(this);
      biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
          // An error, including the user cancelling, puts back the neutral cyan state, and a tap
          // on the icon reopens the prompt.
          fingerprintIcon.setColorFilter(getResources().getColor(R.color.cyan_200));
          fingerprintText.setTextColor(getResources().getColor(R.color.cyan_200));
          fingerprintText.setText(R.string.entrar_utilizando_sua_impress_o_digital);
        }

        @Override
        public void onAuthenticationFailed() {
          // Called for an unrecognised finger while the prompt stays open, so the red state lasts
          // until the next attempt.
          fingerprintIcon.setColorFilter(getResources().getColor(R.color.red_200));
          fingerprintText.setTextColor(getResources().getColor(R.color.red_200));
          fingerprintText.setText(R.string.auth_fingerprint_failed);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
          recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.LOGIN, AnswerEvent.Action.SITUATION));

          fingerprintIcon.setColorFilter(getResources().getColor(R.color.green_200));
          fingerprintText.setTextColor(getResources().getColor(R.color.green_200));
          fingerprintText.setText(R.string.bem_vindo);

          // The 200 ms delay lets the green welcome state draw before login(true) starts the
          // fingerprint variant of user validation.
          fingerprintIcon.postDelayed(() -> {
            login(true);
          }, 200);
        }
      });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();


    // The biometric path needs all three conditions: not a test environment, a supported sensor,
    // and a valid AuthManagerV3 token.
    boolean hasFingerPrintReader = !IonApplication.getInstance().isTestEnvironment() && BiometricSupport.isBiometricSupported(this) && AuthManagerV3.getInstance().hasValidToken();

    if (!reauthRequired && hasFingerPrintReader) {
      // Abre o gerenciador de impressão digital
      startFingerprint();
    } else {
      // Without the biometric path, the loading view is hidden. The password container and its
      // message appear only when reauthentication is required.
      loadingView.setVisibility(View.GONE);
      if (reauthRequired) {
        passwordContainer.setVisibility(View.VISIBLE);

        if (reauthRequired || !hasFingerPrintReader) {
          passwordMessage.setText("Por favor, entre novamente com sua senha para que possamos seguir com a utilização de alguns recursos.");
        }
      }
    }

    // The flag is cleared before the dialog is shown, so the notice appears once per time the flag
    // is set, not on every resume.
    if (showBaseRequestNotice) {
      showBaseRequestNotice = false;
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Solicitação de Base");
      builder.setMessage("O sistema está enviando a base de dados, pois ela foi solictiada pela Vértice Tecnologia para análise. Você pode continuar usando o sistema normalmente. Se possível, continue conectado a internet até que o envio termine.");
      builder.setPositiveButton("Entendi", null);
      builder.show();
    }

    boolean useTimeClock = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_PONTO_ELETRONICO);
    boolean blockUntilDateConfirm = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_BLOQUEAR_SISTEMA_ATE_VALIDAR_DATA_HORA);
    // When the time clock or date-validation blocking is enabled, NtpTimeChecker checks the device
    // date. Its error flag is passed as the busy argument: true hides the button behind the
    // overlay and disables it, false hands control back.
    if (useTimeClock || blockUntilDateConfirm) {
      NtpTimeChecker.showDateWarning(this, error -> {
        setLoginEnabled(error, true);
      });
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Cancels a pending prompt when the screen leaves the foreground, using the same guards under
    // which the prompt was created.
    if (!IonApplication.getInstance().isTestEnvironment() && BiometricSupport.isBiometricSupported(this) && biometricPrompt != null) {
      biometricPrompt.cancelAuthentication();
    }
  }

  @Override
  public void onBackPressed() {


    // Back finishes the screen only after setupScreen has enabled navigation and while the session
    // has not expired. Otherwise the press is swallowed and the user stays here.
    if (canGoBack && !sessionExpired) {
      finish();
    }
  }

  /*
   * Implementation
   * */

  protected void afterAuthentication() throws Exception {

  }

  void enableBackNavigation() {
    canGoBack = true;
  }

  /**
   * Prepares the screen: it checks the expiration warning, picks the theme, attaches the input
   * listeners, registers the company-added receiver and starts loading companies. It reads
   * passwordField, loginButton and fingerprintIcon, so those views must already be bound.
   */
  protected void setupScreen() {
    overridePendingTransition(0, 0);

    // A threshold of 0 or less turns the expiration warning off.
    int expirationThresholdDays = AppPreferences.getExpirationWarningDays(this);
    if (expirationThresholdDays > 0) {
      org.joda.time.DateTime today = org.joda.time.DateTime.now();
      Minutes daysToExpire = Minutes.minutesBetween(AppPreferences.getExpirationDate(this), today);
      if (daysToExpire.getMinutes() <= expirationThresholdDays) {
        expiringSoon = true;
        if (warningView != null) {
          warningView.setVisibility(View.VISIBLE);
        }
      }
    }

    // Garante que, mesmo que outra database for usada, a informação salva vai ser revalidada ao logar.
    AppPreferences.setSavedValidation(this, "");

    passwordField.setFloatingLabel(0);

    ThemeHelper.setStatusBarColor(this, R.color.cyan_700);

    // Automatic theme mode chooses LIGHT or DARK from the values of the current LocalDateTime instance. This
    // runs on every screen setup.
    if (AppPreferences.isAutomaticTheme(this)) {
      // The light theme covers 06:00 through 18:29. For example, 18:29 gives light, while 18:30,
      // 05:59 and 19:00 give dark.
      LocalDateTime today = LocalDateTime.now();
      if (today.getHourOfDay() <= 18 && !(today.getHourOfDay() == 18 && today.getMinuteOfHour() >= 30) && today.getHourOfDay() >= 6) {
        AppPreferences.setTheme(this, ThemeHelper.ThemeMode.LIGHT.getValue());
      } else {
        AppPreferences.setTheme(this, ThemeHelper.ThemeMode.DARK.getValue());
      }
    }
    TextView textViewVersion = findViewById(R.id.textViewVersion);
    // The version shown is a fixed literal and does not follow the package version.
    textViewVersion.setText("1.26.9.8880");

    companyWrapper = new SpinnerWrapper<>(companySpinner);

    // Both the hardware Enter key and the IME Done action start a password login. Returning false
    // leaves the event unconsumed, so the editor keeps its default handling.
    passwordField.setOnEditorActionListener((v, actionId, event) -> {
      if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
        login(false);
      }

      return false;
    });

    enableBackNavigation();

    // Recebe as empresas que forem registradas através do módulo de admissão
    EventReceiver receiver = BroadcastManager.newReceiver();
    // The action name must match the one the admission module broadcasts, or the screen will not
    // close after a company is added.
    receiver.addAction("BROADCAST_NEW_COMPANY_ADDED");
    receiver.setCallback((context, intent) -> {
      // The isFinishing guard avoids calling finish a second time if the screen is already
      // closing.
      if (isFinishing()) return;

      Logger.debug(tag, "Nova empresa adicionada. Tela de login será fechada.");
      finish();
    });
    receiver.register(IonApplication.getInstance());

    companyAddedReceiver = receiver;

    // Loading is asynchronous; the spinner stays empty until bindCompanies runs, and login shows a
    // toast if it is tapped before then.
    loadCompanies();

    // Starts in the idle state: the overlay is hidden if it was showing, and the button is shown
    // and enabled.
    setLoginEnabled(false, true);

    clickGuard = new DebouncedClickListener((sender, v) -> {
      if (v == loginButton) {
        login(false);
      }
    });
    clickGuard.attach(loginButton);

    // Lets the user reopen the biometric prompt after cancelling it or after an error.
    fingerprintIcon.setOnClickListener(v -> startFingerprint());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // clickGuard is assigned only in setupScreen, so this line relies on setupScreen having run.
    clickGuard.detachAll();

    if (companyAddedReceiver != null) {
      companyAddedReceiver.unregister(IonApplication.getInstance());
      companyAddedReceiver = null;
    }
  }

  /**
   * When this flag is true, login skips server authentication in the no-token case and also skips
   * vacation and PedidoIa processing.
   */
  private boolean isDatabaseImported() {
    return AppPreferences.isDataBaseImportedTests(this);
  }

  /**
   * Queues PedidoIa work for this context. login calls it only when the database was not imported.
   */
  private void clearPedidoIa() {
    PedidoIaManagerHolder.getInstance().enqueueFromContext(this);
  }

  /**
   * Checks business hours on the UI thread, then validates the user on a background thread. On
   * success it selects the company, authenticates with the server if needed, refreshes
   * configuration and schedules background services. It then posts the final step to the UI
   * thread, which goes home, asks for a clock-in, or shakes the password field with an error.
   * isFingerPrint is passed through to TokenManager.validateUser.
   */
  public void login(boolean isFingerPrint) {
    BusinessHours.HoursResult hoursResult = BusinessHours.checkAllHours();
    MeasureTimer.getInstance().getElapsedWithNote("LOGIN", "Validação do horário comercial");

    // A result code of 0 stops the login before any thread starts and shows the business-hours
    // message.
    if(hoursResult.getCode() == 0) {
      MeasureTimer.getInstance().endMeasure("LOGIN");
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Horário Comercial");
      builder.setMessage(hoursResult.getMessage());
      builder.setPositiveButton(R.string.ok, null);
      builder.show();
      resetFingerprintState();
      return;
    }

    // Everything below runs off the UI thread, and view updates are posted through runOnUiThread.
    new Thread(() -> {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

      // companies is empty until loadCompanies finishes, so a very fast tap ends here without
      // changing the button state.
      if (companies == null || companies.isEmpty()) {
        runOnUiThread(() -> Toast.makeText(this, "Não há empresa disponível", Toast.LENGTH_SHORT).show());
        return;
      }

      MeasureTimer.getInstance().start("LOGIN");

      // Dispensa a senha no modo desenvolvedor
      boolean skipLogin = DeveloperState.getInstance().isEnabled() && !DeveloperPrefs.isLoginEnabled(this);

      MeasureTimer.getInstance().getElapsedWithNote("LOGIN", "Validação para ignorar login");

      // A null result means the user is valid. Any other value is the message later shown on the
      // password field.
      String loginError = skipLogin ? null : TokenManager.getInstance().validateUser(isFingerPrint, passwordField.getText().toString());

      MeasureTimer.getInstance().getElapsedWithNote("LOGIN", "Autenticação do usuário pelo TokenManager");
      boolean loginOk = skipLogin || loginError == null;

      // Math.max maps an unselected spinner position of -1 to the first company.
      IonCompanyEntry company = companies.get(Math.max(0, companySpinner.getSelectedItemPosition()));

      if (loginOk) {
        AttendanceManager.getInstance().restoreTripIdIfSameDay(false);

        boolean companyChanged = false;
        // The add-company entry (ID -1) and entries without a database are not made current.
        if (company != null && company.getDatabaseEntry() != null && company.getCompanyID() != -1) {
          IonCompanyEntry currentCompany = TokenManager.getInstance().getCurrentCompany();

          // For example, with no current company, or current ID 3 and selected ID 5,
          // companyChanged is true. This forces the configuration refresh and the loading overlay
          // below.
          companyChanged = currentCompany == null || currentCompany.getCompanyID() != company.getCompanyID();
          TokenManager.getInstance().setCurrentCompany(company);

          AppPreferences.setCurrentCompanyId(this, company.getCompanyID());
        }

        // A server round trip happens when reauthentication is required, or when there is no valid
        // token and the database was not imported.
        if (reauthRequired || ((!AuthManagerV3.getInstance().hasValidToken() && !isDatabaseImported()))) {
          // Shows the loading overlay while the network authentication runs.
          runOnUiThread(() -> setLoginEnabled(true, true));

          try {
            // Atualiza a sessão
            IonToken token = TokenManager.getInstance().loadCurrentToken();
            AuthManagerV3.getInstance().authenticateWithCredentials(String.valueOf(token.getUserID()), passwordField.getText().toString());

            afterAuthentication();

            authenticated = true;
          } catch (IonUnauthorizedException ignore) {
            authenticated = false;
            loginError = "Senha inválida";
          } catch (Exception e) {
            authenticated = false;
            ErrorLogger.logException(e);
            loginError = "Houve um problema na autenticação. Entre em contato com o suporte.";
          }
        }

        MeasureTimer.getInstance().getElapsedWithNote("LOGIN", "Refresh das configurações e permissões");
        boolean newConfigurationSystemUsed = Prefs.getBoolean("newConfigurationSystemUsed", false);
        boolean uiSharedPrefsCreated = UiConfig.getInstance().isSharedPrefsCreated();
        boolean globalSharedPrefs = GlobalConfig.getInstance().isSharedPrefsCreated();
        boolean permissionsSharedPrefs = PermissionsManager.getInstance().hasStoredPermissions();

        // The overlay is shown when a refresh is about to run or reauthentication is pending.
        // Otherwise the button is only tinted and disabled.
        boolean showLoading = companyChanged || !newConfigurationSystemUsed || !uiSharedPrefsCreated || !globalSharedPrefs || !permissionsSharedPrefs || reauthRequired;
        runOnUiThread(() -> setLoginEnabled(true, showLoading));

        // Reloads UI, global and permission settings when the company changed or any of the stores
        // has not been created yet.
        if (companyChanged || !newConfigurationSystemUsed || !uiSharedPrefsCreated || !globalSharedPrefs || !permissionsSharedPrefs) {
          Prefs.putBoolean("newConfigurationSystemUsed", true);
          UiConfig.getInstance().refresh();
          GlobalConfig.getInstance().refresh();
          PermissionsManager.getInstance().loadPermissions();
        }

        TrackerInitializer.initTracker();


        // Log upload is started once, on the first login that finds it stopped.
        if (!IonApplication.getInstance().areLogsStarted())
          IonApplication.getInstance().startLogUpload();



        // The vacation sync and the PedidoIa queue are skipped when a database backup was
        // imported.
        if (!isDatabaseImported()) {
          // Carrega as férias. Não é necessário fazer isso ao usar um Backup do Banco de Dados
          processVacation();
          clearPedidoIa();
        }


        // Verifica se GPS está habilitado ao registrar um ponto
        if (JourneyManager.getInstance().isTimeClockEnabled() && JourneyManager.getInstance().isWorking() && !LocationManager2.getInstance().isGpsEnabled()) {
          // This branch applies when the time clock is on, the user is clocked in and GPS is off.
          // Returning here skips recommendations, scheduling and the final UI step, so the user
          // stays on the login screen with the button re-enabled.
          runOnUiThread(() -> {
            setLoginEnabled(false, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.gps_desabilitado);
            builder.setMessage(R.string.habilitar_gps_erro);
            builder.setPositiveButton(R.string.ok, null);
            builder.show();
          });

          return;
        }

        // Carrega e processa os dados para fazer sugestão de produtos
        // Baixa os dados do sistemas de inteligência
        RecommendationManager.refreshState();
        // If recommendations are enabled but not active, the data download is scheduled. If they
        // are active, the rules are refreshed, and the recommendations are cleared first when no
        // rules remain. The service is disposed afterwards.
        if(RecommendationManager.isEnabled()) {
          if(RecommendationManager.isActive()) {
            AssociationRuleService associationRuleService = new AssociationRuleService();
            if (!associationRuleService.hasRemainingRules()) {
              associationRuleService.clearRecommendations();
            }
            associationRuleService.updateRulesEnabled();
            associationRuleService.dispose();
          } else {
            DownloadRecomendationSystemDataService.schedule(this);
          }
        }

        // Tamanho do Banco de Dados
        long dbSize = TokenManager.getInstance().getCurrentDatabaseSize();
        // Integer division gives whole MiB. For example, 210,000,000 bytes gives 200 and is not
        // logged, while 220,200,960 bytes gives 210 and is logged.
        if (dbSize / (1024L * 1024L) > 200L) {
          // Base grande, envia aviso
          ErrorLogger.logException(new Exception("O banco de dados do usuário é grande. Tamanho: " + UnitFormatter.formatBytes(dbSize)));
        }

        // The sales projection schedule is updated only when a license exists and the
        // performance-notification setting is on.
        if (LicenseChecks.hasLicense() && GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_NOTIFICACAO_DESEMPENHO)) {
          ProjecaoVendaService.updateSchedule(this);
        }

        CheckInternalFilesExpirationService.schedule(this);

        // The image consistency check is a one-shot job: its flag is cleared once the job is
        // scheduled.
        if (AppPreferences.isExecuteImageConsistency(this)) {
          CheckImagesConsistencyService.schedule(this);
          AppPreferences.setExecuteImageConsistency(this, false);
        }
      }

      // Effectively final copies are needed to capture loginOk and loginError in the UI lambda.
      boolean finalLoginOk = loginOk;
      String finalLoginError = loginError;
      runOnUiThread(() -> {
        MeasureTimer.getInstance().getElapsedWithNote("LOGIN", "Inicio tratamento UI");
        // Success needs loginOk plus, when reauthRequired is set, a successful server
        // authentication. If the time clock is enabled and the user is not clocked in, the entry
        // dialog comes before home.
        if (finalLoginOk && (!reauthRequired || authenticated)) {
          if (!JourneyManager.getInstance().isTimeClockEnabled()) {
            proceedToHome();
          } else {
            if (!JourneyManager.getInstance().isWorking()) {
              showEntryPointDialog();
            } else {
              proceedToHome();
            }
          }
        } else {
          // On failure the busy state is cleared and the password text is selected so the next
          // keystroke replaces it. The phone vibrates and the field shakes while showing the
          // error.
          setLoginEnabled(false, false);

          passwordField.selectAll();
          IonApplication.vibrate(100);
          YoYo.with(Techniques.Shake).playOn(passwordField);
          passwordField.setError(finalLoginError);
        }
        // Ends the LOGIN measurement started on the background thread.
        MeasureTimer.getInstance().endMeasure("LOGIN");
      });
    }).start();
  }

  /*
   * Screen element handlers
   * */

  void registerEntryPoint() {
    // Each exception class the listener receives stands for one outcome. A message event shows the
    // overlay, a base event confirms the clock-in and goes home, and a wrapped event shows its
    // cause in a dialog. The listener unregisters itself on the last two outcomes.
    ProntaEntregaEventListener listener = new ProntaEntregaEventListener();
    listener.addListener(ProntaEntregaMessageException.class, e -> setLoginEnabled(true, true));
    listener.addListener(ProntaEntregaBaseException.class, e -> {
      setLoginEnabled(false, false);

      Toast.makeText(this, getString(R.string.ponto_entrada_registrado), Toast.LENGTH_SHORT).show();
      listener.unregister();

      proceedToHome();
    });
    listener.addListener(ProntaEntregaWrappedException.class, e -> {
      setLoginEnabled(false, false);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Atenção");
      builder.setMessage(e.getCause().getMessage());
      builder.setPositiveButton("OK", null);
      builder.show();
      listener.unregister();
    });

    listener.register();
    try {
      // A synchronous failure unregisters the listener, so no handler stays attached after the
      // error toast.
      JourneyManager.getInstance().startJourney();
    } catch (Exception e) {
      listener.unregister();
      ErrorLogger.logException(e);
      resetFingerprintState();
      Toast.makeText(this, "Não foi possível registrar o ponto de entrada.", Toast.LENGTH_LONG).show();
    }
  }

  void registerExitPoint() {
    // Same pattern as registerEntryPoint, but on the exit events. A successful clock-out finishes
    // the activity instead of opening home.
    ProntaEntregaEventListener listener = new ProntaEntregaEventListener();
    listener.addListener(ProntaEntregaIssueException.class, e -> setLoginEnabled(true, true));
    listener.addListener(ProntaEntregaSimpleException.class, e -> {
      setLoginEnabled(false, false);

      Toast.makeText(this, R.string.ponto_saida_registrado, Toast.LENGTH_SHORT).show();
      listener.unregister();

      finish();
    });
    listener.addListener(ProntaEntregaCauseException.class, e -> {
      setLoginEnabled(false, false);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Atenção");
      builder.setMessage(e.getCause().getMessage());
      builder.setPositiveButton("OK", null);
      builder.show();
      listener.unregister();
    });

    listener.register();
    try {
      JourneyManager.getInstance().finishJourney();
    } catch (Exception e) {
      listener.unregister();
      ErrorLogger.logException(e);
      setLoginEnabled(false, false);
      Toast.makeText(this, "Não foi possível registrar o ponto de saída.", Toast.LENGTH_LONG).show();
    }
  }

  /* Screen Components */

  private void proceedToHome() {
    // Restriction mode 2 opens a session. The try-with-resources block closes SessionBll right
    // after startSession.
    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_GERACAO_RESTRICAO) == 2) {
      try (SessionBll restricaoBll = new SessionBll()) {
        restricaoBll.startSession();
      }
    }

    // Business hours are checked again because this method is also reached later, from the
    // clock-in success handler.
    BusinessHours.HoursResult hoursResult = BusinessHours.checkAllHours();
    MeasureTimer.getInstance().getElapsedWithNote("LOGIN", "Validação do horário comercial");

    if (hoursResult.getCode() == 0) {
      MeasureTimer.getInstance().endMeasure("LOGIN");
      // A user who is still clocked in outside business hours is offered a clock-out. Confirming
      // sets the busy state and then calls registerExitPoint.
      if (JourneyManager.getInstance().isWorking()) {
        // Fora do horário comercial, oferece o registro do ponto de saída
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Horário Comercial");
        builder.setMessage(hoursResult.getMessage() + "\n\nVocê pode registrar ponto de saída agora.");
        builder.setPositiveButton(R.string.registrar_saida, (dialog, which) -> {
          setLoginEnabled(true, true);
          registerExitPoint();
        });
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
      } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Horário Comercial");
        builder.setMessage(hoursResult.getMessage());
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
      }
      // Both dialog branches end in the neutral fingerprint state without navigating.
      resetFingerprintState();
      return;
    }

    AppPreferences.updateLastLogin(this);
    AppDatSync.syncUserData(this);

    // Aplica o número de casas decimais de venda aos formatadores
    Integer decimalPlaces = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
    currencyFormat.setMinimumFractionDigits(decimalPlaces);
    currencyFormat.setMaximumFractionDigits(decimalPlaces);
    TextFormatter.setCustomCurrencyFormat(currencyFormat);
    NumberFormat numberFormat = TextFormatter.decimalFormat;
    numberFormat.setMinimumFractionDigits(decimalPlaces);
    numberFormat.setMaximumFractionDigits(decimalPlaces);

    MeasureTimer.getInstance().getElapsedWithNote("LOGIN", "Validação da empresa selecionada");
    // Without reauthentication the home screen opens and login finishes. With an expired session
    // and failed authentication the screen stays open. Any other reauthentication case just
    // finishes, returning to the screen underneath.
    if (!reauthRequired) {
      VisaoGeralActivity_.IntentBuilder home = VisaoGeralActivity_.intentBuilder(this);
      home.setByLogin(true);
      openActivity(home.get());
    } else if (sessionExpired && !authenticated) {
      setLoginEnabled(false, false);
      return;
    }

    LocalDataCleaner.getInstance().logLogin();
    finish();
  }

  /**
   * The dialog cannot be dismissed by tapping outside it, so the user must either register the
   * clock-in or cancel. Cancelling resets the fingerprint state.
   */
  private void showEntryPointDialog() {
    // Exibe o aviso do ponto de entrada
    int sizePx = ViewUtil.dpToPx(this, 200);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizePx, sizePx);

    ImageView imageView = new ImageView(this);
    imageView.setLayoutParams(params);
    imageView.setImageResource(R.drawable.ponto_entrada);

    ExtendedAlertDialog.Builder builder = new ExtendedAlertDialog.Builder(this);
    builder.setTitle("Registrar Ponto Entrada");
    builder.setMessage("Você deve registrar seu ponto de entrada.");
    builder.setTheme(R.style.AppTheme_Dialog);
    builder.setTopView(imageView);
    builder.setCancelable(false);
    builder.setPositiveButton("Registrar Entrada", (dialog, which) -> registerEntryPoint());
    builder.setNegativeButtonRes(R.string.cancelar, (dialog, which) -> resetFingerprintState());
    ExtendedAlertDialog dialog = builder.create();

    // The message text is forced to black, whatever the dialog theme provides.
    TextView textView = dialog.getCustomView().findViewById(R.id.textMessage);
    textView.setTextColor(Color.BLACK);

    dialog.show();
  }

  /**
   * Clears the busy state and restores the cyan prompt text, so the user can try again.
   */
  private void resetFingerprintState() {
    setLoginEnabled(false, false);
    fingerprintIcon.setColorFilter(getResources().getColor(R.color.cyan_200));
    fingerprintText.setTextColor(getResources().getColor(R.color.cyan_200));
    fingerprintText.setText(R.string.entrar_utilizando_sua_impress_o_digital);
  }

  private void startFingerprint() {
    if (biometricPrompt != null) {
      BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();

      builder.setTitle(getString(R.string.entrar_upper));
      builder.setSubtitle(getString(R.string.entrar_utilizando_sua_impress_o_digital));
      builder.setNegativeButtonText(getString(R.string.cancelar));
      // Only strong biometrics are allowed. Without device-credential fallback, the library
      // requires the negative button text set above.
      builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG);

      BiometricPrompt.PromptInfo promptInfo = builder.build();
      biometricPrompt.authenticate(promptInfo);
    }
  }

  /**
   * enabled means a login is in progress. For example, (true, true) hides the button, shows the
   * overlay and disables the button, while (true, false) tints the button cyan and disables it.
   * With false, the overlay is hidden if it was showing, otherwise the button is tinted white; in
   * both cases the button is re-enabled. loadingVisible is ignored when enabled is false.
   */
  public void setLoginEnabled(boolean enabled, boolean loadingVisible) {
    if (!enabled) {
      if (loadingOverlay.getVisibility() == View.VISIBLE) {
        loadingOverlay.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
      } else {
        loginButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
      }
    } else {
      if (loadingVisible) {
        loginButton.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.VISIBLE);
      } else {
        loginButton.setColorFilter(ContextCompat.getColor(this, R.color.cyan_200));
      }
    }
    loginButton.setEnabled(!enabled);
  }

  @Override
  public boolean isScreenRotationTracked() {
    return false;
  }

  @Override
  public String getScreenName() {
    return "LoginActivity";
  }

  /**
   * Syncs vacations only when the vacation date lies in the future, then records the check. Errors
   * are logged and swallowed so the login carries on.
   */
  void processVacation() {
    try {
      if(FeriasManagerSingleton.getInstance().isFeriasDateInFuture()) {
        FeriasManagerSingleton.getInstance().syncFerias();
        FeriasManagerSingleton.getInstance().saveLastCheck();
      }
    } catch (Exception e) {
      ErrorLogger.logMessage("Erro ao processar ferias: " + e);
      ErrorLogger.logException(e);
      LogManager.error(tag, "Erro ao processar ferias", e);
    }
  }

  public void loadCompanies() {
    // Builds the company list off the UI thread. The order follows the enumeration of the token's
    // companies map, not any sort.
    new Thread(() -> {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

      IonToken token = TokenManager.getInstance().getValidToken(true);
      // Entries are compared with the stored company ID to find the one to preselect;
      // currentCompanyIndex stays -1 if none matches.
      int companyID = AppPreferences.getCurrentCompanyId(this);

      companies = new ArrayList<>();
      int index = 0;
      int currentCompanyIndex = -1;

      for (Enumeration<String> entries = token.getCompanies().keys(); entries.hasMoreElements(); ) {
        String key = entries.nextElement();
        IonCompanyEntry company = token.getCompanies().get(key);

        // Null entries are skipped without advancing index, so index stays equal to the entry's
        // position in companies.
        if (company == null) continue;

        companies.add(company);

        if (company.getCompanyID() == companyID) {
          currentCompanyIndex = index;
        }

        index++;
      }

      // Unless reauthentication is required, an add-company entry with ID -1 is appended as the
      // last item when that setting is enabled.
      if (!reauthRequired && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITAR_ADICIONAR_EMPRESA)) {
        IonCompanyEntry addCompany = new IonCompanyEntry();
        addCompany.setCompanyID(-1);
        addCompany.setCompanyName(getString(R.string.adicionar_empresa));
        companies.add(addCompany);
      }

      int finalCurrentCompanyIndex = currentCompanyIndex;
      runOnUiThread(() -> bindCompanies(token, companies, finalCurrentCompanyIndex));
    }).start();
  }

  public void bindCompanies(IonToken token, List<IonCompanyEntry> companies, int currentCompanyIndex) {
    // Skips binding if the activity was destroyed while the list was loading. The SDK check is
    // there because isDestroyed exists only from API 17 onwards.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) return;

    userNameText.setText(token.getUserName());

    ArrayAdapter<IonCompanyEntry> adapter = new ArrayAdapter<>(this, R.layout.view_simple_row, companies);
    adapter.setDropDownViewResource(R.layout.view_simple_drop_down_row_login);
    companyWrapper.setAdapter(adapter);

    // With -1 the spinner keeps its default first position, which login also falls back to through
    // Math.max.
    if (currentCompanyIndex != -1) {
      companyWrapper.selectPosition(currentCompanyIndex, false);
      selectedCompanyIndex = currentCompanyIndex;
    }

    // Picking the add-company entry snaps the spinner back to the previous real company, or to the
    // first entry, and then opens the admission screen. The receiver registered in setupScreen
    // closes this screen once the new company is broadcast.
    companyWrapper.setListener((position, company) -> {
      if (company.getCompanyID() == -1) {
        recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.LOGIN, AnswerEvent.Action.CLICK_BUTTON, "Adicionar empresa pela tela de login"));

        if (selectedCompanyIndex != -1) {
          companyWrapper.selectPosition(selectedCompanyIndex, false);
        } else {
          companyWrapper.selectPosition(0, false);
        }

        CompanyAdmissionActivity_.IntentBuilder newCompany = CompanyAdmissionActivity_.createIntentBuilder(this);
        newCompany.setFirstExecution(false);
        startActivity(newCompany.get());
      }

      // Only real companies update selectedCompanyIndex, so the add-company entry is never
      // remembered as a selection.
      if (company.getCompanyID() != -1) {
        selectedCompanyIndex = position;
      }
    });
  }
}
