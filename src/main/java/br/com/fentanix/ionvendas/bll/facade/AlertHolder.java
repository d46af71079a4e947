/*
 * Lets callers take the next pending smart-device alert from the store and write changes back
 * through the same store. Call loadNextPendingAlert first, then updateAlert, and call dispose when
 * done.
 */
package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.LocalAlertStore;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.alerts.LocalSmartDeviceAlert;

/**
 * Facade over a LocalAlertStore for one token and company; the store is created here and released
 * by dispose.
 */
public class AlertHolder extends AbstractDisposable {

    /**
     * The field is package-private and not final, so other code in this package can replace it or
     * set it to null.
     */
    LocalAlertStore store;

    public AlertHolder(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new LocalAlertStore(token, companyEntry);
    }

    public LocalSmartDeviceAlert loadNextPendingAlert() {
   	 return store.loadNextPendingAlert();
    }

    public void updateAlert(LocalSmartDeviceAlert alert) {
   	 store.updateAlert(alert);
    }

    @Override
    public void dispose() {
   	 // Because the field can be set to null from outside, dispose checks for null to avoid a
   	 // NullPointerException.
   	 if (store != null) {
   		 store.dispose();
   	 }
    }
}
