package br.com.fentanix.ionvendas.alert;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.dialogs.AlertDialogFragment;
import br.com.fentanix.libraries.ionutilities.ResultReceiverIon;

import java.util.ArrayList;

/**
 * Alert manager of the ready-delivery partial return screen: listens to the alerts of
 * ProntaEntregaManagerBase's handler. Errors first, then one merged informative and warning dialog.
 */
public final class ConsumerOrderAlertManager extends BaseAlertManager {

    private AlertDialogFragment errorDialog;
    private AlertDialogFragment warningDialog;

    public ConsumerOrderAlertManager(BaseActivity act, FragmentManager fm, String SCREEN_ID) {
        super(act, fm, SCREEN_ID);

        errorDialog = findFragment("dialog_erro");
        warningDialog = findFragment("wrng_info_dialog");

        if (warningDialog != null) {
            warningDialog.setResultReceiver(getResultReceiver());
        }
    }

    @Override
    protected String getAlertManagerId() {
        return "AlertManagerID_ProntaEntregaDevolucaoParcialManagerBase";
    }

    @Override
    protected String getLogTag() {
        return "ConsumerOrderAlertManager";
    }

    /**
     * Registers the listener again after onPause removed it.
     */
    public void onResume() {
        register();
    }

    @Override
    public void onAlertsReceived(int handlerId, AlertsResult result) {

        dismissLoading();

        if (getFragmentManager().isStateSaved()) {
            return;
        }

        final ArrayList<Message> informative = result.getInformative();
        final ArrayList<Message> warnings = result.getWarnings();
        final ArrayList<Message> errors = result.getErrors();

        if (errors != null && !errors.isEmpty()) {

            setAlerts(new ArrayList<>(errors));

            errorDialog = AlertDialogFragment.newListInstance(getActivity(), errors, AlertDialogFragment.AlertType.ERRO, new ResultReceiverIon((resultReceiver, resultCode, resultData, userAction) -> {
                processAlertsInBackground(errors, ResponseStatus.PROCESSED_CONFIRM, false, true);
            }));

            errorDialog.showNow(getFragmentManager(), "dialog_erro");
            return;
        }

        ArrayList<Message> messages = new ArrayList<>();

        if (informative != null) {
            messages.addAll(informative);
        }

        if (warnings != null) {
            messages.addAll(warnings);
        }

        if (!messages.isEmpty()) {

            AlertDialogFragment.AlertType type = (warnings != null && !warnings.isEmpty()) ? AlertDialogFragment.AlertType.WARNING : AlertDialogFragment.AlertType.INFORMATIVE;

            setAlerts(new ArrayList<>(messages));

            warningDialog = AlertDialogFragment.newListInstance(getActivity(), messages, type, getResultReceiver());

            warningDialog.showNow(getFragmentManager(), "wrng_info_dialog");
        }
    }
}
