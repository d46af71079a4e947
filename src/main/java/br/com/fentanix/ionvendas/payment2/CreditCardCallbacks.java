/*
 * Declares listener methods for credit-card events. Each method names its event through
 * @BluetoothEvent, takes the event tag as its first parameter, and binds the other parameters to
 * named extras through @ExtraKey. Validation, transaction creation, save, delete and listing each
 * have a result method and a matching exception method that carries the exception extra. One more
 * method covers an expired session.
 */
package br.com.fentanix.ionvendas.payment2;

import br.com.fentanix.ionvendas.entity.CartaoCredito;

import app.events.broadcast.annotation.BluetoothEvent;
import app.events.broadcast.annotation.ExtraKey;
import app.events.broadcast.annotation.Tag;

import java.util.List;

public interface CreditCardCallbacks {

    /**
     * Validation and transaction-creation results carry a success flag and a message as extras, so
     * a failure can arrive here as well as through the exception event.
     */
    @BluetoothEvent("ON_CREDITCARD_VALIDATED")
    void onCreditCardValidated(
            @Tag String tag,
            @ExtraKey("success") boolean success,
            @ExtraKey("message") String message
    );

    @BluetoothEvent("ON_CREDITCARD_VALIDATION_EXCEPTION")
    void onCreditCardValidationException(
            @Tag String tag,
            @ExtraKey("exception") Exception e
    );

    @BluetoothEvent("ON_CREDITCARD_TRANSACTION_CREATED")
    void onCreditCardTransactionCreated(
            @Tag String tag,
            @ExtraKey("success") boolean success,
            @ExtraKey("message") String message
    );

    @BluetoothEvent("ON_CREDITCARD_TRANSACTION_CREATE_EXCEPTION")
    void onCreditCardTransactionCreateException(
            @Tag String tag,
            @ExtraKey("exception") Exception e
    );

    /**
     * A save result carries only the tag, with no extras.
     */
    @BluetoothEvent("ON_CREDITCARD_SAVED")
    void onCreditCardSaved(@Tag String tag);

    @BluetoothEvent("ON_CREDITCARD_SAVE_EXCEPTION")
    void onCreditCardSaveException(
            @Tag String tag,
            @ExtraKey("exception") Exception e
    );

    @BluetoothEvent("ON_CREDITCARD_DELETED")
    void onCreditCardDeleted(
            @Tag String tag,
            @ExtraKey("codCli") int codCli,
            @ExtraKey("cardToken") String cardToken
    );

    @BluetoothEvent("ON_CREDITCARD_DELETE_EXCEPTION")
    void onCreditCardDeleteException(
            @Tag String tag,
            @ExtraKey("exception") Exception e
    );

    @BluetoothEvent("ON_CREDITCARD_LISTED")
    void onCreditCardsListed(
            @Tag String tag,
            @ExtraKey("codCli") int codCli,
            @ExtraKey("creditCards") List<CartaoCredito> creditCards
    );

    @BluetoothEvent("ON_CREDITCARD_LIST_EXCEPTION")
    void onCreditCardListException(
            @Tag String tag,
            @ExtraKey("exception") Exception e
    );

    /**
     * Session expiry has no credit-card prefix in its event name, and it carries the exception
     * like the other error events.
     */
    @BluetoothEvent("ON_SESSION_EXPIRED_EXCEPTION")
    void onSessionExpiredException(
            @Tag String tag,
            @ExtraKey("exception") Exception e
    );
}
