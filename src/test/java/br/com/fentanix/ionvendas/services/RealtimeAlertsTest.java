package br.com.fentanix.ionvendas.services;

import static br.com.fentanix.ionvendas.SignedIn.operator;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.services.firebase.IonFirebaseMessagingService;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The server's alerts over the realtime channel. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
public class RealtimeAlertsTest
{
    private final SignedIn user = new SignedIn();

    /** A StartSynchronization pushed by the server runs a sync, which brings the company's change to the device. */
    @Test
    public void startSynchronizationRunsASync() throws Exception {
        user.home();
        user.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        user.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        // The device has been connected a while when the server pushes (the alerts' check on connecting is over).
        idle(3000);

        JsonObject change = new JsonObject();
        change.addProperty("sql", "UPDATE IONV_PRODUTOS SET DESCRICAO = 'Arroz tipo 1 5kg Safra nova' WHERE CODPROD = 5001");
        operator("POST", "sql", change.toString());
        user.waitFor(() -> "Arroz tipo 1 5kg Safra nova".equals(description()) ? Boolean.TRUE : null, 60);
    }

    /** A credit decision for client 1001 whose request this device never sent (none kept here) is taken as done: the server learns FN. */
    @Test
    public void creditDecisionWithoutAStoredRequestIsDone() throws Exception {
        user.home();
        user.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        user.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        idle(3000);

        JsonObject decision = new JsonObject();
        decision.addProperty("command", "ClientLimcredChangeRequestResult");
        decision.addProperty("codCli", 1001);
        decision.addProperty("dtVencimentoCred", "");
        decision.addProperty("limAnterior", 5000.0);
        decision.addProperty("limSolicitado", 5500.0);
        decision.addProperty("limAprovado", 5500.0);
        decision.addProperty("codcobAprovado", "1");
        decision.addProperty("codplpagAprovado", 1);
        decision.addProperty("bloqueioAprovado", false);
        decision.addProperty("obs", "Aprovado");
        decision.addProperty("obsFinanceiro", "");
        decision.addProperty("obsSupervisor", "");
        decision.addProperty("status", "AP");
        long id = operator("POST", "alert", decision.toString()).get("alertID").getAsLong();
        user.waitFor(() -> {
            for (JsonElement alert : SignedIn.received().getAsJsonArray("alerts")) {
                JsonObject row = alert.getAsJsonObject();
                if (row.get("ALERT_ID").getAsLong() == id && "FN".equals(row.get("ALERT_STATUS").getAsString())) {
                    return Boolean.TRUE;
                }
            }
            return null;
        }, 60);
    }

    /** A pushed alert that lacks one of its numeric ids (here the product's) is dropped; the push handler does not fail. */
    @Test
    public void pushedAlertWithoutProductIdIsDropped() throws Exception {
        android.os.Bundle data = new android.os.Bundle();
        data.putString("messageType", "ALERT");
        data.putString("alertID", "1");
        data.putString("alertStatus", "PD");
        data.putString("companyID", "101");
        data.putString("customerID", "100");
        data.putString("userID", "102");
        data.putString("serviceID", "16");
        new IonFirebaseMessagingService().onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data));
    }

    private void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            user.idle();
            Thread.sleep(50);
        }
    }

    private static String description() {
        // The sync writes the new database over the file: read while it is copied, the file is not yet whole.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(TokenManager.getInstance().getCurrentDbPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT DESCRICAO FROM IONV_PRODUTOS WHERE CODPROD = 5001", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (android.database.sqlite.SQLiteException partial) {
            return null;
        }
    }
}
