/*
 * Shows a snackbar with an undo action for a pending operation and reports the outcome to a
 * listener: onUndo when the action is tapped, and onExecute when the snackbar goes away untapped
 * or is replaced. The snackbar field marks the one pending operation. show, showWithData and
 * dismiss first commit any pending operation, which runs onExecute and clears the field so that
 * snackbar's dismissal callback returns early. The undone flag is reset when a snackbar appears
 * and set by the action, and the dismissal callback reads it to skip onExecute.
 */
package br.com.fentanix.ionvendas.util;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Logger;

import com.google.android.material.snackbar.Snackbar;

public class UndoOperationUtil<T> {
    private Context context;
    private View view;
    private String message;
    private T data;
    private Snackbar snackbar;
    /**
     * Passed to Snackbar.make; 0 equals Snackbar.LENGTH_LONG, and the message-id constructor uses
     * it.
     */
    private int duration = 0;
    private UndoListener<T> listener;
    private boolean undone;

    public UndoOperationUtil(@NonNull Context context, @NonNull View view, String message, T data, int duration,
        @NonNull UndoListener<T> listener) {
        this.context = context;
        this.message = message;
        this.data = data;
        this.duration = duration;
        this.view = view;
        setListener(listener);

        // The listener is checked right after it is set, so a null passed despite the annotation
        // fails at construction instead of at the first dismissal.
        if (this.listener == null) {
            throw new IonRuntimeException("O Listener não pode ser nulo. É essencial que você trate os eventos disparados pelo utilitário.");
        }
    }

    public UndoOperationUtil(@NonNull Context context, @NonNull View view, int messageId, @NonNull UndoListener<T> listener) {
        // Starts with null data; data can be supplied later through setData or showWithData.
        this(context, view, context.getString(messageId), null, 0, listener);
    }

    private void showSnackbar() {
        // A view with no parent gets no snackbar; show() has already cleared the field, so nothing
        // appears and no listener event fires for that call.
        if (view != null && (view.getParent()) != null) {
            snackbar = Snackbar.make(view, message, duration);
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    Logger.debug("DesfazerOperacaoUtil", "onDismissed()");

                    // A snackbar that was already replaced or committed has nothing left to run.
                    if (transientBottomBar != snackbar) {
                        return;
                    }

                    // Cleared before the listener runs, so isShowing() is false inside onExecute
                    // and a show() called from there finds nothing pending to commit again.
                    snackbar = null;

                    if (undone) {
                        Logger.debug("DesfazerOperacaoUtil", "Desfeito!");
                    } else {

                        if (listener != null) {
                            Logger.debug("DesfazerOperacaoUtil", "onExecutar()");
                            // Uses the current data field, so a setData while the snackbar is
                            // visible changes what is executed.
                            listener.onExecute(data);
                        } else {
                            throw new IonRuntimeException("O Listener não pode ser nulo. É essencial que você trate os eventos disparados pelo utilitário.");
                        }
                    }
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    Logger.debug("DesfazerOperacaoUtil", "onShown()");
                    undone = false;
                }
            });

            snackbar.setActionTextColor(ThemeHelper.getThemeColor(context, R.attr.colorPrimary));
            snackbar.setAction(R.string.desfazer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("DesfazerOperacaoUtil", "onActionClick => DESFAZER!!");
                    // Tapping the action also dismisses the snackbar, and the callback then sees
                    // undone and skips onExecute.
                    undone = true;

                    if (listener != null) {
                        listener.onUndo(data);
                    } else {
                        throw new IonRuntimeException("O Listener não pode ser nulo. É essencial que você trate os eventos disparados pelo utilitário.");
                    }
                }
            });
        }
    }

    private void dismissAndExecute() {
        if (snackbar != null) {
            Logger.debug("DesfazerOperacaoUtil", "dismiss()");
            // The field is nulled before dismiss(), so this snackbar's onDismissed sees a
            // different current snackbar and returns, and onExecute runs only once, here.
            Snackbar current = snackbar;
            snackbar = null;
            current.dismiss();

            if (listener != null) {
                Logger.debug("DesfazerOperacaoUtil", "onExecutar()");
                listener.onExecute(data);
            }
        }
    }

    public void dismiss() {
        dismissAndExecute();
    }

    /**
     * True from a successful show() until that snackbar is dismissed or committed.
     */
    public boolean isShowing() {
        return snackbar != null;
    }

    public void setMessage(String message) {
        this.message = message;

        // A visible snackbar is updated in place; otherwise the new message is used on the next
        // show().
        if (snackbar != null) {
            snackbar.setText(message);
        }
    }

    public void setListener(@NonNull UndoListener<T> listener) {
        this.listener = listener;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void show() {
        dismissAndExecute();
        showSnackbar();

        if (snackbar != null) {
            snackbar.show();
        }
    }

    public void showWithData(T data) {
        // The pending operation is committed before the data is replaced, so its onExecute
        // receives the old data; show() then finds nothing pending.
        dismissAndExecute();
        setData(data);
        show();
    }

    public interface UndoListener<T> {
        void onUndo(T data);
        void onExecute(T data);
    }
}
