/*
 * A FrameLayout that owns at most one blocking ProgressDialog. The default and resource-based show
 * methods both lead to showProgressMessage, which closes any dialog already showing before it
 * opens a new one. dismissProgress closes the dialog and drops the reference.
 */
package br.com.fentanix.ionvendas.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

@SuppressWarnings({"unused"})
public class FrameLayoutWithDialogView extends FrameLayout {

    private ProgressDialog progressDialog;

    public FrameLayoutWithDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutWithDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayoutWithDialogView(Context context) {
        super(context);
    }

    // Does nothing when there is no dialog or it is not showing. The reference is cleared only
    // after a dialog that was showing has been dismissed.
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showDefaultProgress() {
        // Uses the R.string.aguarde resource as the message.
        showProgressResource(R.string.aguarde);
    }

    public void showProgressResource(int resId) {
        showProgressMessage(getContext().getString(resId));
    }

    // Each call closes a dialog already showing before creating a new one and overwriting the
    // reference.
    @SuppressWarnings("deprecation")
    public void showProgressMessage(String message) {
        dismissProgress();

        int progressTheme;
        // From Lollipop on, the dialog uses a progress style that matches the darkTheme attribute.
        // Older versions use the platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ThemeHelper.getThemeBoolean(getContext(), R.attr.darkTheme)) {
                progressTheme = R.style.AppTheme_AlertDialogTheme_Dark_Progress;
            } else {
                progressTheme = R.style.AppTheme_AlertDialogTheme_Progress;
            }
            progressDialog = new ProgressDialog(getContext(), progressTheme);
        } else {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(message);
        // The dialog cannot be cancelled by the user and stays up until dismissProgress is called.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
