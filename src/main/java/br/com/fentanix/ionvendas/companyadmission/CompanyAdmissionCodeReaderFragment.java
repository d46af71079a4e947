/*
 * Base fragment for the company admission screen, where a code is obtained either by scanning a QR
 * code or through AdmissionCodeDialog. Each user action first passes a permission check over
 * AppConfig.getRequiredPermissions(), and scanning also requires an internet connection. The two
 * labels and initialCode are filled in by a subclass. The host activity must implement
 * CompanyIngressionCodeReaderListener, and it receives codes through forwardCode.
 */
package br.com.fentanix.ionvendas.companyadmission;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.developer.DesenvolvedorPreferencesActivity;
import br.com.fentanix.ionvendas.dialog.admission.AdmissionCodeDialog;
import br.com.fentanix.ionvendas.fragment2.BaseFragment;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.preferences.AppConfig;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdmissionCodeReaderFragment extends BaseFragment {

    /**
     * Set and cleared by the subclass's view binding. They are null before the view is bound and
     * after onDestroyView, and showManualInputLink dereferences both.
     */
    TextViewIon informCodeLabel;
    TextViewIon devOptionsView;

    /**
     * Host activity, cast in onAttach; forwardCode skips the call while this is null.
     */
    private CompanyIngressionCodeReaderListener codeReaderListener;

    /**
     * Replaced by the initialCode argument in the subclass, then handed to AdmissionCodeDialog by
     * openCodeDialog.
     */
    String initialCode = "";

    /**
     * Returns true only when every permission from AppConfig.getRequiredPermissions() is granted;
     * otherwise requests the missing ones, with the rationale string, and returns false.
     */
    private boolean ensurePermissions() {
        List<String> stillNeed = new ArrayList<>();
        for (String requiredPermission : AppConfig.getRequiredPermissions()) {
            if (!permission.callbacks.PermissionManager.getInstance(getActivity()).hasPermission(getContext(), requiredPermission)) {
                stillNeed.add(requiredPermission);
            }
        }

        if (!stillNeed.isEmpty()) {
            // Only the missing permissions are requested. The caller stops on false and nothing
            // here resumes the action after a grant, so the user has to trigger it again.
            permission.callbacks.PermissionManager.getInstance(getActivity()).requestMissingPermissions(getContext(), R.string.motivo_permissoes_ion_vendas, stillNeed.toArray(new String[0]));
            return false;
        }
        return true;
    }

    private void startQrScan() {
        // Connectivity is checked before permissions, so when offline the user sees only the
        // no-connection dialog and no permission request is made.
        if(!ConnectivityHelper.getInstance().hasInternetConnection()) {
            DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.atencao), getString(R.string.sem_conexao_internet));
            return;
        }

        if(!ensurePermissions()) { return; }

        // Built on the activity, so the scan result is delivered to the activity's
        // onActivityResult rather than to this fragment.
        com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(getActivity());
        // Restricts decoding to QR codes, turns off the beep, keeps the barcode image in the
        // result and allows rotation.
        integrator.setDesiredBarcodeFormats("QR_CODE");
        integrator.setPrompt(getString(R.string.company_admission_qrcode_reader_instructions));
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();
    }

    public void forwardCode(String codigoestab, CodeInputMode mode)
    {
        // Passes the code and mode through unchanged, and does nothing when no listener is
        // attached.
        if(codeReaderListener != null) codeReaderListener.onCodeSelected(codigoestab, mode);
    }

    void showManualInputLink()
    {
        // Requests the missing permissions; the link is shown either way
        ensurePermissions();

        // Html.fromHtml is used only to underline the label so that it reads as a link.
        informCodeLabel.setText(Html.fromHtml("<u>" + getString(R.string.informar_qr_manualmente) + "</u>") );
        devOptionsView.setVisibility(View.GONE);
    }

    void onScanButtonClicked() {
        startQrScan();
    }
    void onQrImageClicked() {
        startQrScan();
    }

    void openDevPreferences(){
        if(!ensurePermissions()) {
            return;
        }

        // Opens developer preferences only when all required permissions are held, passing
        // OPEN_ORGIN_ORDER as false.
        Intent intent = new Intent(getActivity(), DesenvolvedorPreferencesActivity.class);
        intent.putExtra("OPEN_ORGIN_ORDER", false);
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here at attach time rather than
            // later in forwardCode.
            codeReaderListener = (CompanyIngressionCodeReaderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ICompanyIngressionCodeReaderListener");
        }
    }

    void openCodeDialog(){

        if(!ensurePermissions()) {
            return;
        }

        // After the general check passes, write-storage access is checked again through the
        // application-scoped manager. If it is absent, the whole required list is requested rather
        // than only the missing entries.
        if(permission.callbacks.PermissionManager.getInstance(IonApplication.getInstance()).hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The dialog is prefilled with initialCode and shown under the tag request_dialog.
            AdmissionCodeDialog.newForCode(initialCode).show(getFragmentManager(), "request_dialog");
        } else {
            permission.callbacks.PermissionManager.getInstance(IonApplication.getInstance()).requestMissingPermissions(getContext(), R.string.motivo_permissoes_ion_vendas, AppConfig.getRequiredPermissions());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bar colours are reapplied after returning from the scanner
        // or from developer preferences.
        ThemeHelper.setStatusBarColor(getActivity(), R.color.color_theme_admission_select);
        ThemeHelper.setNavigationBarColor(getActivity(), R.color.grey_900);
    }
}
