/*
 * Declares the message-flow events as a proxy interface. Each method is bound by @BluetoothEvent
 * to an action name, its @Tag argument carries the caller's transaction ID, and each @ExtraKey
 * names the extra a value travels under. MessagesManager gets an implementation from
 * BroadcastManager.createProxy and calls these methods to notify receivers; it does not implement
 * them itself.
 */
package br.com.fentanix.ionvendas.messages;

import br.com.fentanix.ionvendas.entity.PedidoEmail;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.libraries.ionexception.IonException;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;
import app.events.broadcast.annotation.Tag;

public interface MessagesListener {
    @BluetoothEvent("ON_MESSAGE_ACTION_REST_EXCEPTION")
    void onActionRestException(@Tag String tag, @ExtraKey("action") RestAction action);

    @BluetoothEvent("ON_MESSAGE_ORDER_SENT_EMAIL_NOTIFY")
    void onOrderSentEmailNotify(@Tag String tag, @ExtraKey("customerID") int customerID, @ExtraKey("companyID") int companyID, @ExtraKey("userID") int userID, @ExtraKey("pedidoEmail") PedidoEmail pedidoEmail);

    @BluetoothEvent("ON_MESSAGE_ORDER_SENT_EMAIL_EXCEPTION")
    void onOrderSentEmailException(@Tag String tag, @ExtraKey("pedidoEmail") PedidoEmail pedidoEmail, @ExtraKey("exception") Exception exception);


    @BluetoothEvent("ON_MESSAGE_CREATING")
    void onMessageCreating(@Tag String tag);

    /**
     * The extra key here is "Exception" with a capital E, as in the saving and cancelling
     * exception events, while onOrderSentEmailException uses lowercase "exception". Receivers must
     * read the exact key.
     */
    @BluetoothEvent("ON_MESSAGE_CREATING_EXCEPTION")
    void onMessageCreatingException(@Tag String tag, @ExtraKey("Exception") IonException exception);

    @BluetoothEvent("ON_MESSAGE_CREATED")
    void onMessageCreated(@Tag String tag);

    @BluetoothEvent("ON_MESSAGE_SAVING")
    void onMessageSaving(@Tag String tag);

    @BluetoothEvent("ON_MESSAGE_SAVING_EXCEPTION")
    void onMessageSavingException(@Tag String tag, @ExtraKey("Exception") IonException exception);

    @BluetoothEvent("ON_MESSAGE_SAVED")
    void onMessageSaved(@Tag String tag);

    @BluetoothEvent("ON_MESSAGE_CANCELLING")
    void onMessageCancelling(@Tag String tag);

    /**
     * The action string spells CANCELING with one L, while the event before it says CANCELLING.
     * CANCEL_MESSAGE.requiredBroadcastActions lists these same strings, so a rename has to change
     * both places.
     */
    @BluetoothEvent("ON_MESSAGE_CANCELING_EXCEPTION")
    void onMessageCancelingException(@Tag String tag, @ExtraKey("Exception") IonException exception);

    @BluetoothEvent("ON_MESSAGE_CANCELED")
    void onMessageCanceled(@Tag String tag);

    @BluetoothEvent("ON_MESSAGE_LOADED")
    void onMessageLoaded(@Tag String tag);

    @BluetoothEvent("ON_MESSAGE_DELETED")
    void onMessageDeleted(@Tag String tag);
}
