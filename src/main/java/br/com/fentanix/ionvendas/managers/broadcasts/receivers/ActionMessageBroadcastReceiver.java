/*
 * Applies a notification action to a stored message: reads a message id and an operation code from
 * the intent, marks the message read for 0 or deleted for 1, decrements the unread counter in both
 * cases, and then cancels notification 4 whatever the operation was.
 */
package br.com.fentanix.ionvendas.managers.broadcasts.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.ionvendas.notification.NotificationsManager;

public class ActionMessageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extra data
        String messageId = intent.getStringExtra("message_id");
        // The -1 default makes a missing extra match neither branch, so only the notification is
        // cancelled.
        int operation = intent.getIntExtra("operation", -1);

        // Marking the message based on loaded operation
        if(operation == 0){
            MessagesManager.getInstance().updateStatus(messageId, Message.MessageStatus.LIDA);
            NotificationsManager.decrementCounter(context, "NUMBER_UNREAD_MESSAGES");
        }
        else if(operation == 1){
            MessagesManager.getInstance().updateStatus(messageId, Message.MessageStatus.EXCLUIDA);
            NotificationsManager.decrementCounter(context, "NUMBER_UNREAD_MESSAGES");
        }

        // Closing the notification
        NotificationsManager.cancelNotification(context, 4);
    }
}
