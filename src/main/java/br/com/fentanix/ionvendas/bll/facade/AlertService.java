/*
 * Sends realtime alert loads, saves and updates, keyed by customer, company and user ids, to one
 * RealtimeAlertsDal created per instance. Call dispose to release that DAL.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.RealtimeAlertsDal;
import br.com.fentanix.ionvendas.webapi.models.alerts.Alert;

import java.util.List;

public class AlertService extends AbstractDisposable {

    RealtimeAlertsDal store;

    public AlertService() {
   	 store = new RealtimeAlertsDal();
    }

    public Alert loadAlert(int customerId, int companyId, int userId, Long alertId) {
   	 return store.loadAlert(customerId, companyId, userId, alertId);
    }

    public Alert loadNextPendingAlert(int customerId, int companyId, int userId) {
   	 return store.loadNextPendingAlert(customerId, companyId, userId);
    }

    public void saveAlert(Alert alert) {
        store.saveAlert(alert);
    }

    /**
     * Saves alerts one at a time through saveAlert. If one save throws, the alerts before it have
     * already been passed to the store. An empty list does nothing, and a null list throws
     * NullPointerException.
     */
    public void saveAlerts(List<Alert> alerts) {
        for(Alert alert : alerts) {
            saveAlert(alert);
        }
    }

    @Override
    public void dispose() {
   	 if (store != null) {
   		 store.dispose();
   	 }
    }

    public void updateAlert(Alert alert) {
   	 store.updateAlert(alert);
    }
}
