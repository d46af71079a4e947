/*
 * Builds an AlertDialog around an inflated layout placed in a ScrollView, with optional title,
 * message and buttons, and routes button presses through an AlertDialogCallback that decides
 * whether the dialog closes. Click handlers are installed when the dialog is shown, replacing the
 * default auto-dismiss. The wrapper starts as its own listener, closing on either button;
 * setListener swaps in another callback, and an optional show listener runs after the buttons are
 * wired.
 */
package br.com.fentanix.libraries.ionutilities.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog.AlertDialogCallback;

public class DialogWrapper implements AlertDialogCallback {
        protected AlertDialog dialog;
        private Context context;
        private DialogInterface.OnShowListener showListener;
        private View contentView;
        private AlertDialogCallback listener;

        /**
         * contentView is set in every constructor path, so this searches only the inflated layout,
         * not the title or buttons.
         */
        public View findContentView(int viewId) {
            return this.contentView.findViewById(viewId);
        }

        public AlertDialogCallback getListener() {
            return this.listener;
        }

        public Context getContext() {
            return this.context;
        }

        public AlertDialog getDialog() {
            return this.dialog;
        }

        public DialogInterface.OnShowListener getShowListener() {
            return this.showListener;
        }

        public void setListener(AlertDialogCallback listener) {
            this.listener = listener;
        }

        public void setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
        }


        /**
         * A resource id of -1 means absent: the title becomes null and the others become empty
         * strings, which the main constructor skips. For example, (ctx, layout, -1, -1, okId, -1,
         * false) yields just the layout and one positive button.
         */
        public DialogWrapper(Context context, int contentView, int title, int content, int positiveTextButton, int negativeTextButton, boolean darkTheme) {
            this(context, contentView, title == -1 ? null : context.getString(title), content == -1 ? "" : context.getString(content), positiveTextButton == -1 ? "" : context.getString(positiveTextButton), negativeTextButton != -1 ? context.getString(negativeTextButton) : "", darkTheme);
        }

        /**
         * Shortcut for a dialog with only the layout and a positive button.
         */
        public DialogWrapper(Context context, int contentView, int positiveText, boolean darkTheme) {
            this(context, contentView, -1, -1, positiveText, -1, darkTheme);
        }

        public DialogWrapper(Context context, int contentView, String title, String content, String positiveTextButton, String negativeTextButton, boolean darkTheme) {
            this.context = context;
            AlertDialog.Builder b = new AlertDialog.Builder(this.context);
            if (!TextUtils.isEmpty(title)) {
                b.setTitle(title);
            }
            if (!TextUtils.isEmpty(positiveTextButton)) {
                // Buttons get null listeners here because the builder's handlers are always
                // followed by an automatic dismiss; the real handlers are set in onShow so a press
                // can leave the dialog open.
                b.setPositiveButton(positiveTextButton, null);
            }
            if (!TextUtils.isEmpty(negativeTextButton)) {
                b.setNegativeButton(negativeTextButton, null);
            }
            if (!TextUtils.isEmpty(content)) {
                b.setMessage(content);
            }
            // Inflated with no parent, so the layout root's own layout parameters are not applied;
            // the ScrollView lets tall content scroll.
            this.contentView = LayoutInflater.from(context).inflate(contentView, null);
            ScrollView scrollContainer = new ScrollView(context);
            scrollContainer.addView(this.contentView);
            b.setView(scrollContainer);
            this.dialog = b.create();
            // getButton returns buttons only once the dialog is shown, which is why the wiring
            // happens here. -1 and -2 are the positive and negative button ids, and a button left
            // out because its text was empty yields null and is skipped.
            this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    AlertDialog d = (AlertDialog) dialogInterface;
                    Button b = d.getButton(-1);
                    if (b != null) {
                        b.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // The listener returns true to keep the dialog open
                                if (DialogWrapper.this.getListener() != null ? !DialogWrapper.this.getListener().onPositiveClick() : true) {
                                    dialogInterface.dismiss();
                                }
                            }
                        });
                    }
                    b = d.getButton(-2);
                    if (b != null) {
                        b.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Same rule as the positive button: dismiss unless the listener
                                // asks to stay open, and always dismiss when there is no listener.
                                if (DialogWrapper.this.getListener() != null ? !DialogWrapper.this.getListener().onNegativeClick() : true) {
                                    dialogInterface.dismiss();
                                }
                            }
                        });
                    }
                    // The caller's show listener runs last, after both buttons have their
                    // handlers.
                    if (DialogWrapper.this.getShowListener() != null) {
                        DialogWrapper.this.getShowListener().onShow(dialogInterface);
                    }
                }
            });
            // The default listener is the wrapper itself, whose methods return false, so both
            // buttons close the dialog until setListener replaces it.
            setListener(this);
        }

        @Override
        public boolean onPositiveClick() {
            return false;
        }

        @Override
        public boolean onNegativeClick() {
            return false;
        }
    }
