/*
 * Base for dialog fragments that display a DialogWrapper and report button presses through a
 * ResultReceiverIon. Callers build arguments with createArguments, and onCreate reads them back
 * into title, message, button texts and receiver. A subclass must assign dialogWrapper before
 * onCreateDialog, which hooks the wrapper's clicks so each press sends a result code plus the
 * stored data bundle. Subclasses can also keep the dialog open per button, show a blocking
 * progress dialog, and get a separate callback on dismissal.
 */
package br.com.fentanix.libraries.ionutilities.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog.AlertDialogCallback;

public class BaseDialogFragment extends ShowableDialogFragment {
    protected DialogWrapper dialogWrapper;
    protected String tag;
    protected ResultReceiverIon resultReceiver;
    private ProgressDialog progressDialog;
    private ResultReceiverIon dismissReceiver;
    protected String title;
    protected String message;
    protected String positiveText;
    protected String negativeText;

    /**
     * Packs the settings under the keys onCreate reads. The data key is always written, as an
     * empty Bundle when there is no receiver or it has no extras, so getResultData is non-null for
     * fragments built this way. Empty button texts are left out so onCreate can fall back to its
     * defaults.
     */
    public static Bundle createArguments(String title, String message, String positiveText, String negativeText, ResultReceiverIon receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("message_key", message);
        bundle.putString("title_key", title);
        if (receiver != null) {
            bundle.putParcelable("result_receiver_key", receiver);
        }
        if (receiver == null || receiver.getExtras() == null) {
            bundle.putBundle("result_receiver_data_key", new Bundle());
        } else {
            bundle.putBundle("result_receiver_data_key", receiver.getExtras());
        }
        if (!TextUtils.isEmpty(positiveText)) {
            bundle.putString("positive_key", positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            bundle.putString("negative_key", negativeText);
        }
        return bundle;
    }

    public BaseDialogFragment() {
        this.tag = "DialogFragmentBase";
        this.positiveText = null;
        this.negativeText = null;
    }

    /**
     * Subclasses return true to leave the dialog showing after the positive button; in that case
     * no result is sent.
     */
    public boolean keepOpenOnPositive() {
        return false;
    }

    public boolean keepOpenOnNegative() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // dialogWrapper is never assigned in this class, so a subclass must set it first, for
        // instance in onCreate, which the fragment lifecycle runs before this; without it no
        // dialog is created.
        if (this.dialogWrapper == null) {
            return null;
        }
        // Replacing the wrapper's listener means the wrapper dismisses the dialog only when these
        // methods return false.
        this.dialogWrapper.setListener(new AlertDialogCallback() {
            @Override
            public boolean onPositiveClick() {
                boolean keepOpen = BaseDialogFragment.this.keepOpenOnPositive();
                // A result goes out only when a receiver is set and the dialog is closing: code -1
                // for the positive button, 0 for the negative one, each carrying the argument data
                // bundle, or null when arguments or the key are absent.
                if (!(BaseDialogFragment.this.resultReceiver == null || keepOpen)) {
                    Bundle returnData = null;
                    if (!(BaseDialogFragment.this.getArguments() == null || !BaseDialogFragment.this.getArguments().containsKey("result_receiver_data_key"))) {
                        returnData = BaseDialogFragment.this.getArguments().getBundle("result_receiver_data_key");
                    }
                    BaseDialogFragment.this.resultReceiver.send(-1, returnData);
                }
                return keepOpen;
            }

            @Override
            public boolean onNegativeClick() {
                boolean keepOpen = BaseDialogFragment.this.keepOpenOnNegative();
                if (!(BaseDialogFragment.this.resultReceiver == null || keepOpen)) {
                    Bundle returnData = null;
                    if (!(BaseDialogFragment.this.getArguments() == null || !BaseDialogFragment.this.getArguments().containsKey("result_receiver_data_key"))) {
                        returnData = BaseDialogFragment.this.getArguments().getBundle("result_receiver_data_key");
                    }
                    BaseDialogFragment.this.resultReceiver.send(0, returnData);
                }
                return keepOpen;
            }
        });
        return this.dialogWrapper.getDialog();
    }

    /**
     * Shows an indeterminate, non-cancelable progress dialog with an empty title and the message
     * resource rendered as HTML, keeping the reference for dismissProgress. A second call
     * overwrites the reference, so only the newer dialog can be dismissed.
     */
    protected final void showProgress() {
        this.progressDialog = ProgressDialog.show(getActivity(), "", Html.fromHtml(getString(getDefaultProgressMessageId())), true, false);
    }

    /**
     * Override to show a different message resource in showProgress.
     */
    public int getDefaultProgressMessageId() {
        return R.string.aguarde;
    }

    public final void dismissProgress() {
        // Does nothing when showProgress was never called or the dialog is no longer showing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned; returns null before a wrapper exists.
     */
    public <T extends View> T findView(int resId) {
        if (this.dialogWrapper == null) {
            return null;
        }
        return (T) this.dialogWrapper.findContentView(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.title = getArguments().getString("title_key");
            this.message = getArguments().getString("message_key");
            if (getArguments().containsKey("positive_key")) {
                this.positiveText = getArguments().getString("positive_key");
            } else {
                // The positive button text defaults to OK, while the negative text has no default
                // and stays null when absent.
                this.positiveText = "OK";
            }
            if (getArguments().containsKey("negative_key")) {
                this.negativeText = getArguments().getString("negative_key");
            }
            // The receiver is adopted only if it is a ResultReceiverIon; a plain ResultReceiver
            // under the key is ignored, and resultReceiver keeps any value set earlier.
            ResultReceiver parcelable = (ResultReceiver) getArguments().getParcelable("result_receiver_key");
            if (getArguments().containsKey("result_receiver_key") && (parcelable instanceof ResultReceiverIon)) {
                this.resultReceiver = (ResultReceiverIon) parcelable;
            }
        }
    }

    /**
     * Returns the same bundle the click handlers send, or null when the fragment has no arguments.
     */
    public Bundle getResultData() {
        if (getArguments() != null) {
            return getArguments().getBundle("result_receiver_data_key");
        }
        return null;
    }

    public final ResultReceiverIon getResultReceiver() {
        return this.resultReceiver;
    }

    public void setDismissReceiver(ResultReceiverIon dismissReceiver) {
        this.dismissReceiver = dismissReceiver;
    }

    /**
     * Replaces the receiver taken from the arguments; a receiver set here lives only in the field,
     * not in the arguments.
     */
    public void setResultReceiver(ResultReceiverIon resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs on every dismissal, whether from a button, back or dismiss(), reporting code 0 with
        // no data, and only when a dismiss receiver with a callback is set.
        if (!(this.dismissReceiver == null || this.dismissReceiver.getCallback() == null)) {
            this.dismissReceiver.getCallback().onResultReceived(this.dismissReceiver, 0, null, true);
        }
    }
}
