package br.com.fentanix.ionvendas.core.managers.events.item;

import br.com.fentanix.ionvendas.error.ErrorWithCause;

/**
 * Posted when the user aborts the alerts of the item sequence step.
 */
public class RecommendationAbortedEvent extends ErrorWithCause {

    public RecommendationAbortedEvent(String message, Exception e) {
        super(message, e);
    }
}
