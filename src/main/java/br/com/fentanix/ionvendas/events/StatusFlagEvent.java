/*
 * Pairs a message with one boolean flag.
 */
package br.com.fentanix.ionvendas.events;

import br.com.fentanix.ionvendas.error.ErrorInfo;

public class StatusFlagEvent extends ErrorInfo {
    /**
     * The field is not final, but it is private and only the constructor assigns it, so it stays
     * fixed after construction.
     */
    private boolean enabled;

    public StatusFlagEvent(String errorMessage, boolean enabled) {
        super(errorMessage);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
