/*
 * Lets a user join this device to a company with a nine-digit admission code, either typed or read
 * from a QR code scan. Codes reach onCodeSelected from the reader fragment, from the scan result,
 * or from a token already in the token field. A code that passes the pattern check goes to
 * validateToken, which sends the digits and the device id to the join service. The returned
 * DeviceToken is kept in pendingToken and checked for a mismatch, then leads to a confirmation
 * dialog or straight to the download fragment. Notification 32 stays locked from
 * showAdmissionFragment until finish.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialog.admission.CompanyAdmissionResultDialog;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.fragment2.BaseFragment;
import br.com.fentanix.ionvendas.companyadmission.CodeInputMode;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionCodeReaderFragment;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionDownloadFragment;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionDownloadFragment_;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionMainFragment;
import br.com.fentanix.ionvendas.companyadmission.CompanyIngressionCodeReaderListener;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.api.join.JoinService;
import br.com.fentanix.ionvendas.network3.RetrofitClient;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.network2.TlsUtils;
import br.com.fentanix.ionvendas.util.GooglePlayServicesUtils;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.webapi.models.join.AssignDeviceModel;
import br.com.fentanix.ionvendas.webapi.models.join.DeviceToken;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.crypto.DeviceIdProvider;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({"Registered", "NonConstantResourceId"})
public class CompanyAdmissionActivity extends BaseActivity implements CompanyIngressionCodeReaderListener {

    // When true, back navigation closes the screen through finish instead of the default back
    // handling; the subclass fills it from the intent extras.
    boolean noDatabaseFound;
    // A code given in advance; when non-empty, showAdmissionFragment submits it as typed input
    // without waiting for the user.
    String token;

    // Set by validateToken only after the service returns a token with no mismatch, and cleared on
    // any rejection; showDownloadFragment and showConfirmDialog both read it, so they must run
    // after it is set.
    DeviceToken pendingToken;
    CompanyAdmissionCodeReaderFragment mainFragment;
    CompanyAdmissionDownloadFragment downloadFragment;

    boolean firstExecution = true;

    String vCode = "";

    CodeInputMode source = CodeInputMode.UserInput;

    // Looks up fragments by tag before creating one, so a recreated activity reuses its download
    // or main fragment instead of stacking a new one; a main fragment is added only when neither
    // exists.
    public void showAdmissionFragment() {
        // Paired with the unlock of the same number in finish.
        NotificationsManager.getInstance().lockNotification(32);

        downloadFragment = (CompanyAdmissionDownloadFragment) getSupportFragmentManager().findFragmentByTag("frag_download");
        if (downloadFragment == null) {
            mainFragment = (CompanyAdmissionCodeReaderFragment) getSupportFragmentManager().findFragmentByTag("ADMISSION_MAIN_FRAGMENT");
            if (mainFragment == null) {
                mainFragment = CompanyAdmissionMainFragment.newBuilder()
                        .withInitialCode(vCode)
                        .build();

                FragmentTransaction ftdm = getSupportFragmentManager().beginTransaction();
                ftdm.replace(R.id.fragmentContainer, mainFragment, "ADMISSION_MAIN_FRAGMENT");
                ftdm.commit();
            }
        }

        // Runs whether or not a fragment was found, so a preset token is validated on every call.
        if (!TextUtils.isEmpty(this.token)) {
            onCodeSelected(this.token, CodeInputMode.UserInput);
        }
    }

    // Releasing the lock here covers every exit that goes through finish, including the back press
    // and the database-imported path.
    @Override
    public void finish() {
        NotificationsManager.getInstance().unlockNotification(32);

        super.finish();
    }

    // Requires pendingToken to be non-null: it is saved first and then turned into the database
    // name that the download fragment gets as its company key.
    void showDownloadFragment() {
        dismissProgressDialog();

        // Salva o token
        TokenManager.getInstance().saveDeviceToken(pendingToken);
        // This local shadows the token field and holds the database name built from pendingToken,
        // not an admission code.
        String token = TokenManager.getInstance().buildDatabaseNameFromToken(pendingToken);

        CompanyAdmissionDownloadFragment df = CompanyAdmissionDownloadFragment_.newBuilder()
                .withCompanyKey(token)
                .build();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer, df, "frag_download");
        // This can follow a background network call that ends after the activity saved its state,
        // where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    void showError(final Exception ex) {
        dismissProgressDialog();

        // Prefers the exception's own message, then its cause's message, then an empty string; an
        // exception with a null message whose cause says "timeout" shows "timeout".
        String sError = ObjectFallbacks.defaultIfEmpty(ex.getMessage(), ex.getCause() != null ? ex.getCause().getMessage() : "");

        // A paused activity gets a toast instead of a dialog.
        if (isPaused()) {
            Toast.makeText(this, sError, Toast.LENGTH_LONG).show();
        } else {
            ErrorDialog.showMessage(this, sError);
        }
    }

    public void showMessage(String text) {
        dismissProgressDialog();

        // isDestroyed exists only from API 17, hence the version guard; a finishing or destroyed
        // activity falls back to a toast on the application context.
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            Toast.makeText(IonApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            ErrorDialog.showMessage(this, text);
        }
    }

    // A failure to show the dialog is logged and reduced to a short generic toast, leaving
    // pendingToken as it is.
    public void showConfirmDialog() {
        dismissProgressDialog();

        try {
            CompanyAdmissionResultDialog.newForDeviceToken(this.pendingToken).show(getSupportFragmentManager(), "confirm_dialog");
        } catch (Exception e) {
            logError(e, "Erro ao tentar apresentar confirmação do token");
            Toast.makeText(this, R.string.erro_operacao, Toast.LENGTH_SHORT).show();
        }
    }

    // Makes a blocking network call and then reports the outcome through the show methods. If the
    // input holds no nine-digit run, nothing happens at all.
    public void validateToken(String vCode, boolean automatousersync) {
        // find() accepts the nine digits anywhere in the input, so both "123456789" and
        // "IonAdmissionCode:123456789" yield group "123456789".
        Pattern regex = Pattern.compile("([0-9]{9})");
        Matcher matcher = regex.matcher(vCode);

        if (matcher.find()) {
            try {
                Logger.debug("ION_VENDAS", "Start calling admissionClient.validateUserToken");
                JoinService client = new RetrofitClient.ApiClientBuilder()
                        .build()
                        .create(JoinService.class);

                AssignDeviceModel model = new AssignDeviceModel();
                String token = matcher.group(1);
                // Nine digits fit in an int, since 999999999 is below Integer.MAX_VALUE.
                model.setTokenID(Integer.parseInt(token));
                model.setDeviceID(DeviceIdProvider.getId(IonApplication.getInstance()).toString());

                // Stored before the call, so the typed token is kept even when the request fails.
                AppPreferences.setTypedToken(this, token);
                DeviceToken foundToken = RetrofitClient.execute(client.assignDevice(model), 3);
                Logger.debug("ION_VENDAS", "Finish calling admissionClient.validateUserToken");

                if (foundToken != null) {
                    Logger.debug("ION_VENDAS", "admissionClient.validateUserToken returns a token...");
                    // A non-null result is an error text; pendingToken is cleared so a rejected
                    // token cannot reach the save or download steps.
                    String errorMessage = TokenManager.getInstance().checkTokenMismatch(foundToken);
                    if (errorMessage != null) {
                        pendingToken = null;
                        showMessage(errorMessage);
                    } else {
                        pendingToken = foundToken;

                        // Only a true flag skips the confirmation dialog; onCodeSelected always
                        // passes false.
                        if (automatousersync) {
                            showDownloadFragment();
                        } else {
                            showConfirmDialog();
                        }
                    }
                } else {
                    pendingToken = null;
                    showMessage(getString(R.string.erro_operacao));
                }
            } catch (Exception e) {
                // Any failure, including network errors from the request, ends here and dismisses
                // the progress dialog through showError.
                showError(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for requests that are not scans, and those go to super;
        // a cancelled scan gives null contents and is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() != null) {
                onCodeSelected(result.getContents(), CodeInputMode.QRCODE);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment on screen gets the first chance: canNavigateBack returning true means it
        // handled the back press itself.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currentFragment instanceof BaseFragment) {
            BaseFragment frag = (BaseFragment) currentFragment;
            if (frag.canNavigateBack()) {
                return;
            }
        }

        if (noDatabaseFound) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Play Services check is skipped in the test environment.
        if (!IonApplication.getInstance().isTestEnvironment()) {
            GooglePlayServicesUtils.checkPlayServices(this, this.tag);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before acting, so one import triggers only one finish-and-restart.
        if (com.pixplicity.easyprefs.library.Prefs.getBoolean("database_imported", false)) {
            com.pixplicity.easyprefs.library.Prefs.putBoolean("database_imported", false);
            finish();
            IonApplication.getInstance().showMessageAndStartStartup(null);
        } else {
            // Without TLS 1.2 support a non-cancelable dialog offers either installing the
            // requirements or leaving the screen.
            if (!TlsUtils.isTls12Supported()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Requisitos de Segurança");
                builder.setMessage("Seu aparelho não possui alguns requisitos de segurança necessários para o bom funcionamento do sistema. Toque para instalar.");
                builder.setPositiveButton("Instalar", (dialog, which) -> InstallRequirementsActivity_.intentBuilder(CompanyAdmissionActivity.this).start());
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.cancelar, (dialog, which) -> finish());
                builder.show();
            }
        }
    }

    // String.matches needs the whole input to fit, so typed input must be exactly nine digits
    // ("12345678" fails) and a scan must be "IonAdmissionCode:" followed by nine digits with
    // nothing after. Modes not listed keep isValid true, and a null code is invalid without an
    // event.
    @Override
    public void onCodeSelected(String vCode, CodeInputMode tpEntry) {
        boolean isValid;

        if (vCode == null) {
            isValid = false;
        } else {
            isValid = true;

            switch (tpEntry) {
                case UserInput:
                    isValid = vCode.matches("[0-9]{9}");
                    break;
                case QRCODE:
                    isValid = vCode.matches("^IonAdmissionCode:[0-9]{9}");
                    break;
            }

            // The event is recorded for every non-null code, valid or not.
            recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.ADMISSION, AnswerEvent.Action.CLICK, "Usuário ingressando por " + tpEntry.toString()));
        }

        if (!isValid) {
            DialogUtils.showFromResources(this, false, R.string.atencao,
                    R.string.company_admission_invalid_code, R.string.ok);
        } else {
            // The loading message goes up before the request starts; the show methods that end
            // validateToken dismiss it.
            showLoadingMessage(getString(R.string.acessando_webservice));

            validateToken(vCode, false);
        }
    }

    // Dark and light modes share one theme here.
    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_CompanyIngress;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_CompanyIngress;
    }

    @Override
    public String getScreenName() {
        return "CompanyAdmissionActivity";
    }
}
