/*
 * Pairs a message with lists of Message items from before and after a change.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.error.ErrorInfo;
import java.util.List;

public class ItemListChange extends ErrorInfo {
    /**
     * The lists are kept by reference, not copied, so later edits to a list passed in show through
     * the getters.
     */
    private final List<Message> oldItems;
    private final List<Message> newItems;

    public ItemListChange(String errorMessage, List<Message> oldItems, List<Message> newItems) {
        super(errorMessage);
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Returns the stored list itself, so callers can modify it.
     */
    public List<Message> getNewItems() {
        return newItems;
    }

    public List<Message> getOldItems() {
        return oldItems;
    }
}
