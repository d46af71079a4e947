/*
 * Collects alerts keyed by id and sends the ones still unanswered to listeners registered in
 * AlertsManager, in rounds. Callers call start or startWithAlerts, add alerts, then call
 * dispatchWithExtras. Each round sends the errors, or else one custom dialog, or else the
 * informative and warning alerts together, as an AlertsResult posted to matching listeners on the
 * main thread. Answers come back through handleResponses, which either runs the next round or
 * aborts. The thread that called dispatchWithExtras waits on a semaphore until a round finds
 * nothing left or an abort happens. It then throws IonAlertsAbortedRuntimeException if the run was
 * aborted or a callback failed.
 */
package br.com.fentanix.ionvendas.alerts.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

public class AlertsHandler {

    /**
     * Bound to the main looper, so onAlerts runs on the main thread whichever thread dispatches.
     */
    private Handler handler;

    private final String handlerId;

    private String transactionId;

    private final HandlerCallbacks callbacks;

    /**
     * The last result built by dispatchAlerts, kept for notifyListeners; reset leaves it in place.
     */
    private AlertsResult responses;

    private String tag;

    private boolean started;

    private boolean aborted;

    /**
     * Set to -1 by reset until dispatchWithExtras stores the caller's code; every callback
     * receives it unchanged.
     */
    private int requestCode;

    private HashMap<String, Object> extras;

    /**
     * Starts with zero permits, so the caller's acquire waits until an abort or a final empty
     * round releases one. reset replaces it, which drops any permit left from an earlier run.
     */
    private Semaphore semaphore;

    /**
     * Holds an exception thrown by onDispatchComplete; the waiting caller wraps and throws it.
     */
    private Exception error;

    /**
     * Only this thread blocks in dispatchAlerts. Rounds started by handleResponses on another
     * thread return without waiting.
     */
    private Thread callerThread;

    /**
     * Keyed by message id; putting an alert under an existing id replaces the earlier one.
     */
    private final SparseArray<Message> alerts;

    AlertsHandler(String handlerId, HandlerCallbacks callbacks) {
        handler = new Handler(Looper.getMainLooper());
        this.handlerId = handlerId;
        this.callbacks = callbacks;
        this.alerts = new SparseArray<>();
    }

    /**
     * Leaves started, transactionId, responses and handlerId untouched; start and stop handle
     * started and transactionId.
     */
    private void reset() {
        this.alerts.clear();
        this.tag = null;
        this.requestCode = -1;
        this.extras = null;
        this.error = null;
        this.callerThread = null;
        this.aborted = false;
        this.semaphore = new Semaphore(0, true);
    }

    private void dispatchAlerts() {
        ArrayList<Message> customDialogs = new ArrayList<>();
        ArrayList<Message> informative = new ArrayList<>();
        ArrayList<Message> warnings = new ArrayList<>();
        ArrayList<Message> errors = new ArrayList<>();

        // Only alerts still UNPROCESSED are grouped; answered alerts stay stored but drop out of
        // later rounds.
        for (int i = 0, vSize = alerts.size(); i < vSize; i++) {
            Message alert = alerts.valueAt(i);
            if (alert.getResponse().getStatus() == ResponseStatus.UNPROCESSED) {
                switch (alert.getType()) {
                    case CUSTOMDIALOG:
                        customDialogs.add(alert);
                        break;
                    case INFORMATIVE:
                        informative.add(alert);
                        break;
                    case ERROR:
                        errors.add(alert);
                        break;
                    case WARNING:
                        warnings.add(alert);
                        break;
                }
            }
        }

        // Fires on every round, including the final one that finds nothing left to send.
        this.callbacks.onDispatchStarted(requestCode);

        // A fresh list from AlertsManager, so listeners added or removed later don't change who
        // this round posts to.
        final List<AlertListener> listeners = AlertsManager.getInstance().getListeners(handlerId, transactionId);
        if (!IonApplication.getInstance().isTestEnvironment() && listeners.isEmpty()) {
            LogManager.warn("AlertManagerID_" + this.getTag(), "Atenção! Não há listeners disponiveis para tratar o processamento dos alertas. HandlerID: %s TransactionID: %s", handlerId, transactionId);
        }

        String warning = "Os seguintes alertas precisam ser processados: \n" +
                "INFORMATIVE: " + informative.size() +
                " | WARNING: " + warnings.size() +
                " | ERROR: " + errors.size() +
                " | CUSTOMDIALOG: " + customDialogs.size();
        LogManager.debug("AlertManagerID_" + this.getTag(), warning);

        /*---------------------------*/
        /*   DEALS WITH THE ERRORS   */
        /*---------------------------*/
        AlertsResult alertsResult = new AlertsResult(handlerId, requestCode, tag);
        // Errors win and are sent alone. For example, 1 error plus 2 warnings gives a result with
        // only the error. Any answered error then makes handleResponses abort, so the warnings are
        // not sent.
        if (!errors.isEmpty()) {
            alertsResult.setErrors(errors);
        } else
            /*-------------------------------------*/
            /*   DEALS WITH THE CUSTOM DIALOG(S)   */
            /*-------------------------------------*/
            if (!customDialogs.isEmpty()) {
                // Only one custom dialog is sent per round, the one with the lowest id, since
                // SparseArray iterates keys in ascending order. With dialogs 3 and 7, dialog 3
                // goes first and dialog 7 follows once dialog 3 is confirmed.
                alertsResult.setCustomDialogs(new ArrayList<>(customDialogs.subList(0, 1)));
            } else
                /*-----------------------------------------------*/
                /*   DEALS WITH THE INFORMATIVE AND WARNING(S)   */
                /*-----------------------------------------------*/
                if (!warnings.isEmpty() || !informative.isEmpty()) {
                    // Informative and warning alerts share one round; an empty group is set to
                    // null, so listeners must test for null rather than an empty list.
                    alertsResult.setInformative(informative.isEmpty() ? null : informative);
                    alertsResult.setWarnings(!warnings.isEmpty() ? warnings : null);
                } else {
                    // Nothing is left unanswered, so the run ends normally: onDispatchComplete
                    // receives errors=false and the permit wakes the waiting caller.
                    try {
                        callbacks.onDispatchComplete(requestCode, extras, false);
                    } catch (Exception e) {
                        error = e;
                    } finally {
                        semaphore.release();
                    }
                    // On the caller's own thread, for example when the first dispatch has no
                    // alerts, nobody is waiting, so a callback failure is thrown here. On another
                    // thread the error is left for the woken caller.
                    if (error != null && Thread.currentThread() == this.callerThread) {
                        throw new IonAlertsAbortedRuntimeException("Operação abortada.", error, customDialogs, informative, warnings, errors);
                    }
                    return;
                }

        // Stored before posting so that notifyListeners can resend this same result.
        this.responses = alertsResult;

        for (final AlertListener listener : listeners) {
            handler.post(() -> {
                // A listener receives the round if either tag is empty or the two tags are equal.
                // For example, with handler tag "A", a listener tagged "B" is skipped and an
                // untagged listener receives it.
                if (TextUtils.isEmpty(AlertsHandler.this.getTag()) || TextUtils.isEmpty(listener.getTag()) || listener.getTag().equals(AlertsHandler.this.getTag())) {
                    listener.getCallback().onAlerts(requestCode, alertsResult);
                }
            });
        }

        /*---------------------------*/
        /*      NEEDS TO BLOCK       */
        /*---------------------------*/
        if (Thread.currentThread() == this.callerThread) {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                // Restores the interrupt flag before wrapping, so code higher up can still see the
                // interruption.
                Thread.currentThread().interrupt();
                LogManager.warn(e, "AlertManagerID_" + this.getTag(), "Não foi possivel adquirir lock junto ao semaforo de processamento HandlerID: %s TransactionID: %s", handlerId, transactionId);
                throw new RuntimeException(e);
            }
        }

        // Reached after waking, and also on non-caller threads. An abort or a failed callback
        // surfaces with this round's grouped alerts.
        if (aborted || error != null) {
            throw new IonAlertsAbortedRuntimeException("Operação abortada.", error, customDialogs, informative, warnings, errors);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public AlertsHandler start() {
        synchronized (this) {
            // A second start keeps the current alerts and only logs.
            if (!this.started) {
                this.reset();
                this.started = true;
            } else {
                LogManager.warn("AlertManagerID_" + this.getTag(), "AlertsHandler já estava iniciado HandlerID: %s TransactionID: %s", handlerId, transactionId);
            }
            return this;
        }
    }

    public AlertsHandler startWithAlerts(List<Message> alerts) {
        synchronized (this) {
            if (!this.started) {
                // Re-enters the same monitor, which Java allows because intrinsic locks are
                // reentrant. The given alerts are added after reset so they survive it; if the
                // handler was already started, the list is ignored.
                this.start();

                for (Message alert : alerts) {
                    this.alerts.put(alert.getId(), alert);
                }

            } else {
                LogManager.warn("AlertManagerID_" + this.getTag(), "AlertsHandler já estava iniciado HandlerID: %s TransactionID: %s", handlerId, transactionId);
            }
            return this;
        }
    }

    /**
     * Clears the transaction id as well, so listener lookups fall back to matching by handler id
     * until a new one is set.
     */
    public AlertsHandler stop() {
        synchronized (this) {
            this.reset();
            this.started = false;
            this.transactionId = null;
            return this;
        }

    }

    public boolean containsAlert(int id) {
        return this.alerts.indexOfKey(id) >= 0;
    }

    public Message getAlert(final int id) {
        return alerts.get(id);
    }

    public String getHandlerId() {
        return this.handlerId;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Copies each answer's response onto the stored alert with the same id; ids that are not
     * stored are ignored. The counts then decide whether the next round runs or the run aborts.
     */
    public void handleResponses(List<Message> alerts) {
        int vErrorAlertsCount = 0, vProcessedAbortCount = 0;

        for (Message response : alerts) {
            final Message storedAlert = this.alerts.get(response.getId());
            if (storedAlert != null) {

                storedAlert.setResponse(response.getResponse());

                if (storedAlert.getType() == MessageType.CUSTOMDIALOG) {
                    LogManager.debug("AlertManagerID_" + this.getTag(), "ALERTA: " + storedAlert.getMessage());
                }

                // Only answered alerts count. A confirmed warning gives 0 and 0, so the next round
                // runs. The same warning with any other status counts as an abort, and an error
                // counts whatever its status.
                if (storedAlert.getResponse().getStatus() != ResponseStatus.UNPROCESSED) {
                    if (storedAlert.getType() == MessageType.ERROR) {
                        vErrorAlertsCount++;
                    }

                    if (storedAlert.getResponse().getStatus() != ResponseStatus.PROCESSED_CONFIRM) {
                        vProcessedAbortCount++;
                    }
                }
            }
        }

        LogManager.debug("AlertManagerID_" + this.getTag(), "handleAlertsResponses() vErrorAlertsCount: " + vErrorAlertsCount + " | vProcessedAbortCount: " + vProcessedAbortCount);

        if (vErrorAlertsCount <= 0 && vProcessedAbortCount <= 0) {
            // The next round runs on the responding thread, which does not block.
            this.dispatchAlerts();
        } else {
            try {
                // Set before the callback, so the woken caller sees the abort even if the callback
                // throws.
                aborted = true;
                callbacks.onDispatchComplete(requestCode, extras, true);
            } catch (Exception e) {
                error = e;
            } finally {
                semaphore.release();
            }
        }
    }

    /**
     * An unknown id gives false.
     */
    public boolean isConfirmed(int alertId) {
        return alerts.get(alertId) != null && alerts.get(alertId).getResponse().getStatus() == ResponseStatus.PROCESSED_CONFIRM;
    }

    public boolean hasUnprocessed() {
        for (int i = 0, vSize = alerts.size(); i < vSize; i++) {
            if (alerts.valueAt(i).getResponse().getStatus() == ResponseStatus.UNPROCESSED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts ERROR alerts whether answered or not.
     */
    public boolean hasErrors() {
        for (int i = 0, vSize = alerts.size(); i < vSize; i++) {
            if (alerts.valueAt(i).getType() == MessageType.ERROR) {
                return true;
            }
        }
        return false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The lock covers only recording the caller. dispatchAlerts runs outside it, so start, stop
     * and startWithAlerts on other threads don't wait for the blocked caller.
     */
    public void dispatchWithExtras(int code, HashMap<String, Object> extras) {
        synchronized (this) {
            this.requestCode = code;
            this.extras = extras;
            this.callerThread = Thread.currentThread();
        }
        this.dispatchAlerts();
    }

    /**
     * Resends the last result to the listeners that match now, with the same tag filter, for
     * example to a listener registered after the round was posted. Nothing is sent if no round has
     * built a result yet.
     */
    public void notifyListeners() {
        if (this.responses != null) {
            for (final AlertListener listener : AlertsManager.getInstance().getListeners(handlerId, transactionId)) {
                handler.post(() -> {
                    if (TextUtils.isEmpty(AlertsHandler.this.getTag()) || TextUtils.isEmpty(listener.getTag()) || listener.getTag().equals(AlertsHandler.this.getTag())) {
                        listener.getCallback().onAlerts(requestCode, responses);
                    }
                });
            }
        }
    }

    public void addAlert(Message alert) {
        this.alerts.put(alert.getId(), alert);
    }

    public void showCustomDialog(int id, String message) {
        this.alerts.put(id, new Message(id, MessageType.CUSTOMDIALOG, message));
    }

    public void showCustomDialogWith(int id, String message, Extras extras) {
        Message alert = new Message(id, MessageType.CUSTOMDIALOG, message);
        alert.setExtras(extras);
        this.alerts.put(id, alert);
    }

    public void addError(int id, String message) {
        this.alerts.put(id, new Message(id, MessageType.ERROR, message));
    }

    public void addInformative(int id, String message) {
        this.alerts.put(id, new Message(id, MessageType.INFORMATIVE, message));
    }

    public void addWarning(final int id, final String message) {
        this.alerts.put(id, new Message(id, MessageType.WARNING, message));
    }

    /**
     * Inserts the same Message instances, so response changes made through either collection are
     * visible in both.
     */
    public void copyAlertsInto(HashMap<Integer, Message> alerts) {
        for (int i = 0, vSize = this.alerts.size(); i < vSize; i++) {
            Message alert = this.alerts.valueAt(i);
            alerts.put(alert.getId(), alert);
        }
    }

    public void removeAlert(int alertId) {
        if (this.containsAlert(alertId)) {
            this.alerts.remove(alertId);
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Both the handler id and the callbacks are required; a missing one fails at build with
     * IllegalArgumentException.
     */
    public static final class Builder {

        private String handlerId;

        private HandlerCallbacks callbacks;

        public AlertsHandler build() {
            if (this.handlerId == null) {
                throw new IllegalArgumentException("É preciso definir o identificador do AlertHandler");
            }

            if (this.callbacks == null) {
                throw new IllegalArgumentException("É preciso definir o callbacks que serão utilizados para tratar os eventos do AlertHandler");
            }

            return new AlertsHandler(this.handlerId, this.callbacks);
        }

        public Builder setCallbacks(HandlerCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setHandlerId(String handlerId) {
            this.handlerId = handlerId;
            return this;
        }

    }

}
