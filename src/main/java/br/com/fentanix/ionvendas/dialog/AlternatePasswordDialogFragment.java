/*
 * Shows a non-cancelable dialog that asks for the current user's password, built on
 * BaseDialogFragment with a DialogWrapper layout. newInstance packs a message, a
 * require-inactivity flag and an optional result receiver into arguments, and onCreate builds the
 * content from them. keepOpenOnPositive keeps the dialog open until TokenManager accepts the
 * password. keepOpenOnNegative sends the user to the home screen and keeps the dialog open when
 * the flag is set.
 */
package br.com.fentanix.ionvendas.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionutilities.dialogs.BaseDialogFragment;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogWrapper;
import br.com.fentanix.libraries.ionviews.EditTextIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AlternatePasswordDialogFragment extends BaseDialogFragment
{
    private EditTextIon passwordField;
    private boolean requireInactivity = false;

    private boolean validatePassword()
    {
        // validateUserPassword signals success with null; any non-null result is a rejection. A
        // rejection selects the typed text, calls vibrate(100) and shakes the field.
        boolean valid = TokenManager.getInstance().validateUserPassword(passwordField.getText().toString()) == null;

        if (! valid) {
            passwordField.selectAll();
            IonApplication.vibrate(100);

            YoYo.with(Techniques.Shake).playOn(passwordField);

            return false;
        }

        return true;
    }

    public static AlternatePasswordDialogFragment newInstance(String message, boolean reqInatividade, ResultReceiverIon receiver)
    {
        AlternatePasswordDialogFragment frag = new AlternatePasswordDialogFragment();
        // Back and outside touches do not close the dialog, so the user must answer through a
        // button.
        frag.setCancelable(false);

        Bundle b = new Bundle();
        b.putString("message", message);
        // The key "req_inatvidade" must match the read in onCreate exactly.
        b.putBoolean("req_inatvidade", reqInatividade);

        if (receiver != null) {
            // The receiver's extras go under a separate key. Without a receiver, neither key is
            // present in the arguments.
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

        // Button texts are set first because they are passed into the DialogWrapper constructor.
        positiveText = getString(R.string.ok);
        negativeText = getString(R.string.cancelar);

        dialogWrapper = new DialogWrapper(getActivity(), R.layout.dialog_quick_authenticate,
                "", null, positiveText, negativeText, ThemeHelper.isDarkTheme());

        TextViewIon textView  = (TextViewIon) dialogWrapper.findContentView(R.id.textViewMessage);

        passwordField = (EditTextIon) dialogWrapper.findContentView(R.id.editTextPwd);
        // Arguments exist only when the fragment was created through newInstance; getArguments
        // would otherwise be null here.
        requireInactivity = getArguments().getBoolean("req_inatvidade");

        String message = getArguments().getString("message");
        // A null or empty message leaves the layout's own text in place.
        if (! TextUtils.isEmpty(message))
            textView.setText(message);
    }

    @Override
    public boolean keepOpenOnNegative() {

        // With the flag set, cancelling sends the user to the home screen in a new task while the
        // dialog stays open. The dialog is still showing when the app returns.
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
        // Inverts the validation result, so the dialog stays open exactly while the password is
        // rejected.
        boolean v = validatePassword();
        return !v;
    }
}
