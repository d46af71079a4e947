/*
 * Shows each AlertsResult as an error dialog, as a combined informative and warning dialog, or,
 * when neither applies, as one question dialog picked by the id of the first custom-dialog
 * message. Except for the error dialog, which processes its errors as confirmed with an error, the
 * dialogs answer through the base class's shared receiver. That receiver processes whatever list
 * was saved last with setAlerts. The constructor finds restored dialogs by their tags and gives
 * the warning and question dialogs the shared receiver again after recreation.
 */
package br.com.fentanix.ionvendas.alert.pedidoitem;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.dialogs.AlertDialogFragment;
import br.com.fentanix.ionvendas.dialogs.ObservacaoEntregaDialog;
import br.com.fentanix.ionvendas.dialogs.ObservacaoEntregaDialog2;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import java.util.ArrayList;

public final class PedidoClienteConsumidorFinalAlertManager extends BaseAlertManager {
    
    private AlertDialogFragment errorDialog;
    private AlertDialogFragment warningDialog;
    
    /**
     * Question dialogs for custom alerts, shown under tags that end in the alert id they handle.
     */
    private ObservacaoEntregaDialog2 clientQuestionDialog;
    private ObservacaoEntregaDialog deliveryQuestionDialog;
    
    public PedidoClienteConsumidorFinalAlertManager(BaseActivity act, FragmentManager fm, String SCREEN_ID) {
        super(act, fm, SCREEN_ID);
        
        errorDialog = findFragment("dialog_erro");         
        warningDialog = findFragment("wrng_info_dialog");
        
        
        if(warningDialog != null){
            warningDialog.setResultReceiver(getResultReceiver());
        }
        
        // findResultFragment also resets the receiver, so answers from question dialogs restored
        // after recreation still reach this manager.
        deliveryQuestionDialog = findResultFragment("question_dialog_10018", getResultReceiver());
        clientQuestionDialog = findResultFragment("question_dialog_10019", getResultReceiver());
    }
    
    @Override
    protected  String getAlertManagerId(){
        return "AlertManagerID_PedidoClienteConsumidorFinalManagerBase";
    }
    
    @Override
    protected String getLogTag() {
        return "PedidoClienteConsumidorFinalAlertManagerUtil";
    }

    @Override
    public void onAlertsReceived(int handlerId, AlertsResult result) {

        // Closes any wait dialog first, so it is gone even when the method returns early.
        dismissLoading();
        
        
        Log.d(getLogTag(), "Act atual: " + getActivity().getClass().getName());

        // showNow would throw IllegalStateException after state is saved, so nothing is shown; the
        // result stays in mLogisticResult.
        if (getFragmentManager().isStateSaved()) {

            Log.d(getLogTag(), "FragmentManager is destroyed");

            return;
        }

        final ArrayList<Message> informative = result.getInformative();

        final ArrayList<Message> warnings = result.getWarnings();

        final ArrayList<Message> errors = result.getErrors();

        final ArrayList<Message> customDialogs = result.getCustomDialogs();

        Logger.debug(getLogTag(), "onAlerts");

        // Errors are shown alone and end the method, so warnings and custom dialogs of the same
        // result wait for a later delivery.
        if (errors != null && !errors.isEmpty()) {

            getActivity().logWarn("Exibindo alertas de ERROS no pedido cliente consumidor final!");

            setAlerts(new ArrayList<>(errors));

            // Its own receiver processes the errors as confirmed with hasError true, regardless of
            // the user's choice.
            errorDialog = AlertDialogFragment.newListInstance(getActivity(), errors, AlertDialogFragment.AlertType.ERRO, new ResultReceiverIon(new ResultReceiverIon.ResultCallback() {

                @Override
                public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {

                    processAlertsInBackground(errors, ResponseStatus.PROCESSED_CONFIRM, false, true);

                }
            }));

            errorDialog.showNow(getFragmentManager(), "dialog_erro");
            return;
        }
        
        // Informative messages go first and warnings after; one warning makes the whole dialog
        // type WARNING.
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

            // The shared receiver routes the answer to the base class, which confirms or aborts
            // this saved copy.
            warningDialog = AlertDialogFragment.newListInstance(getActivity(), messages, type, getResultReceiver());

            warningDialog.showNow(getFragmentManager(), "wrng_info_dialog");
            // Warnings stop here, so custom dialogs are not handled in the same pass.
            return;
        }
        
        // Runs only when no warning dialog was shown. It replaces the saved alerts, so the shared
        // receiver then processes the custom dialogs.
        if(customDialogs != null && !customDialogs.isEmpty()){
            setAlerts(new ArrayList<>(customDialogs));

             customDialogs.get(0).getId();

             // Obtém o código do alerta recebido
             final int tipoQuestao = customDialogs.get(0).getId();

             // Only the first custom dialog's id chooses the screen, but all custom dialogs were
             // saved, so one answer gives every one of them the same status.
             switch (tipoQuestao) {

                 case 10018:

                     getActivity().logInfo("Abre uma tela para informar alguma observa\u00e7\u00e3o de entrega");
                     
                     
                     // The client comes from the message extras under "CLIENTE"; a value of
                     // another type there makes the cast throw.
                     deliveryQuestionDialog = ObservacaoEntregaDialog.newInstance((Cliente) customDialogs.get(0).getExtras().get("CLIENTE"), getResultReceiver());
                     deliveryQuestionDialog.showNow(getFragmentManager(), "question_dialog_10018");
                     break;

                 case 10019:

                     getActivity().logInfo("Abre uma tela para informar alguma observa\u00e7\u00e3o de entrega");
                     
                     // This dialog gets the whole message instead of a single extra.
                     clientQuestionDialog = ObservacaoEntregaDialog2.newInstance(customDialogs.get(0), getResultReceiver());
                     clientQuestionDialog.showNow(getFragmentManager(), "question_dialog_10019");
                     
                     break;

                 // An id with no case is logged and shown as an error; no dialog gets the shared
                 // receiver, so the saved custom dialogs are not processed from here.
                 default:
                     getActivity().logWarn("Nenhum tratamento para o alerta customizado de ID = " + customDialogs.get(0).getId());
                     ErrorDialog.showMessage(getActivity(), "Nenhum tratamento para o alerta customizado de ID = " + customDialogs.get(0).getId());
                     break;
             }
        }
    }
    
    
    
    /**
     * Only delegates; the base class maps userAction to confirm or abort.
     */
    @Override
    public void onResultReceived(ResultReceiverIon resultReceiver, int resultCode, Bundle resultData, boolean userAction) {
	super.onResultReceived(resultReceiver, resultCode, resultData, userAction);
    }
}
