/*
 * Dialog fragment that builds a DialogWrapper from a layout and string resource ids passed as
 * arguments. newInstance stores the ids and the theme flag; onCreate reads them and creates the
 * wrapper, and onCreateDialog returns its dialog. This relies on onCreate running first, as the
 * fragment lifecycle guarantees.
 */
package br.com.fentanix.libraries.ionutilities.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {
        private DialogWrapper dialogWrapper;

        public static ConfirmDialogFragment newInstance(int contentView, int title, int positiveTextButton, int negativeText, boolean darkVersion) {
            ConfirmDialogFragment ci = new ConfirmDialogFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("view_key",contentView);
            arguments.putInt("title_key", title);
            arguments.putInt("positive_button_key", positiveTextButton);
            arguments.putInt("negative_button_key", negativeText);
            arguments.putBoolean("dark_theme_key", darkVersion);
            ci.setArguments(arguments);
            return ci;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return this.dialogWrapper.getDialog();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires arguments, as set by newInstance.
            Bundle arguments = getArguments();
            int contentView = arguments.getInt("view_key");
            int title = arguments.getInt("title_key");
            // newInstance stores no content text, so the -1 default applies and DialogWrapper adds
            // no message unless the arguments were built by other means.
            int mensagem = arguments.getInt("content_text_key", -1);
            int positiveText = arguments.getInt("positive_button_key");
            // newInstance always writes this key; the -1 default matters only for other arguments,
            // and DialogWrapper turns -1 into no negative button.
            int negativeText = arguments.getInt("negative_button_key", -1);
            boolean darkTheme = arguments.getBoolean("dark_theme_key", false);
            this.dialogWrapper = new DialogWrapper(getActivity(), contentView, title, mensagem, positiveText, negativeText, darkTheme);
        }
    }
