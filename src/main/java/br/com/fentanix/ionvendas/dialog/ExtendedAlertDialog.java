/*
 * Wraps an AlertDialog whose content is an inflated layout: a message text between two containers
 * for optional caller views. The constructor does all of the setup into an AlertDialog.Builder,
 * and show creates and displays a dialog from it. The nested Builder collects options fluently and
 * forwards them all to that constructor.
 */
package br.com.fentanix.ionvendas.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Um {@link AlertDialog} estendido, com views customizadas acima e abaixo da mensagem.
 */
public class ExtendedAlertDialog
{
    /**
     * The inflated root holding the message and both containers; it is exposed so callers can
     * reach the added views.
     */
    private LinearLayout customView;
    private AlertDialog dialog;
    /**
     * Kept after construction because show builds the dialog from it.
     */
    private AlertDialog.Builder builder;

    public ExtendedAlertDialog(Context context, String title, String message,
           String positiveButtonText, String negativeButtonText,
           DialogInterface.OnClickListener callbackPositive, DialogInterface.OnClickListener callbackNegative,
           View topView, View bottomView, boolean cancelable, int theme) {

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated without a parent; setView later attaches it to the dialog.
        customView = (LinearLayout) mInflater.inflate(R.layout.view_alert_dialog_extension, null);

        TextView textView = (TextViewIon) customView.findViewById(R.id.textMessage);

        LinearLayout topViewContainer    = (LinearLayout) customView.findViewById(R.id.customViewContainerTop);
        LinearLayout bottomViewContainer =  (LinearLayout) customView.findViewById(R.id.customViewContainerBottom);

        textView.setText(message);

        if (topView != null) {
            // addView throws IllegalStateException if the view already has a parent, so a given
            // top or bottom view can be placed in one dialog at a time.
            topViewContainer.addView(topView);
        } else {
            // A missing view hides its container, so it takes no space around the message.
            topViewContainer.setVisibility(View.GONE);
        }

        if (bottomView != null) {
            bottomViewContainer.addView(bottomView);
        } else {
            bottomViewContainer.setVisibility(View.GONE);
        }

        // -1 selects the context's default dialog theme. Builder leaves theme at 0 unless setTheme
        // is called, so dialogs made through it take the themed constructor.
        if (theme != -1) {
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        this.builder = builder
                .setTitle(title)
                .setView(customView)
                .setCancelable(cancelable)
                .setPositiveButton(positiveButtonText, callbackPositive);

        // A null or empty text omits the negative button. The positive button is always added,
        // even with null text.
        if (negativeButtonText != null && !negativeButtonText.isEmpty()) {
            this.builder = builder.setNegativeButton(negativeButtonText, callbackNegative);
        }
    }

    public LinearLayout getCustomView() {
        return customView;
    }

    public void show() {
        // Each call creates a new AlertDialog from the same builder, and the field keeps only the
        // latest one.
        dialog = builder.create();
        {
            dialog.show();
        }
    }

    /**
     * Collects options for ExtendedAlertDialog. Unset strings and listeners stay null, and
     * cancelable defaults to true.
     */
    public static class Builder
    {
        private String title;
        private String message;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeButtonText;
        private DialogInterface.OnClickListener negativeListener;
        private View topView;
        private View bottomView;
        private Context context;
        private boolean cancelable=true;
        private int theme;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener callback) {
            this.positiveButtonText = text;
            this.positiveListener = callback;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener callback) {
            this.negativeButtonText = text;
            this.negativeListener = callback;
            return this;
        }

        public Builder setNegativeButtonRes(int textResId, DialogInterface.OnClickListener callback) {
            // The resource is resolved immediately with the context the Builder was given.
            this.negativeButtonText = context.getString(textResId);
            this.negativeListener = callback;
            return this;
        }

        public Builder setTopView(View view) {
            this.topView = view;
            return this;
        }

        public Builder setBottomView(View view) {
            this.bottomView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Each call inflates a new content layout, but the stored top and bottom views are reused
         * as they are.
         */
        public ExtendedAlertDialog create() {
            return new ExtendedAlertDialog(context, title, message, positiveButtonText, negativeButtonText,
                    positiveListener, negativeListener, topView, bottomView, cancelable, theme);
        }

        /**
         * Shorthand for create followed by show, so the caller gets no reference to the dialog.
         */
        public void show() {
            ExtendedAlertDialog dialog = create();
            dialog.show();
        }
    }
}
