package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.alerta.Message2;
import br.com.fentanix.ionvendas.error.ErrorInfo;
import java.util.List;

public class ItemListChange extends ErrorInfo {
    private final List<Message2> oldItems;
    private final List<Message2> newItems;

    /**
     * Both lists are kept as the caller's references, with no copy and no null check, so later
     * edits to either list show through the getters.
     */
    public ItemListChange(String errorMessage, List<Message2> oldItems, List<Message2> newItems) {
        super(errorMessage);
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    public List<Message2> getNewItems() {
        return newItems;
    }

    public List<Message2> getOldItems() {
        return oldItems;
    }
}
