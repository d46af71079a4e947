package br.com.fentanix.libraries.ionmodules.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

/**
 * Dialog with a title, an optional message or custom view and a positive and an optional negative
 * button. A button closes the dialog unless its callback returns true.
 */
public class ActionDialog extends AlertDialog {

    private AlertDialogCallback callback;

    protected ActionDialog(Context context, boolean darkTheme) {
        // The app's dialog themes, as its other dialogs take them (AlertDialogFragment, the progress dialogs).
        super(context, darkTheme ? br.com.fentanix.ionvendas.R.style.AppTheme_AlertDialogTheme_Dark : br.com.fentanix.ionvendas.R.style.AppTheme_AlertDialogTheme);
    }

    public void setCallback(AlertDialogCallback callback) {
        this.callback = callback;
    }

    public void setCustomView(View view) {
        setView(view);
    }

    @Override
    public void show() {
        super.show();
        // The buttons exist only once the dialog is shown; their handlers are replaced so that a
        // callback returning true keeps the dialog open.
        wireButton(BUTTON_POSITIVE);
        wireButton(BUTTON_NEGATIVE);
    }

    private void wireButton(final int which) {
        Button button = getButton(which);
        if (button == null)
            return;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean keepOpen = false;
                if (callback != null)
                    keepOpen = which == BUTTON_POSITIVE ? callback.onPositiveClick() : callback.onNegativeClick();
                if (!keepOpen)
                    dismiss();
            }
        });
    }

    /**
     * Button results: return true to keep the dialog open, false to close it.
     */
    public interface AlertDialogCallback {
        boolean onPositiveClick();

        boolean onNegativeClick();
    }

    public static class ActionDialogBuilder {
        private final Context context;
        private final String title;
        private final String positiveText;
        private String negativeText;
        private String message;
        private boolean darkTheme;

        public ActionDialogBuilder(Context context, String title, String positiveText) {
            this.context = context;
            this.title = title;
            this.positiveText = positiveText;
        }

        public ActionDialogBuilder(Context context, int title, int positiveText) {
            this(context, context.getString(title), context.getString(positiveText));
        }

        public void setDarkTheme(Boolean darkTheme) {
            this.darkTheme = darkTheme != null && darkTheme;
        }

        public void setNegativeButton(int negativeText) {
            this.negativeText = context.getString(negativeText);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public ActionDialog build() {
            ActionDialog dialog = new ActionDialog(context, darkTheme);
            if (!TextUtils.isEmpty(title))
                dialog.setTitle(title);
            if (!TextUtils.isEmpty(message))
                dialog.setMessage(message);
            // Click handling is set in show(); the listeners given here only create the buttons.
            if (!TextUtils.isEmpty(positiveText))
                dialog.setButton(BUTTON_POSITIVE, positiveText, (DialogInterface.OnClickListener) null);
            if (!TextUtils.isEmpty(negativeText))
                dialog.setButton(BUTTON_NEGATIVE, negativeText, (DialogInterface.OnClickListener) null);
            return dialog;
        }
    }
}
