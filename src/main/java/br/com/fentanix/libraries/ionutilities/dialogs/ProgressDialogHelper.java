/*
 * Shows a non-cancelable ActionDialog whose body is an inflated progress layout with a message
 * line that can be updated while it is open. The static show factory constructs the helper, which
 * displays the dialog immediately; the caller keeps the returned instance to change the message
 * and to dismiss it.
 */
package br.com.fentanix.libraries.ionutilities.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.ionvendas.R;

public class ProgressDialogHelper {
    ActionDialog dialog;
    TextView messageView;

    public static ProgressDialogHelper show(Context ctx, Boolean darkTheme, String title, String message) {
        return new ProgressDialogHelper(ctx, darkTheme, title, message);
    }

    public void setMessage(String msg) {
        this.messageView.setText(msg);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private ProgressDialogHelper(Context ctx, Boolean darkTheme, String title, String message) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View progressView = inflater.inflate(R.layout.progress_dialog, null);
        this.messageView = (TextView) progressView.findViewById(R.id.textViewMessage);
        // The message is set before the view joins the dialog; setMessage can be called again
        // later to update it.
        setMessage(message);
        final ActionDialog.ActionDialogBuilder b = new ActionDialog.ActionDialogBuilder(ctx, title, "");
        b.setDarkTheme(darkTheme);
        dialog = b.build();
        // Neither an outside touch nor back closes it, so the caller must call dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setCustomView(progressView);
        dialog.show();
    }
}
