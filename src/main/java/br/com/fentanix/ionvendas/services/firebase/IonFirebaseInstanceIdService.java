/*
 * When Firebase reports a new instance token, sets the FirebaseCloudMessageKeySet preference to
 * false for each company of the current valid token, then registers the FCM token for each
 * company. All flags are cleared before any registration starts, and nothing happens when no valid
 * token exists.
 */
package br.com.fentanix.ionvendas.services.firebase;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.util.FirebaseUtilities;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class IonFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        IonToken token = TokenManager.getInstance().getValidToken(true);

        if (token == null) {
            return;
        }

        for (IonCompanyEntry companyEntry : token.getCompanies().values()) {
            AppPreferences.setFirebaseCloudMessageKeySet(IonApplication.getInstance(), token.getCustomerID(), companyEntry.getCompanyID(), Boolean.FALSE);
        }

        for (IonCompanyEntry companyEntry : token.getCompanies().values()) {
            FirebaseUtilities.registerFcmToken(token, companyEntry);
        }
    }

}
