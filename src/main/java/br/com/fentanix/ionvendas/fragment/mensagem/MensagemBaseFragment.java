/*
 * Shows the list of sent messages and handles its row actions: forward, delete and resend.
 * Forwarding takes two steps. onForward stores the chosen message in pendingMessage and asks
 * MessagesManager to create a new message through loadMessages. When ON_MESSAGE_CREATED arrives,
 * onPermissionResult copies subject and body into the manager's current message, starts
 * EnviarMensagemActivity_ and clears the pending message. After the base setup it also listens for
 * BROADCAST_COMM_MESSAGE_SENT_NOTIFY and reloads the list when that broadcast arrives.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.content.Context;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.activity.mensagem.EnviarMensagemActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagensActivity;
import br.com.fentanix.ionvendas.adapter.message.SentMessageAdapter;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.view.row.MensagemEnviadaRowView;

import app.events.broadcast.BroadcastEvent;
import app.events.broadcast.BroadcastManager;
import app.events.broadcast.ReceiverCallback;

public class MensagemBaseFragment extends MensagemRecebidaBaseFragment
        implements MensagemEnviadaRowView.MensagemEnviadaListener {
    /**
     * Message chosen for forwarding. It is set by onForward and read and cleared only when
     * ON_MESSAGE_CREATED is handled, so a created event with no pending forward does nothing here.
     */
    private Message pendingMessage;

    @Override
    protected void onPermissionResult(Context context, BroadcastEvent event) {
        // The base handler shows or hides progress. Its early return for a foreign tag ends only
        // that call, so the switch below still sees every event.
        super.onPermissionResult(context, event);
        switch (event.getAction()) {
            case "ON_MESSAGE_CREATED":
                if (pendingMessage != null) {
                    // The manager's current message is the one just created. Subject and compound
                    // body are copied into it before the compose activity is started.
                    MessagesManager.getInstance().getCurrentMessage().setSubject(pendingMessage.getSubject());
                    MessagesManager.getInstance().getCurrentMessage().setCompoundBody(pendingMessage.getCompoundBody());
                    EnviarMensagemActivity_.builder(MensagemBaseFragment.this)
                            .withOrigin(getRationale()).start();
                    // Cleared so that a later ON_MESSAGE_CREATED from another create does not
                    // start the compose screen again with the same message.
                    pendingMessage = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPermissionsResolved() {
        super.onPermissionsResolved();
        logTag = "MensagemEnviadaFragment";
        // Registra um recebedo para notificar quando a comunicaçao for enviada
        receiver = BroadcastManager.newReceiver();
        receiver.addAction("BROADCAST_COMM_MESSAGE_SENT_NOTIFY");
        receiver.setCallback(new ReceiverCallback() {
            @Override
            public void onEvent(Context context, BroadcastEvent broadcastEvent) {
                // Restarts the loader so the list is rebuilt from stored data. The tab bounce
                // happens only when the host is a MensagensActivity.
                reloadAdapter();
                if (getActivity() instanceof MensagensActivity)
                    ((MensagensActivity) getActivity()).bounceSecondTab();
            }
        });
        // Registered on the application context. The base onDestroy unregisters it when it is
        // still registered.
        receiver.register(IonApplication.getInstance());
        // The adapter exists only after the base onPermissionsResolved has run, which is why super
        // is called first above.
        getAdapter().initLoader();
    }

    void markPending(String messageID) {
        MessagesManager.getInstance().updateStatus(messageID, Message.MessageStatus.PENDENTE);
    }

    @Override
    protected SentMessageAdapter createAdapter() {
        return new SentMessageAdapter(getBaseActivityRoot(), getLoaderManager(), 1, this);
    }

    @Override
    public void onForward(MensagemEnviadaRowView view, int position, Message item) {
        pendingMessage = item;
        loadMessages();
    }

    @Override
    public void onDelete(MensagemEnviadaRowView view, int position, Message item) {
        removeMessage(item, position);
    }

    @Override
    public void onResend(MensagemEnviadaRowView view, int position, Message item) {
        // The in-memory item is changed and the list redrawn before the stored status is updated,
        // so the row shows PENDENTE at once.
        item.setStatus(Message.MessageStatus.PENDENTE);
        getAdapter().notifyDataSetChanged();
        markPending(item.getMessageID());
    }

    @Override
    protected String getRationale() {
        // Serves as the tag for manager events and as the compose origin. The base class ignores
        // tagged events whose tag differs from this value.
        return "enviadas";
    }
}
