package br.com.fentanix.ionvendas.core.managers.events.item;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when an item task fails with an error other than an alerts abort.
 */
public class TaskErrorEvent extends ErrorWithCause {

    public TaskErrorEvent(String message, Exception e) {
        super(message, e);
    }
}
