/*
 * Builds an analytics bundle from an AnswerEvent, holding its action, screen and optional label
 * and router, plus customer details from the current token when the database connections check
 * passes. It hands the bundle to the LocalDataCleaner singleton under the event category's name.
 */
package br.com.fentanix.ionvendas.util.log;

import android.os.Bundle;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.persistence.TokenManager;

import org.json.JSONObject;

public final class Analytics {

    public static void logEvent(AnswerEvent evento) {
        // Any exception is caught and dropped, including the NullPointerException from an
        // uninitialized LocalDataCleaner, so logging never fails toward the caller.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ACTION", evento.getAction().name());
            bundle.putString("CONTENT_VIEW", evento.getScreen());

            // Customer, customer ID and user are added as one JSON string, only when
            // checkDatabaseConnections returns true.
            if (TokenManager.getInstance().checkDatabaseConnections()) {
                IonToken token = TokenManager.getInstance().getValidToken(true);
                JSONObject json = new JSONObject();
                json.put("Customer", token.getCustomerName());
                json.put("CustomerID", token.getCustomerID());
                json.put("User", token.getUserID());
                bundle.putString("DADOS_DO_CLIENTE", json.toString());
            }

            // Label and router are included only when they are non-empty.
            if (!TextUtils.isEmpty(evento.getLabel()))
                bundle.putString("LABEL", evento.getLabel());

            if (!TextUtils.isEmpty(evento.getRouter()))
                bundle.putString("ROUTER", evento.getRouter());

            // The event name is the category enum's name.
            LocalDataCleaner.getInstance().logEvent(evento.getCategory().name(), bundle);
        } catch (Exception e) {
        }
    }

}
