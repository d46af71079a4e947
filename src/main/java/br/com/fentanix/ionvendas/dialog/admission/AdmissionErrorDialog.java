package br.com.fentanix.ionvendas.dialog.admission;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CompanyAdmissionActivity;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionCodeReaderFragment;
import br.com.fentanix.ionvendas.companyadmission.CompanyAdmissionMainFragment;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.libraries.ionutilities.dialogs.ShowableDialogFragment;

/**
 * Reports a failed admission and lets the user retry from the main admission screen or go back.
 */
public class AdmissionErrorDialog extends ShowableDialogFragment {

    public static AdmissionErrorDialog newForError(String message) {
        final AdmissionErrorDialog pd = new AdmissionErrorDialog();

        final Bundle args = new Bundle();
        args.putString("errorMessage", message);
        pd.setArguments(args);

        return pd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String errorMessage = getArguments().getString("errorMessage");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.atencao);
        builder.setMessage(getString(R.string.erro_company_admission, errorMessage));

        builder.setPositiveButton(R.string.tentar_novamente, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final CompanyAdmissionCodeReaderFragment frag =
                        CompanyAdmissionMainFragment.newBuilder().build();

                // The wizard fragment is removed and the main screen goes into the activity's
                // container, in one transaction of the activity's manager.
                final FragmentManager manager = getActivity().getSupportFragmentManager();

                FragmentTransaction tx = manager.beginTransaction();
                final Fragment fragAdmission = manager.findFragmentByTag("FRAG_WIZARD");
                if (fragAdmission != null) {
                    tx.remove(fragAdmission);
                }
                tx.replace(R.id.fragmentContainer, frag, "ADMISSION_MAIN_FRAGMENT");
                tx.commit();

                // A previously typed code is revalidated at once, so the user need not type it
                // again on retry.
                final String code = AppPreferences.getTypedToken(getContext());
                if (! TextUtils.isEmpty(code)) {
                    // Assumes the host activity is CompanyAdmissionActivity; any other host throws
                    // a ClassCastException.
                    final CompanyAdmissionActivity act = (CompanyAdmissionActivity) getActivity();
                    act.showLoadingRes(R.string.preparando);
                    act.validateToken(code, true);
                }
            }
        });

        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel pops the back stack when it has entries and only otherwise acts like the
                // back button, which may close the activity.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        return builder.create();
    }
}
