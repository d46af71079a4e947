/*
 * Receives Firebase data messages and routes them by their messageType entry. Alerts are parsed
 * into an Alert, saved, and followed by a start of the alerts service. Payment requests are posted
 * on the default EventBus. Any other type is ignored.
 */
package br.com.fentanix.ionvendas.services.firebase;

import android.os.Bundle;

import br.com.fentanix.ionvendas.bll.facade.AlertService;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.payment.PaymentRequestMessage;
import br.com.fentanix.ionvendas.payment.PaymentMessageHolder;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.alerts.AlertsService;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class IonFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Missing fields become empty strings, so PaymentMessageHolder subscribers get empty strings
     * instead of nulls for these four fields.
     */
    private void handlePaymentRequest(Map<String, String> extras) {
        PaymentRequestMessage message = new PaymentRequestMessage();
        message.setRequestId(ObjectFallbacks.defaultIfNull(extras.get("requestId"),""));
        message.setPedidoId(ObjectFallbacks.defaultIfNull(extras.get("pedidoId"),""));
        message.setRequestStatus(ObjectFallbacks.defaultIfNull(extras.get("requestStatus"),""));
        message.setTransactionId(ObjectFallbacks.defaultIfNull(extras.get("transactionId"),""));

        // Delivered only to subscribers registered when it is posted; with none, the message is
        // lost.
        EventBus.getDefault().post(new PaymentMessageHolder(message));
    }

    /**
     * Builds an Alert from the data map, saves it, and starts the alerts service for the database
     * built from the alert's customer, user and company IDs.
     */
    private void handleAlert(Map<String, String> bodyEntry) {
        Alert alert = new Alert();

        // An absent key falls back to an empty string, and Long.parseLong and Integer.parseInt
        // throw NumberFormatException on it. Such a message is logged and dropped here, so the
        // exception does not leave onMessageReceived.
        try {
            alert.setAlertID(Long.parseLong(ObjectFallbacks.defaultIfNull(bodyEntry.get("alertID"), "")));
            alert.setAlertStatus(ObjectFallbacks.defaultIfNull(bodyEntry.get("alertStatus"), ""));
            alert.setCompanyID(Integer.parseInt(ObjectFallbacks.defaultIfNull(bodyEntry.get("companyID"), "")));
            alert.setCustomerID(Integer.parseInt(ObjectFallbacks.defaultIfNull(bodyEntry.get("customerID"), "")));
            alert.setUserID(Integer.parseInt(ObjectFallbacks.defaultIfNull(bodyEntry.get("userID"), "")));
            alert.setServiceID(Integer.parseInt(ObjectFallbacks.defaultIfNull(bodyEntry.get("serviceID"), "")));
            alert.setProductID(Integer.parseInt(ObjectFallbacks.defaultIfNull(bodyEntry.get("productID"), "")));
        } catch (NumberFormatException ex) {
            LogManager.warn(ex, "IonFirebaseMessagingService", "Alerta com identificadores invalidos: " + ex.getMessage());
            return;
        }
        // Stored as given and may be null; these are not parsed, so they cannot trigger the early
        // return.
        alert.setDeviceID(bodyEntry.get("deviceID"));
        alert.setAlertData(bodyEntry.get("alertData"));

        LogManager.info("IonFirebaseMessagingService", "Recebendo notificacao alerta " + alert.getDeviceID());

        // Disposed in finally, so it is released whether saving succeeds or fails.
        AlertService alertService = new AlertService();

        try {
            LogManager.info("IonFirebaseMessagingService", "Salvando alerta " + alert.getDeviceID());
            alertService.saveAlert(alert);

            LogManager.info("IonFirebaseMessagingService", "Alerta " + alert.getAlertID() + " salvo com sucesso");

            // Despite its name, this holds the database name built from three IDs; it is passed to
            // the service under the key CompanyID.
            String companyID = TokenManager.getInstance().buildDatabaseName(alert.getCustomerID(), alert.getUserID(), alert.getCompanyID());

            Bundle startServiceData = new Bundle();

            startServiceData.putString("CompanyID", companyID);
            // Requests only the RemoteAlerts thread and turns off the download of pending alerts.
            startServiceData.putBoolean("ShouldDownloadPendingAlerts", false);
            startServiceData.putSerializable("Threads", AlertsService.AlertsThreads.RemoteAlerts);

            ServicesManager.getInstance().startService(ServicesManager.ServiceType.AlertsServices, startServiceData);
        } catch (Exception ex) {
            LogManager.warn(ex, "IonFirebaseMessagingService", "Problemas ao salvar alerta no banco de dados: " + ex.getMessage());
        } finally {
            alertService.dispose();

            // Logged even when saving failed, because it sits in finally.
            LogManager.info("IonFirebaseMessagingService", "Notificando threads quanto a presenca do alerta " + alert.getAlertID());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> bodyEntry = remoteMessage.getData();

        // A message without messageType is treated as an alert; unknown types match no case and
        // are ignored.
        String type = ObjectFallbacks.defaultIfNull(bodyEntry.get("messageType"), "ALERT");

        switch (type) {
            case "ALERT":
                handleAlert(bodyEntry);
                break;

            case "PAYMENT_REQUEST":
                handlePaymentRequest(bodyEntry);
                break;
        }

    }

}
