/*
 * Shows each received AlertsResult in list dialogs. If there are errors, they appear alone in an
 * error dialog, and any answer there confirms them and reports an error. Otherwise informative and
 * warning messages share one dialog that answers through the base class's shared receiver. The
 * shown messages are saved with setAlerts so BaseAlertManager can process them after the answer
 * and keep them across recreation.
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

public final class PedidoBrindeAlertManager extends BaseAlertManager {
    
    /**
     * Set by the last show or found again in the fragment manager after recreation, by the same
     * tags used to show them.
     */
    private AlertDialogFragment errorDialog;
    private AlertDialogFragment warningDialog;
    
    public PedidoBrindeAlertManager(BaseActivity act, FragmentManager fm, String SCREEN_ID) {
        super(act, fm, SCREEN_ID);
        
        // Restores the dialogs by tag after recreation. The error dialog is looked up by
        // "dialog_erro", the tag used to show it. The restored warning dialog gets the shared
        // receiver back.
        errorDialog = findFragment("dialog_erro");         
        warningDialog = findFragment("wrng_info_dialog");
        
        
        if(warningDialog != null){
            warningDialog.setResultReceiver(getResultReceiver());
        }
    }
    
    @Override
    protected  String getAlertManagerId(){
        return "AlertManagerID_PedidoBrindeManagerBase";
    }
    
    @Override
    protected String getLogTag() {
        return "PedidoBrindeAlertManagerUtil";
    }

    @Override
    public void onAlertsReceived(int handlerId, AlertsResult result) {

        // Runs before the state check, so the wait dialog left by processAlertsInBackground is
        // closed even when no new dialog can be shown.
        dismissLoading();
        
        
        Log.d(getLogTag(), "Act atual: " + getActivity().getClass().getName());

        // Once state is saved, showNow would throw IllegalStateException, so the result is not
        // shown; it still sits in mLogisticResult and is saved under "args".
        if (getFragmentManager().isStateSaved()) {

            Log.d(getLogTag(), "FragmentManager is destroyed");

            return;
        }

        final ArrayList<Message> informative = result.getInformative();

        final ArrayList<Message> warnings = result.getWarnings();

        final ArrayList<Message> errors = result.getErrors();

        result.getCustomDialogs();

        Logger.debug(getLogTag(), "onAlerts");

        // Errors take precedence: when any exist, the informative messages and warnings of the
        // same result are not shown.
        if (errors != null && !errors.isEmpty()) {

            getActivity().logWarn("Exibindo alertas de ERROS no pedido brinde!");

            setAlerts(new ArrayList<>(errors));

            // This dialog has its own receiver, so any answer confirms the errors with
            // isCallbackAborted false and hasError true, whatever userAction is.
            errorDialog = AlertDialogFragment.newListInstance(getActivity(), errors, AlertDialogFragment.AlertType.ERRO, new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {

                @Override
                public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {

                    processAlertsInBackground(errors, ResponseStatus.PROCESSED_CONFIRM, false, true);

                }
            }));

            errorDialog.showNow(getFragmentManager(), "dialog_erro");
            return;
        }
        
        // Informative messages come first, then warnings; two informative and one warning give a
        // three-item list of type WARNING, while informative messages alone give INFORMATIVE.
        ArrayList<Message> messages = new ArrayList<>();

        if (informative != null && !informative.isEmpty()) {

            messages.addAll(informative);
        }

        if (warnings != null && !warnings.isEmpty()) {

            messages.addAll(warnings);
        }

        if (!messages.isEmpty()) {

            getActivity().logWarn("Exibindo alertas de WARNING no pedido!");

            AlertDialogFragment.AlertType type = (warnings != null && !warnings.isEmpty()) ? AlertDialogFragment.AlertType.WARNING : AlertDialogFragment.AlertType.INFORMATIVE;

            setAlerts(new ArrayList<>(messages));

            // The shared receiver sends the answer to BaseAlertManager.onResultReceived, which
            // processes the copy just saved.
            warningDialog = AlertDialogFragment.newListInstance(getActivity(), messages, type, getResultReceiver());

            warningDialog.showNow(getFragmentManager(), "wrng_info_dialog");
        } 
        
    }
    
    /**
     * Only delegates; the base class picks confirm or abort from userAction.
     */
    @Override
    public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {
	super.onResultReceived(resultReceiver, resultCode, resultData, userAction);
    }
}
