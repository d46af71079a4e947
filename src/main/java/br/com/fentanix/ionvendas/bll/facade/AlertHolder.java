package br.com.fentanix.ionvendas.bll.facade;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.data.LocalAlertStore;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.alerts.LocalSmartDeviceAlert;

/**
 * Holds the local device alert for one token and company; the store is created here and released
 * by dispose.
 */
public class AlertHolder extends AbstractDisposable {

    LocalAlertStore store;

    public AlertHolder(IonToken token, IonCompanyEntry companyEntry) {
   	 store = new LocalAlertStore(token, companyEntry);
    }

    public LocalSmartDeviceAlert getLocalAlert() {
   	 return store.loadNextPendingAlert();
    }

    public void setLocalAlert(LocalSmartDeviceAlert localAlert) {
   	 store.updateAlert(localAlert);
    }

    @Override
    public void dispose() {
   	 if (store != null) {
   		 store.dispose();
   	 }
    }
}
