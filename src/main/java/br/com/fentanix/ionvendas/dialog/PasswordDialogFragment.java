/*
 * Shows a non-cancelable dialog that unlocks developer mode, comparing the typed text with a key
 * from DeveloperState. It mirrors AlternatePasswordDialogFragment except for that check.
 * newInstance stores the message, the require-inactivity flag and an optional result receiver as
 * arguments, and onCreate reads them into a DialogWrapper layout. keepOpenOnPositive holds the
 * dialog open until the key matches. keepOpenOnNegative sends the user to the home screen and
 * keeps the dialog open when the flag is set.
 */
package br.com.fentanix.ionvendas.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.EditTextIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Modo desenvolvedor
 *
 */
public class PasswordDialogFragment extends BaseDialogFragment
{
    private EditTextIon passwordField;
    private boolean requireInactivity = false;

    private boolean validatePassword()
    {
        // The key is generated afresh on every attempt and compared by exact string equality, so
        // case and spacing must match.
        final String devModePwd = DeveloperState.getInstance().generateKey();

        if (! devModePwd.equals(passwordField.getText().toString()) ) {
            // A mismatch selects the typed text so retyping replaces it, calls vibrate(100) and
            // shakes the field.
            passwordField.selectAll();
            IonApplication.vibrate(100);

            YoYo.with(Techniques.Shake).playOn(passwordField);

            return false;
        }

        return true;
    }

    public static PasswordDialogFragment newInstance(String message, boolean reqInatividade, ResultReceiverIon receiver)
    {
        PasswordDialogFragment frag = new PasswordDialogFragment();
        // Back and outside touches do not close the dialog; only the buttons do.
        frag.setCancelable(false);

        Bundle b = new Bundle();
            b.putString("message", message);
            b.putBoolean("req_inatvidade", reqInatividade);

        if (receiver != null) {
            // The receiver's extras are copied under their own key. With no receiver, neither key
            // is present.
            b.putParcelable("result_receiver_key", receiver);

            if (receiver.getExtras() != null)
                b.putBundle("result_receiver_data_key", receiver.getExtras());
        }

        frag.setArguments(b);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Button texts must exist before the DialogWrapper is built, because they are passed to
        // it.
        positiveText = getString(R.string.ok);
        negativeText = getString(R.string.cancelar);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_quick_authenticate,
                "", null, positiveText, negativeText, ThemeHelper.isDarkTheme());

        TextViewIon textView  = (TextViewIon) dialogWrapper.findContentView(R.id.textViewMessage);

        passwordField = (EditTextIon) dialogWrapper.findContentView(R.id.editTextPwd);
        // Relies on arguments set by newInstance; a fragment created any other way would have none
        // here.
        requireInactivity = getArguments().getBoolean("req_inatvidade");

        String message = getArguments().getString("message");
        // A null or empty message keeps the layout's default text.
        if (! TextUtils.isEmpty(message))
            textView.setText(message);
    }

    @Override
    public boolean keepOpenOnNegative() {

        // Cancelling with the flag set leaves the app for the home screen in a new task and keeps
        // the dialog showing. Without the flag, it returns false.
        if (requireInactivity) {
            Intent start = new Intent(Intent.ACTION_MAIN);
            start.addCategory(Intent.CATEGORY_HOME);
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(start);
        }

        return requireInactivity;
    }

    @Override
    public boolean keepOpenOnPositive() {
        // Returns the opposite of the check, so a wrong key keeps the dialog open.
        boolean v = validatePassword();
        return !v;
    }
}
