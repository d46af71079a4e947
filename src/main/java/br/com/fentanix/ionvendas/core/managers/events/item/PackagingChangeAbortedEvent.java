package br.com.fentanix.ionvendas.core.managers.events.item;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when the user aborts the alerts of an item packaging change.
 */
public class PackagingChangeAbortedEvent extends ErrorWithCause {

    public PackagingChangeAbortedEvent(String message, Exception e) {
        super(message, e);
    }
}
