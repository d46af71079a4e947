package br.com.fentanix.ionvendas.dialog.admission;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionCodeReaderFragment;
import br.com.fentanix.ionvendas.companyadmission.CodeInputMode;
import br.com.fentanix.ionvendas.network.ConnectivityHelper;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;

/**
 * Asks for the admission code and forwards it to the code reader fragment, if it is attached.
 */
public class AdmissionCodeDialog extends DialogFragment {

    private String enteredCode;

    public static AdmissionCodeDialog newForCode(String code) {
        final AdmissionCodeDialog dialog = new AdmissionCodeDialog();
        final Bundle b = new Bundle();
        dialog.setArguments(b);
        dialog.getArguments().putString("code", code);
        return dialog;
    }

    private void submitCode(String code) {
        // The code is persisted before forwarding so a retry can reuse it even if no reader
        // fragment is found.
        AppPreferences.setTypedToken(getActivity(), code);

        final CompanyAdmissionCodeReaderFragment frag = (CompanyAdmissionCodeReaderFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ADMISSION_MAIN_FRAGMENT");
        if (frag != null) {
            frag.forwardCode(code, CodeInputMode.UserInput);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_company_admission_inputcode, null);
        builder.setView(v);

        final IonMaterialEditText codeField = v.findViewById(R.id.textViewAdmissionCode);
        codeField.setRequired(true);

        // AlertDialog buttons close the dialog even on early return, so a missing connection or
        // invalid code simply dismisses it.
        builder.setPositiveButton(getString(R.string.validar), (dialog, which) -> {
            if (! ConnectivityHelper.getInstance().hasInternetConnection()) {
                DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.atencao), getString(R.string.sem_conexao_internet));
                return;
            }

            if (! codeField.isFieldValid()) {
                return;
            }

            ViewUtil.hideKeyboardFromView(codeField);
            submitCode(codeField.getText().toString());
        });

        builder.setNegativeButton(R.string.cancelar, null);

        // Prefill order: the argument code, then the last typed code, then a nine-digit number
        // from the clipboard.
        final String argEnteredCode = getArguments().getString("code");
        if (! TextUtils.isEmpty(argEnteredCode)) {
            codeField.setText(argEnteredCode);
        } else {
            final String code = AppPreferences.getTypedToken(getActivity());
            if (! TextUtils.isEmpty(code)) {
                codeField.setText(code);
                codeField.selectAll();
            } else {
                // Non-digits are stripped first, so e.g. "123-456-789" becomes "123456789" and is
                // accepted.
                final String clipboardData = ResourcesUtil.getClipboardText().replaceAll("[^0-9]", "");
                if (clipboardData.length() == 9 && TextUtils.isDigitsOnly(clipboardData)) {
                    codeField.setText(clipboardData);
                    codeField.selectAll();
                }
            }
        }

        // The keyboard Done action submits without the connectivity check the button does, and
        // keeps the dialog open on invalid input.
        codeField.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (codeField.isFieldValid()) {
                    enteredCode = codeField.getText().toString();
                    dismiss();
                    submitCode(enteredCode);
                }
                return true;
            }
            return false;
        });

        return builder.create();
    }
}
