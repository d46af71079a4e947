/*
 * Turns each AlertsResult delivered to this manager into one list dialog. Errors win and appear
 * alone in an error dialog whose answer always confirms them, with the error flag set. Otherwise
 * informative and warning messages are shown together, and the answer goes through the base
 * class's shared receiver. Each shown list is copied into the base class with setAlerts, so the
 * answer processes exactly those messages and they survive recreation.
 */
package br.com.fentanix.ionvendas.alert.pedidoitem;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.dialogs.AlertDialogFragment;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import java.util.ArrayList;

public final class PedidoCampanhaAlertManager extends BaseAlertManager {
    
    /**
     * References to the dialogs last shown, refreshed from the fragment manager by tag when the
     * screen is recreated.
     */
    private AlertDialogFragment errorDialog;
    private AlertDialogFragment warningDialog;
    
    public PedidoCampanhaAlertManager(BaseActivity act, FragmentManager fm, String SCREEN_ID) {
        super(act, fm, SCREEN_ID);
        
        // Reattaches the shared receiver to a restored warning dialog. The error dialog is looked
        // up by "dialog_erro", the tag used to show it.
        errorDialog = findFragment("dialog_erro");         
        warningDialog = findFragment("wrng_info_dialog");
        
        
        if(warningDialog != null){
            warningDialog.setResultReceiver(getResultReceiver());
        }
    }
    
    @Override
    protected  String getAlertManagerId(){
        return "AlertManagerID_PedidoCampanhaManagerBase";
    }
    
    @Override
    protected String getLogTag() {
        return "PedidoCampanhaAlertManagerUtil";
    }

    @Override
    public void onAlertsReceived(int handlerId, AlertsResult result) {

        // Closes any wait dialog from earlier processing before deciding what to show, even if
        // nothing is shown.
        dismissLoading();
        
        
        Log.d(getLogTag(), "Act atual: " + getActivity().getClass().getName());

        // Showing a dialog after state is saved would throw IllegalStateException from showNow, so
        // the result is skipped, though mLogisticResult already holds it.
        if (getFragmentManager().isStateSaved()) {

            Log.d(getLogTag(), "FragmentManager is destroyed");

            return;
        }

        final ArrayList<Message> informative = result.getInformative();

        final ArrayList<Message> warnings = result.getWarnings();

        final ArrayList<Message> errors = result.getErrors();

        Logger.debug(getLogTag(), "onAlerts");

        // Any error hides the rest of the result: only the error dialog is shown and the method
        // returns.
        if (errors != null && !errors.isEmpty()) {

            getActivity().logWarn("Exibindo alertas de ERROS no pedido cliente consumidor final!");

            setAlerts(new ArrayList<>(errors));

            // A private receiver means the user's choice is ignored here: processing always uses
            // PROCESSED_CONFIRM, isCallbackAborted false and hasError true.
            errorDialog = AlertDialogFragment.newListInstance(getActivity(), errors, AlertDialogFragment.AlertType.ERRO, new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {

                @Override
                public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {

                    processAlertsInBackground(errors, ResponseStatus.PROCESSED_CONFIRM, false, true);

                }
            }));

            errorDialog.showNow(getFragmentManager(), "dialog_erro");
            return;
        }
        
        // Merges informative messages first and warnings after; with zero of both, no dialog
        // appears and the saved alerts stay as before.
        ArrayList<Message> messages = new ArrayList<>();

        if (informative != null && !informative.isEmpty()) {

            messages.addAll(informative);
        }

        if (warnings != null && !warnings.isEmpty()) {

            messages.addAll(warnings);
        }

        if (!messages.isEmpty()) {

            getActivity().logWarn("Exibindo alertas de WARNING no pedido!");

            // One warning is enough for WARNING; for example, three informative messages and no
            // warnings give INFORMATIVE.
            AlertDialogFragment.AlertType type = (warnings != null && !warnings.isEmpty()) ? AlertDialogFragment.AlertType.WARNING : AlertDialogFragment.AlertType.INFORMATIVE;

            setAlerts(new ArrayList<>(messages));

            // Uses the shared receiver, so confirm or abort is decided by
            // BaseAlertManager.onResultReceived from userAction.
            warningDialog = AlertDialogFragment.newListInstance(getActivity(), messages, type, getResultReceiver());

            warningDialog.showNow(getFragmentManager(), "wrng_info_dialog");
        } 
        
    }
    
    /**
     * Delegates to the base class without change.
     */
    @Override
    public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {
	super.onResultReceived(resultReceiver, resultCode, resultData, userAction);
    }
}
