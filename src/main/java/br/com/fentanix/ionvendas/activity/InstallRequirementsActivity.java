/*
 * Tries to bring TLS 1.2 support to the device by installing the security provider through Google
 * Play Services. After creation the install starts only when TLS 1.2 is missing; the progress bar
 * shows and back is blocked meanwhile. On success TLS is checked again, and the screen shows
 * either a done message or the error. A user-resolvable failure shows the Play Services error
 * dialog, whose return sets returnedFromInstall so the next resume retries the install. A failure
 * after that return goes straight to the error message.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.network2.TlsUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.gms.security.ProviderInstaller;

@SuppressLint({"Registered", "NonConstantResourceId", "SetTextI18n"})
public class InstallRequirementsActivity extends BaseActivity implements ProviderInstaller.ProviderInstallListener {
    TextViewIon messageView;
    View progressBar;
    View okButton;

    // This is true from the start of the install until either callback arrives. While it is true,
    // back only shows a toast.
    private boolean installing = false;
    // Set when request code 1 returns from the Play Services error dialog. It makes onPostResume
    // retry and makes any later failure final.
    private boolean returnedFromInstall;

    private void showRequirementsError() {
        okButton.setVisibility(View.VISIBLE);
        // TLS is checked again to choose the message. If it is still unsupported, the user sees
        // the TLS text; otherwise the Play Services one.
        if (!TlsUtils.isTls12Supported())
            messageView.setText(Html.fromHtml("Seu aparelho não possui suporte ao protocolo de segurança TLS 1.2. <b>O sistema não vai conseguir se comunicar com a nuvem</b>. Use um aparelho com a versão mínima do Android igual ou superior ao <b>Lollipop (5.0)</b> para que o Acme Pedidos funcione corretamente."));
        else
            messageView.setText("Não foi possível instalar os requisitos de segurança. Seu aparelho não possui uma versão válido do Google Play Services, necessário para o funcionamento correto do sistema.");
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_VisaoGeral;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_VisaoGeral;
    }

    @Override
    public String getScreenName() {
        return InstallRequirementsActivity.class.getSimpleName();
    }

    void closeScreen() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request code given to showErrorDialogFragment below, so only a return from
        // that dialog counts.
        if (requestCode == 1)
            returnedFromInstall = true;
    }

    @Override
    public void onBackPressed() {
        if (installing) {
            Toast.makeText(this, "Aguarde a finalização da instalação", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // When TLS 1.2 already works, nothing starts and the layout's initial state stays.
        if (!TlsUtils.isTls12Supported()) {
            okButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            installing = true;
            TlsUtils.installSecurityProvider(this, this);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is never cleared, so every resume after the return retries the install.
        if (returnedFromInstall)
            ProviderInstaller.installIfNeededAsync(this, this);
    }

    @Override
    public void onProviderInstalled() {
        installing = false;
        setLoading(false);
        progressBar.setVisibility(View.GONE);
        // Success is judged by checking TLS again, not by the callback alone.
        if (TlsUtils.isTls12Supported()) {
            messageView.setText("Os requisitos de segurança foram instalados com sucesso. Você pode voltar a utilizar o sistema.");
            okButton.setVisibility(View.VISIBLE);
        } else
            showRequirementsError();
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        installing = false;
        progressBar.setVisibility(View.GONE);
        // Once the user has already been through the resolution dialog, no second dialog is
        // offered.
        if (returnedFromInstall) {
            showRequirementsError();
            return;
        }

        com.google.android.gms.common.GoogleApiAvailability googleApiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        if (googleApiAvailability.isUserResolvableError(errorCode)) {
            messageView.setText("Google Play Services não disponível");
            // Request code 1 routes the dialog's outcome to onActivityResult. Cancelling the
            // dialog shows the error instead.
            googleApiAvailability.showErrorDialogFragment(this, errorCode, 1, (DialogInterface.OnCancelListener) dialog -> showRequirementsError());
        }
        else showRequirementsError();
    }
}
