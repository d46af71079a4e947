package br.com.fentanix.ionvendas.activity.mensagem;

import static br.com.fentanix.ionvendas.SignedIn.opened;
import static br.com.fentanix.ionvendas.SignedIn.operator;
import static br.com.fentanix.ionvendas.SignedIn.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.SignedIn;
import br.com.fentanix.ionvendas.StartPathTest;
import br.com.fentanix.ionvendas.activity.status_sistema.StatusSistemaActivity_;
import br.com.fentanix.ionvendas.adapter.message.MessageAddressAdapter;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.fragment.mensagem.MensagemEnviadasFragment;
import br.com.fentanix.ionvendas.notification.NotificationsManager;
import br.com.fentanix.ionvendas.services.communication.process.GenericRestProcess;
import br.com.fentanix.ionvendas.services.realtime.RealtimeServiceManager;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Messages between the seller and the office: what the device writes reaches the server, what the server sends is acknowledged. */
@RunWith(StartPathTest.Runner.class)
@Config(qualifiers = "pt-rBR-w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageExchangeTest
{
    private final SignedIn user = new SignedIn();

    /** Two new messages to recipients picked from the list (the second found by a typed search) and a forward of the first reach the server. */
    @Test
    public void newMessagesAndAForwardReachTheServer() throws Exception {
        user.drawer(user.home(), R.string.mensagens);
        MensagensActivity_ mensagens = opened(user.next(MensagensActivity_.class));

        user.click(mensagens, R.id.fab);
        write(opened(user.next(EnviarMensagemActivity_.class)), null, "gerencia@empresa.example", "Visita ao Bom Preço", "Cliente pediu nova tabela.");
        JsonObject first = user.waitFor(() -> sent("Visita ao Bom Preço", 1), 30).get(0);
        assertEquals("gerencia@empresa.example", first.getAsJsonArray("To").get(0).getAsJsonObject().get("address").getAsString());

        user.click(mensagens, R.id.fab);
        write(opened(user.next(EnviarMensagemActivity_.class)), "fatur", "faturamento@empresa.example", "Boleto 7001", "Favor reenviar o boleto.");
        user.waitFor(() -> sent("Boleto 7001", 1), 30);

        // The sent tab lists the first message as sent; its row menu forwards it to another recipient.
        ((ViewPager) mensagens.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        user.idle();
        ListView list = SignedIn.fragment(mensagens, MensagemEnviadasFragment.class).getView().findViewById(R.id.listView);
        String firstId = first.get("MessageID").getAsString();
        ButtonNavigationMore more = user.row(list, item -> firstId.equals(((Message) item).getMessageID())
                && ((Message) item).getStatus() == Message.MessageStatus.ENVIADO).findViewById(R.id.buttonMenu);
        more.performClick();
        ((MenuItemImpl) more.findMenuItem(R.id.action_encaminhar)).invoke();
        user.idle();
        write(opened(user.next(EnviarMensagemActivity_.class)), null, "supervisor@empresa.example", null, null);
        List<JsonObject> both = user.waitFor(() -> sent("Visita ao Bom Preço", 2), 30);
        assertTrue(both.get(1).toString(), both.get(1).toString().contains("supervisor@empresa.example"));

        // Status sistema counts this month's three messages as sent, none pending; last month has none.
        user.drawer(mensagens, R.string.status_sistema);
        StatusSistemaActivity_ status = opened(user.next(StatusSistemaActivity_.class));
        android.widget.TextView enviadas = status.findViewById(R.id.textViewMensagensEnviadas);
        user.waitFor(() -> "3".contentEquals(enviadas.getText()) ? Boolean.TRUE : null, 30);
        assertEquals("0", ((android.widget.TextView) status.findViewById(R.id.textViewMensagensPendentes)).getText().toString());
        user.shot(status, "status-sistema-mensagens");
        ButtonNavigationMore period = status.findViewById(R.id.buttonNavigationMore);
        period.performClick();
        ((MenuItemImpl) period.findMenuItem(R.id.action_mes_anterior_1)).invoke();
        user.waitFor(() -> "0".contentEquals(enviadas.getText()) ? Boolean.TRUE : null, 30);
    }

    /**
     * A message from the office is fetched when the server announces it and acknowledged as received (NR); the
     * notification's "Lida" marks it read (RD) and "Excluir" deletes the next one (EX), on the device and at the server.
     */
    @Test
    public void receivedMessageIsAcknowledgedAndTheNotificationActionsReachTheServer() throws Exception {
        user.home();
        // The start's maintenance (SplashActivity, which SignedIn passes by) starts the notifications.
        NotificationsManager.getInstance().start();
        // The phone has booted: the app's boot receiver starts the realtime channel the server announces messages on.
        user.app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_BOOT_COMPLETED));
        user.waitFor(() -> RealtimeServiceManager.getInstance().isConnected() ? Boolean.TRUE : null, 30);
        String read = push("Tabela de dezembro");
        user.waitFor(() -> reported(read, "NR"), 60);
        tapNotificationAction(R.string.lida);
        user.waitFor(() -> reported(read, "RD"), 60);

        String deleted = push("Promoção cancelada");
        user.waitFor(() -> reported(deleted, "NR"), 60);
        tapNotificationAction(R.string.excluir);
        user.waitFor(() -> reported(deleted, "EX"), 60);
    }

    /** Picks the recipient (after typing the search, if any) in the recipients dialog, fills what is given and sends. */
    private void write(EnviarMensagemActivity_ enviar, String search, String address, String subject, String text) throws Exception {
        user.click(enviar, R.id.editTextDestinatatios);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (search != null) {
            ((EditText) dialog.findViewById(R.id.editTextPesquisa)).setText(search);
            // The search runs after a pause in typing: only the matching recipient is left.
            ListView list = dialog.findViewById(R.id.listViewDestinatarios);
            user.waitFor(() -> list.getAdapter().getCount() == 2 ? Boolean.TRUE : null, 10);
        }
        user.clickRow(dialog.findViewById(R.id.listViewDestinatarios),
                item -> ((MessageAddressAdapter.AddressListItem) item).address != null && address.equals(((MessageAddressAdapter.AddressListItem) item).address.getAddress()));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        user.idle();
        // The field names the picked recipient by first name.
        String to = ((EditText) enviar.findViewById(R.id.editTextDestinatatios)).getText().toString();
        assertTrue(to, !to.isEmpty());
        if (subject != null) {
            ((EditText) enviar.findViewById(R.id.editTextAssunto)).setText(subject);
            ((EditText) enviar.findViewById(R.id.editTextMensagem)).setText(text);
        }
        user.menu(enviar, Menu.FIRST);
        assertTrue(enviar.isFinishing());
    }

    /** The messages the server received with that subject, once there are that many. */
    private static List<JsonObject> sent(String subject, int count) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : received().getAsJsonArray("messages")) {
            JsonObject data = JsonParser.parseString(row.getAsJsonObject().get("DATA").getAsString()).getAsJsonObject();
            if (data.has("Subject") && subject.equals(data.get("Subject").getAsString())) {
                found.add(data);
            }
        }
        return found.size() == count ? found : null;
    }

    /** The office sends the seller a message (the server announces it over realtime); returns its id. */
    public static String push(String subject) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("Subject", subject);
        message.addProperty("Box", "IN");
        message.addProperty("Date", "2026-12-01T09:00:00");
        message.addProperty("IsHtml", false);
        JsonObject from = new JsonObject();
        from.addProperty("name", "Gerente Comercial");
        from.addProperty("address", "gerencia@empresa.example");
        message.add("From", from);
        message.add("To", new JsonArray());
        JsonObject remittee = new JsonObject();
        remittee.addProperty("UserID", 102);
        message.add("Remittee", remittee);
        JsonObject body = new JsonObject();
        body.addProperty("Seq", 1);
        body.addProperty("Body", "Texto de " + subject);
        JsonArray bodies = new JsonArray();
        bodies.add(body);
        message.add("Bodies", bodies);
        message.addProperty("MessageID", java.util.UUID.randomUUID().toString());
        operator("POST", "message", message.toString());
        return message.get("MessageID").getAsString();
    }

    /**
     * TRUE once the server holds that status of the message and the sender's run that reported it has ended: a status
     * saved while a run ends waits for the sender's next start (CommunicationService drops a start while it runs).
     */
    private Boolean reported(String id, String status) throws Exception {
        return status.equals(serverStatus(id)) && !GenericRestProcess.getInstance(user.app).isRunning() ? Boolean.TRUE : null;
    }

    private static String serverStatus(String id) throws Exception {
        for (JsonElement row : received().getAsJsonArray("messages")) {
            if (id.equals(row.getAsJsonObject().get("MESSAGE_ID").getAsString())) {
                return JsonParser.parseString(row.getAsJsonObject().get("DATA").getAsString()).getAsJsonObject().get("Status").getAsString();
            }
        }
        return null;
    }

    /** Taps the action with that title on the new-message notification, as the user does from the notification shade. */
    private void tapNotificationAction(int titleRes) throws Exception {
        NotificationManager manager = user.app.getSystemService(NotificationManager.class);
        String title = user.app.getString(titleRes);
        Notification.Action action = user.waitFor(() -> {
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                for (Notification.Action each : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                    if (title.contentEquals(each.title)) {
                        return each;
                    }
                }
            }
            return null;
        }, 30);
        action.actionIntent.send();
        user.idle();
    }
}
